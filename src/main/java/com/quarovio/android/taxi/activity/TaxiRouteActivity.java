/*
 * Tracks one taxi order on a map and lets the rider message or call the driver, cancel the order,
 * or book again after a driver cancels. onCreate reads coordinates and ids from the Intent,
 * registers a local push receiver, builds the map and route search in init, then polls order
 * detail: a Timer ticks each second into mHandler, which calls getDriverLocation on every fifth
 * tick. Each poll refreshes the coordinates and order state and requests a drive route;
 * onDriveRouteSearched draws that route and places the driver marker. Cancellation runs through
 * cancelTaxiOrder, and rebooking through submitOrder and TaxiAfreshCallKeeper.
 */
package com.quarovio.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.squareup.picasso.Picasso;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.DiGetOrderDetailRequest;
import com.quarovio.android.business.taxi.DiGetOrderDetailResponse;
import com.quarovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.quarovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.TaxiHelper;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.fragment.HotelListMapFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.TaxiAfreshCallKeeper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.taxi.viewModel.TaxiRouteViewModel;
import com.quarovio.android.taxi.widget.DrivingRouteTool;
import com.quarovio.android.user.activity.TaxiOrderDetailActivity;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.CircleTransform;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 路线规划页面
 */
public class TaxiRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,
        LocationSource, AMapLocationListener {
    /**
     * The single driver marker; driverLocation removes the previous one before adding a new one,
     * so repeated polls never pile markers up.
     */
    private Marker marker;
    /**
     * Taken from mapView in init; every map call in this class relies on init having run first.
     */
    private AMap aMap;
    /**
     * Created in init with this activity as listener, so every route request made here answers in
     * onDriveRouteSearched.
     */
    private RouteSearch routeSearch;
    @Bind(R.id.map)
    MapView mapView;
    /**
     * Issues the three network calls made here: driver info, order detail and cancellation. Their
     * results come back to Action1 subscribers in this class.
     */
    private TaxiRouteViewModel taxiRouteViewModel;

    //司机名字
    @Bind(R.id.driver_name)
    TextView driverName;
    //司机电话
    @Bind(R.id.driver_car_phone)
    TextView driverCarPhone;
    //车辆所属公司
    @Bind(R.id.driver_car_plate)
    TextView driverCarPlate;
    //车型
    @Bind(R.id.driver_car_model)
    TextView driverCarModel;
    //车牌号
    @Bind(R.id.driver_carId)
    TextView driverCarId;
    @Bind(R.id.driver_message)
    View driverMessage;
    @Bind(R.id.driver_phone)
    View driverPhone;
    @Bind(R.id.driver_star)
    TextView driverStar;
    //司机头像
    @Bind(R.id.imageView3)
    ImageView driverImage;
    //接驾司机的经纬度
    private double driverLat;
    private double driverLang;

    //出发地的经纬度
    private double startLat;
    private double startLang;

    //目的地的经纬度
    private double destLat;
    private double destLang;
    /**
     * Starts empty, so the SMS and dial actions still build a URI before driver data arrives. It
     * is filled from taxiOrderModel or from the driver-info response.
     */
    private String driverPhoneStr = "";
    private ProgressDialog progressDialog;
    /**
     * Reset to false at the start of every poll and set true only when the order is in state 400.
     * While it is true, onDriveRouteSearched skips drawing the route line and only places the
     * driver marker.
     */
    private boolean isDriverCome;
    /**
     * Order id sent with order-detail polls and with cancellation. It stays 0 when the Intent
     * carries none, and 0 is then sent as it is.
     */
    private long orderId;

    /**
     * Map-side listener handed over by activate and cleared by deactivate; onLocationChanged
     * forwards fixes only while it is set.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and set back to null in deactivate, so a later activate builds a
     * fresh client.
     */
    private AMapLocationClient mAMapLocationManager;

    private UserInfoResponse userInfo;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Makes onLocationChanged center and zoom the camera once, on the first fix with error code 0;
     * later fixes only update the location layer.
     */
    private boolean isFirst = true;

    //定时循环显示司机位置相关
    private Timer timer;
    //防止司机定位过密
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the tick count from the timer task, so at one tick per second a poll
            // runs at ticks 5, 10, 15 and so on. That is roughly every five seconds, on top of the
            // poll that onCreate starts directly.
            int content = msg.what;
            if (content % 5 == 0) {
                getDriverLocation();
            }
        }
    };
    /**
     * Tick counter, incremented by the timer task on the timer's thread; mHandler only uses its
     * value modulo 5.
     */
    private int time = 1;
    /**
     * Null until onCreateOptionsMenu runs. Once the item is hidden, for example when billing
     * starts or the trip ends, nothing in this class makes it visible again.
     */
    private MenuItem cancelItem;
    //订单状态
    private int state = 0;

    /**
     * Provider-side order id, used only to sign and send the driver-info request when no
     * taxiOrderModel was passed in.
     */
    private String tpOrderId;

    /**
     * Read from the useType extra; in cancelTaxiOrder, true selects provider 15 and false selects
     * provider 19.
     */
    private boolean orderType = false;

    /**
     * When the Intent carries this model, driver details come from it instead of the network, and
     * cancellation uses its CustomerPhone and SpecialId.
     */
    private TaxiOrderModel taxiOrderModel;

    //是否强制取消
    private boolean force = false;

    /**
     * Holds the car color wrapped in parentheses, for example "(white)", which is appended to the
     * car model. A null or empty color leaves the previous value, and the field starts as an empty
     * string.
     */
    private String carColor = "";

    /**
     * Opens the platform's messaging screen addressed to driverPhoneStr through an smsto URI;
     * before driver data loads, that number is empty.
     */
    @OnClick(R.id.driver_message)
    void driverMessage() {
        Uri uri = Uri.parse("smsto:" + driverPhoneStr);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }

    /**
     * A call always goes through a confirm dialog first; the dial Intent is built only when its
     * positive button is pressed.
     */
    @OnClick(R.id.driver_phone)
    void driverPhone() {
        showConfirmPhoneDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_route_layout);
        // bind must follow setContentView because it looks the views up in the inflated layout;
        // every @Bind field is null until this line.
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_route_planning));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        }
        taxiRouteViewModel = new TaxiRouteViewModel();
        // The MapView receives the activity's lifecycle calls by hand, here and in onResume,
        // onPause, onSaveInstanceState and onDestroy. init reads its map only after this call.
        mapView.onCreate(savedInstanceState);
        //路线规划的传值
        startLat = getIntent().getDoubleExtra("start_lat", 0);
        // These values, like startLat, default to 0 when absent, and every order-detail poll
        // overwrites them with the server's coordinates.
        startLang = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLang = getIntent().getDoubleExtra("dest_lang", 0);
        if (getIntent().getStringExtra("tpOrderId") != null) {
            tpOrderId = getIntent().getStringExtra("tpOrderId");
        }
        if (getIntent().getSerializableExtra("taxiOrderModel") != null) {
            taxiOrderModel = (TaxiOrderModel) getIntent().getSerializableExtra("taxiOrderModel");
        }

        // The orderId extra arrives in two forms. Without an activity extra it is read as a long;
        // a present long extra is non-null through getSerializableExtra because it is boxed.
        // Otherwise it is a decimal String parsed with Long.valueOf. If neither is present,
        // orderId stays 0.
        if (getIntent().getStringExtra("activity") == null) {
            if (getIntent().getSerializableExtra("orderId") != null) {
                orderId = getIntent().getLongExtra("orderId", 0);
            }
        } else {
            if (getIntent().getStringExtra("orderId") != null) {
                orderId = Long.valueOf(getIntent().getStringExtra("orderId"));
            }
        }
        // useType is read only when some orderId extra exists, of either type; otherwise orderType
        // keeps its false default.
        if (getIntent().getSerializableExtra("orderId") != null) {
            orderType = getIntent().getBooleanExtra("useType", false);
        }

        // The cached user supplies the mobile number for cancellation when no taxiOrderModel was
        // passed in.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts carrying the plain action string ACTION reach this receiver.
        filter.addAction("ACTION");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String str = intent.getStringExtra("msg"); //获得传递的数据
                // A push model, when present, is handled first and independently of the message
                // text; freshCallCar acts only on action 4006.
                if (intent.getSerializableExtra("PushModel") != null) {
                    freshCallCar((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
                // The msg text is matched exactly against three fixed status messages, and any
                // other text changes nothing. On the arrival-at-start text, the receiver shows the
                // driver-arrived dialog, hides both contact buttons and requests the
                // start-to-destination route.
                if (str.equals("专车已到达您的出发位置")) {
                    showConfirmDialog();
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));
                }

                // On the billing-start text, the receiver shows a toast and retitles the bar. It
                // also hides the cancel item, but only if the menu has already been built.
                if (str.equals("专车出发，开始计费")) {
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status1));
                    if (cancelItem != null) {
                        cancelItem.setVisible(false);
                    }
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                }

                // On the arrival-at-destination text, the activity finishes and then opens
                // TaxiOrderDetailActivity. orderId is passed as a String, and the index extra
                // names this screen as the caller.
                if (str.equals("专车已到达您的目的地")) {
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_status3));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    finish();
                    Intent myIntent = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    myIntent.putExtra("orderId", String.valueOf(orderId));
                    myIntent.putExtra("index", "TaxiRouteActivity");
                    startActivity(myIntent);
                }
            }
        };
        // The receiver stays registered until onBackPressed or onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        // init must come before the first poll, because the poll's callback uses aMap and
        // routeSearch, which init creates.
        init();
        getDriverLocation();

        //每秒发送一次消息，每五次查询一次司机位置
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
        // The timer is a daemon timer. It is cancelled in onDestroy, after a successful cancel,
        // and when a poll sees state 700. The task runs on the timer thread and only posts a
        // message; the poll itself starts from mHandler, which was created with the activity.
        timer = new Timer(true);
        // Zero delay and a 1000 ms period, so the first tick fires at once with what equal to 1
        // and does not poll.
        timer.schedule(task, 0, 1000);
    }

    //司机到达出发地时的提示dialog
    private void showConfirmDialog() {
        // Information-only dialog with no buttons set; it is shown when the arrival-at-start push
        // comes in.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.content(getString(R.string.taxi_driver_tips));
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cancel, menu);
        cancelItem = menu.findItem(R.id.cancel);
        cancelItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The cancel item stays visible only when there is no taxiOrderModel or its OrderStatus is
        // 0, 35 or 37; any other status hides it from the start.
        if (taxiOrderModel != null && taxiOrderModel.OrderStatus != 0 && taxiOrderModel.OrderStatus != 35 && taxiOrderModel.OrderStatus != 37) {
            cancelItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button goes through onBackPressed, so it also unregisters the receiver
        // and returns to IndexActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.cancel) {
            showBackConfirmDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // getMap is fetched only once; init is called only from onCreate.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        // The map asks this activity for positions through activate and deactivate; enabling the
        // location layer below is what triggers activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // This overrides the earlier call that enabled the button, so in the end no location
        // button is shown.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小button
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // Driver details load last, after the map and route search exist.
        getDriverByOrderId();
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        // The query uses drive mode 0, with no waypoints, no avoided areas and an empty avoid-road
        // string. Results arrive later in onDriveRouteSearched.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }


    /**
     * Fills the driver card from the passed taxiOrderModel when there is one, so no network
     * request is made. Only without the model does ZCDriverByOrder query by tpOrderId. With the
     * model, the bar title also comes from its OrderStatus.
     */
    private void getDriverByOrderId() {
        if (taxiOrderModel != null) {
            driverPhoneStr = taxiOrderModel.DriverPhone;
            driverName.setText(taxiOrderModel.DriverName);
            driverCarPhone.setText(taxiOrderModel.DriverPhone);
            driverCarPlate.setText(taxiOrderModel.CarLessor);
            if (taxiOrderModel.CarColor != null && !taxiOrderModel.CarColor.equals("")) {
                carColor = "(" + taxiOrderModel.CarColor + ")";
            }
            // For example, CarModel "Sedan" with CarColor "white" displays as "Sedan(white)".
            StringBuilder sb = new StringBuilder(taxiOrderModel.CarModel);
            driverCarModel.setText(sb.append(carColor).toString());
            driverCarId.setText(taxiOrderModel.CarPlateId);
            driverStar.setText(TaxiHelper.getDriverStar(taxiOrderModel.DriverStar));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(TaxiHelper.getOrderStatus(taxiOrderModel.OrderStatus, getApplicationContext()));
            }
            // The photo loads only for a non-empty URL and is cropped round. The same default
            // image serves as placeholder and on load error, so the view never stays blank.
            if (!StringUtils.isEmpty(taxiOrderModel.DriverPhoto)) {
                Picasso.with(this).load(taxiOrderModel.DriverPhoto).transform(new CircleTransform())
                        .placeholder(R.drawable.user_modify_personal_info).error(R.drawable.user_modify_personal_info).into(driverImage);
            }
        } else {
            ZCDriverByOrder();
        }
    }

    /**
     * Requests driver info by provider order id. The signature text joins the secret, app key and
     * order_id with "&", is MD5-hashed, then Base64-encoded. A response whose driverName is null
     * leaves the card unchanged.
     */
    private void ZCDriverByOrder() {
        GetDriverByOrderIdRequest request = new GetDriverByOrderIdRequest();
        final String sig = URLHelper.TAXI_SERCRET +
                "&appkey=YOUR_APP_KEY" +
                "&order_id=" + tpOrderId;
        request.orderId = tpOrderId;
        request.phone = "13000000000";
        request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
        taxiRouteViewModel.queryDriverInfo(request).
                subscribe(new Action1<GetDriverByOrderIdResponse>() {
                    @Override
                    public void call(GetDriverByOrderIdResponse response) {
                        if (response.driverName != null) {
                            driverPhoneStr = response.driverPhone;
                            driverName.setText(response.driverName);
                            driverCarPhone.setText(response.driverPhone);
                            driverCarPlate.setText(response.carLessor);
                            if (response.carColor != null && !response.carColor.equals("")) {
                                carColor = "(" + response.carColor + ")";
                            }
                            driverCarModel.setText(response.carModel + carColor);
                            driverCarId.setText(response.carPlateId);
                            driverStar.setText(TaxiHelper.getDriverStar(response.driverStar));
                            if (!StringUtils.isEmpty(response.driverPhoto)) {
                                Picasso.with(getApplicationContext()).load(response.driverPhoto).transform(new CircleTransform())
                                        .placeholder(R.drawable.user_modify_personal_info).error(R.drawable.user_modify_personal_info).into(driverImage);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * onDestroy forwards the lifecycle to the map view, drops the push receiver and stops further
     * timer ticks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        timer.cancel();
    }

    private void showConfirmPhoneDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // ACTION_DIAL opens the dialer prefilled with driverPhoneStr instead of placing
                // the call directly.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.show();
    }


    /**
     * Asks whether to cancel despite a fee; it is shown when the cancel response code is 24. force
     * is cleared first, so declining leaves no force flag behind. Only the positive button sets
     * force and runs cancelTaxiOrder again.
     */
    private void showCanceOrderCostDialog(float costAmount) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        force = false;
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // cancelCost is a format string that receives costAmount as a float argument.
        builder.content(String.format(getString(R.string.cancelCost), costAmount));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                force = true;
                cancelTaxiOrder();
            }
        });
        builder.show();
    }

    /**
     * 取消订单
     */
    public void cancelTaxiOrder() {
        // A local progress dialog, separate from the progressDialog field that submitOrder and
        // showSubmitConfirm use.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        String userMobile;
        long useOrdeId;
        // Id and phone come from the passed model when present, with SpecialId parsed as a long;
        // otherwise they come from orderId and the cached user's mobile.
        if (taxiOrderModel != null) {
            userMobile = taxiOrderModel.CustomerPhone;
            useOrdeId = Long.parseLong(taxiOrderModel.SpecialId);
        } else {
            userMobile = userInfo.mobile;
            useOrdeId = orderId;
        }

        int provider;
        if (orderType) {
            provider = 15;
        } else {
            provider = 19;
        }

        // The signed text orders the fields as secret, app key, order_id and tp_customer_phone;
        // the same id and phone values go into the request fields below.
        String sig = URLHelper.TAXI_SERCRET +
                "&appkey=YOUR_APP_KEY" +
                "&order_id=" + useOrdeId + "&tp_customer_phone=" + userMobile;
        CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
        request.orderId = useOrdeId;
        request.orderProvider = provider;
        request.tpCustomerPhone = userMobile;
        // force is set in the request only when the fee dialog was confirmed; otherwise the
        // request keeps its default.
        if(force){
            request.force=true;
        }
        request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());

        taxiRouteViewModel.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
            @Override
            public void call(CancelOrderTimelyResponse response) {
                int code = response.code;
                // Code 0 is success: the success message shows, and when it auto-dismisses the
                // activity returns result 100, stops polling and finishes.
                if (code == 0) {
                    progressDialog.loadSuccess(getString(R.string.cancel_order_success));
                    progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            setResult(100);
                            timer.cancel();
                            finish();
                        }
                    });
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    // Code 24 opens the fee dialog with response.cost. Any other non-zero code
                    // just closes the progress dialog with no message.
                    if(code==24){
                        showCanceOrderCostDialog(response.cost);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.dismissAllowingStateLoss();
                // Only RequestErrorThrowable produces an error dialog with its message; other
                // failures just close the progress dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * 取消订单的确认弹窗
     */
    private void showBackConfirmDialog() {
        // Confirmation before any cancel. The cancel then runs with whatever force currently
        // holds, which is false unless a fee dialog was confirmed earlier.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(getString(R.string.user_cancel));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelTaxiOrder();
            }
        });
        builder.show();
    }


    @Override
    public void onBackPressed() {
        // Back always returns result 100, drops the push receiver and opens IndexActivity before
        // finishing; the timer is left for onDestroy.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        setResult(100);
        Intent intent = new Intent(this, IndexActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * Only error code 1000 is handled, and other codes produce no feedback; only the first path is
     * used. The route line is drawn while isDriverCome is false, which is the case for
     * start-to-destination requests. The driver marker is then placed at driverLat and driverLang,
     * labeled with this path's distance and duration.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                if (!isDriverCome) {
                    DrivingRouteTool drivingRouteOverlay = new DrivingRouteTool(this, aMap, drivePath, result.getStartPos(), result.getTargetPos());
                    // The overlay is rebuilt from this path; earlier route lines go away through
                    // aMap.clear in getDriverLocation for states 410, 500 and 700.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                }
                driverLocation(driverLat, driverLang, drivePath);
            } else {
                // A result with no paths shows the none string as a toast.
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.none));
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    /**
     * The map calls this once the location layer is enabled. It builds one continuous
     * high-accuracy client with address lookup and Wi-Fi active scan, refusing mock locations,
     * with a fix every 2000 ms. Repeated calls only replace the listener while a client exists.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = new AMapLocationClient(this);
            mAMapLocationManager.setLocationListener(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            mAMapLocationManager.setLocationOption(mLocationOption);
            mAMapLocationManager.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.stopLocation();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Fixes reach the map's location layer only while the listener from activate is set.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);
            if (isFirst && aLocation.getErrorCode() == 0) {
                isFirst = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
                // Zoom 15 is applied in a second camera move after centering, and only on the
                // first successful fix.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            }
        }
    }

    /**
     * Only push action 4006 opens the rebook dialog. Its body is the fresh_call_car_dialog layout,
     * and its single positive button starts submitOrder.
     */
    private void freshCallCar(YunBarPushModel pushModel) {
        if (pushModel.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("司机因故取消订单，请重新叫车");
            builder.positiveText("重新叫车");
            builder.positiveColorRes(R.color.blue);
            builder.customView(view, false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    submitOrder();
                }
            });
            builder.build().show();
        }
    }

    /**
     * Places a new order from the request kept in TaxiAfreshCallKeeper. On success it starts
     * TaxiOrderActivity with the new ids and the keeper's start and destination places, as text
     * plus latitude and longitude, then finishes this screen. Error code 10010 opens
     * showSubmitConfirm and leaves the progress dialog for that method to close.
     */
    private void freshCallCarHttp(final ProgressDialog progressDialog) {
        final TaxiAfreshCallKeeper keeper = TaxiAfreshCallKeeper.getInstance();
        TaxiBusinessHelper.submitTaxiOrder(keeper.request)
                .subscribe(new Action1<PlaceOrderMiutripResponse>() {
                    @Override
                    public void call(PlaceOrderMiutripResponse orderResponse) {
                        Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                        intent.putExtra("tpOrderId", orderResponse.tpOrderId);
                        intent.putExtra("orderId", orderResponse.orderId);
                        intent.putExtra("startLoc", keeper.fromPoiItem.toString());
                        intent.putExtra("start_lat", keeper.fromPoiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("start_lang", keeper.fromPoiItem.getLatLonPoint().getLongitude());
                        intent.putExtra("destLoc", keeper.toPoiItem.toString());
                        intent.putExtra("dest_lat", keeper.toPoiItem.getLatLonPoint().getLatitude());
                        intent.putExtra("dest_lang", keeper.toPoiItem.getLatLonPoint().getLongitude());
                        intent.putExtra("orderType", keeper.orderType);
                        startActivity(intent);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure that is not a RequestErrorThrowable keeps errorMsg empty, so
                        // only the contact-support suffix shows. A RequestErrorThrowable with an
                        // empty message falls back to submit_order_failed.
                        String errorMsg = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            if (errorThrowable.getErrorCode() == 10010) {
                                showSubmitConfirm();
                                return;
                            } else {
                                if (StringUtils.isEmpty(errorThrowable.getMessage()))
                                    errorMsg = getString(R.string.submit_order_failed);
                                else
                                    errorMsg = errorThrowable.getMessage();
                            }
                        }
                        errorMsg = errorMsg + ",请重试或联系客服";
                        progressDialog.loadFailedWithTel(errorMsg);
                    }
                });
    }

    /**
     * Both buttons close the progress dialog left open by the 10010 path, through the
     * progressDialog field. Confirming sets payType to 2 on the shared keeper request and
     * resubmits, which opens a new progress dialog; the payType change stays on that shared
     * request.
     */
    public void showSubmitConfirm() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_acount_confirm));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                progressDialog.dismissAllowingStateLoss();
            }
        });

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TaxiAfreshCallKeeper keeper = TaxiAfreshCallKeeper.getInstance();
                keeper.request.payType = 2;
                dialog.dismiss();
                progressDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        builder.build().show();
    }

    /**
     * Keeps the non-cancelable progress dialog in the field so that showSubmitConfirm can close it
     * later, then sends the rebook request.
     */
    public void submitOrder() {
        progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        freshCallCarHttp(progressDialog);
    }

    /**
     * 显示司机位置
     */
    private void driverLocation(double clat, double clng, DrivePath info) {
        // Draws the driver marker with a label built from the route's distance in meters and
        // duration in seconds. Over 1000 m the distance shows in kilometers with one decimal: 2500
        // m and 600 s give 距您2.5公里  约10分钟. Spans color "2.5" (from index 2 up to 公) and "10"
        // (after 约 up to 分). At 1000 m or less it shows whole meters, for example 800米.
        if (marker != null) {
            marker.remove();
        }
        DecimalFormat df = new DecimalFormat("#.0");
        float distance = info.getDistance();
        // This local time shadows the tick counter field. It holds seconds, so time / 60 gives
        // whole minutes rounded down; for example, 179 s shows as 2.
        long time = info.getDuration();
        SpannableStringBuilder builder;
        if (distance > 1000) {
            String textInfo = "距您" + df.format(distance / 1000) + "公里  约" + (time / 60) + "分钟";
            builder = new SpannableStringBuilder(textInfo);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    2, textInfo.indexOf("公"), 34);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    textInfo.indexOf("约") + 1, textInfo.indexOf("分"), 34);

        } else {
            int myDistance = (int) distance;
            String textInfo = "距您" + myDistance + "米  约" + (time / 60) + "分钟";
            builder = new SpannableStringBuilder(textInfo);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    2, textInfo.indexOf("米"), 34);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                    textInfo.indexOf("约") + 1, textInfo.indexOf("分"), 34);
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        LatLng latLng = new LatLng(clat, clng);
        boundsBuilder.include(latLng);
        View view = View.inflate(this, R.layout.car_image_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.info_text);
        // The label shows only in state 400; in any other state the marker is the car image alone.
        if (state != 400) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(builder);
        }
        // The inflated layout is rendered to a bitmap and used as the marker icon, centered on the
        // driver's position by the 0.5/0.5 anchor.
        Bitmap bitmap = HotelListMapFragment.convertViewToBitmap(view);
        marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).position(latLng)
                .draggable(false));
        marker.showInfoWindow();
    }

    private void getDriverLocation() {
        // Cleared before each request, so a route result skips its line only when this poll ends
        // in state 400.
        isDriverCome = false;
        DiGetOrderDetailRequest request = new DiGetOrderDetailRequest();
        // The order id is sent as text alongside a fixed phone value.
        request.orderId = "" + orderId;
        request.phone = "13000000000";
        taxiRouteViewModel.getOderDetail(request).subscribe(new Action1<DiGetOrderDetailResponse>() {
            @Override
            public void call(DiGetOrderDetailResponse response) {
                // Every poll replaces the Intent's start and destination with the server's
                // coordinate strings, parsed to doubles.
                destLat = Double.valueOf(response.data.order.tlat);
                destLang = Double.valueOf(response.data.order.tlng);
                startLang = Double.valueOf(response.data.order.flng);
                startLat = Double.valueOf(response.data.order.flat);
                state = response.data.order.status;
                //订单状态不在400状态以内
                if (response.data.order.status != 400) {
                    // Any state other than 400 hides the message and call buttons, and nothing in
                    // this class shows them again.
                    driverMessage.setVisibility(View.GONE);
                    driverPhone.setVisibility(View.GONE);
                }
                // States 410, 500 and 700 each clear the whole map, marker included, and request
                // the start-to-destination route again. This repeats on every poll while the state
                // holds.
                if (response.data.order.status == 410) {
                    aMap.clear();
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));
                    getSupportActionBar().setTitle(getString(R.string.taxi_status));
                }
                //已经开始计费
                if (response.data.order.status == 500) {
                    // cancelItem is assigned in onCreateOptionsMenu, which must have run before a
                    // poll reaches this state.
                    cancelItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status2));
                    aMap.clear();
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));
                }
                //到达目的地
                if (response.data.order.status == 700) {
                    cancelItem.setVisible(false);
                    getSupportActionBar().setTitle(getString(R.string.taxi_status4));
                    aMap.clear();
                    // State 700 stops the timer so no later ticks poll, then opens the order
                    // detail screen without finishing this one.
                    if (timer != null)
                        timer.cancel();
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(destLat, destLang));

                    Intent myIntent = new Intent(TaxiRouteActivity.this, TaxiOrderDetailActivity.class);
                    myIntent.putExtra("orderId", String.valueOf(orderId));
                    myIntent.putExtra("index", "TaxiRouteActivity");
                    startActivity(myIntent);
                }
                //显示司机位置
                if (response.data.order.status == 400) {
                    // State 400 is the only state that routes from the start point to the driver,
                    // using dlat and dlng. Its result places the driver marker with the
                    // distance-and-time label.
                    isDriverCome = true;
                    driverLat = Double.valueOf(response.data.order.dlat);
                    driverLang = Double.valueOf(response.data.order.dlng);
                    searchRouteResult(new LatLonPoint(startLat, startLang), new LatLonPoint(driverLat, driverLang));
                }

            }
        }, new Action1<Throwable>() {
            // Poll failures are ignored; the next fifth tick simply polls again.
            @Override
            public void call(Throwable throwable) {

            }
        });
    }
}
