/*
 * Shows a valet's meeting point on an AMap map with the valet's name, phone and photo, and lets
 * the user draw a driving route from that point to the user's current location. onCreate reads a
 * ResultModel and an isTake flag from the intent, and isTake picks the take-car fields over the
 * park fields for the point, title and contact details. Enabling the map's location layer calls
 * activate, which starts a repeating location client. Its first successful fix becomes endPoint,
 * reveals the search button and frames both points. Tapping search runs an asynchronous drive
 * query, and onDriveRouteSearched draws its result as an overlay.
 */
package com.quarovio.android.epark.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.taxi.widget.DrivingRouteTool;
import com.quarovio.android.utils.ABTextUtil;
import com.quarovio.android.utils.StringUtils;

public class ParkRouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,
        LocationSource, AMapLocationListener {

    @Bind(R.id.map)
    MapView mapView;
    private AMap aMap;
    @Bind(R.id.driver_name)
    TextView driverName;
    @Bind(R.id.driver_phone)
    TextView driverPhone;
    @Bind(R.id.driver_phone_btn)
    View mBtnDriverPhone;
    @Bind(R.id.search_route)
    View mViewSearchRoute;
    @Bind(R.id.imageView3)
    ImageView mViewCarPhoto;
    /**
     * Kept from the last successful drive search; only its first path is drawn.
     */
    private DriveRouteResult driveRouteResult;
    private RouteSearch routeSearch;
    /**
     * Meeting point from the order, set in onCreate before init and addMarkers read it.
     */
    private LatLonPoint startPoint;
    /**
     * Device position from the first successful location fix; null until then, and the search
     * button is made visible only after it is set.
     */
    private LatLonPoint endPoint;
    private ResultModel model;
    private String driverPhoneStr = "";
    /**
     * Limits the endPoint capture and camera framing to the first fix with error code 0; later
     * fixes only update the location layer.
     */
    private boolean isFirst = true;
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and dropped in deactivate, so a new client is built each time the
     * layer is reactivated.
     */
    private AMapLocationClient mAMapLocationManager;
    /**
     * True for the take-car leg; selects which set of orderService fields every lookup in this
     * class reads.
     */
    private boolean isTake = false;


    @OnClick(R.id.driver_phone_btn)
    void driverPhone() {
        showConfirmPhoneDialog();
    }

    @OnClick(R.id.search_route)
    void searchRouteBtn() {
        searchRouteResult(startPoint, endPoint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_route_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.parking_normal)));
        mapView.onCreate(savedInstanceState);
        // model and its orderService are dereferenced on the following lines, so the launching
        // code must supply them.
        model = (ResultModel) getIntent().getSerializableExtra("model");
        isTake = getIntent().getBooleanExtra("isTake",false);
        getSupportActionBar().setTitle(isTake?"代泊员取车中":"代泊员接车中");
        // For example with isTake true the point is (takeCarMeetLat, takeCarMeetLon); otherwise
        // the parked meeting coordinates are used.
        startPoint = new LatLonPoint(isTake?model.orderService.takeCarMeetLat: model.orderService.parkedMeetLat,  isTake?model.orderService.takeCarMeetLon: model.orderService.parkedMeetLon);
        // init must run before addMarkers, because addMarkers moves the camera through aMap, which
        // init assigns.
        init();
        addMarkers();
    }


    /**
     * Places a non-draggable marker centred on startPoint with the appointment place as its
     * snippet and opens its info window at once. It then centres the camera there at zoom level
     * 15; the first location fix later reframes the view.
     */
    public void addMarkers() {
        String place = isTake ? model.orderService.takeCarAppointPlace : model.orderService.parkedAppointmentPlace;
        LatLng latlng = new LatLng(startPoint.getLatitude(), startPoint.getLongitude());
        BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(getResources(), R.drawable.ic_marker_big));
        Marker endMarker = mapView.getMap().addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(bd)
                .position(latlng)
                .title("接车地点:")
                .snippet(place)
                .draggable(false));
        endMarker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * Obtains aMap and styles the my-location dot with a transparent stroke and a faint blue
     * accuracy circle. It registers this activity as the location source, prepares the route
     * search listener and fills in the valet's name, phone and photo.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the location layer with this activity as source makes the map call activate,
        // which starts locating.
        aMap.setMyLocationEnabled(true);
        // 可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        String carName = isTake ? model.orderService.returnMemberName : model.orderService.pickMemberName;
        String carPhone = isTake ? model.orderService.returnMemberMobile : model.orderService.pickMemberMobile;
        String pic = isTake ? model.orderService.returnMemberPhoto : model.orderService.pickMemberPhoto;

        // Kept for the dial intent, which reads it only when the dialog is confirmed.
        driverPhoneStr = carPhone;
        // With no URL the image view keeps its layout image; a failed load shows the placeholder.
        if (!StringUtils.isEmpty(pic)) {
            Picasso.with(this).load(pic)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(mViewCarPhoto);
        }
        driverName.setText(carName);
        driverPhone.setText(carPhone);
    }


    /**
     * Queries a default-mode drive route with no waypoints, avoid areas or avoid road. The answer
     * arrives later in onDriveRouteSearched through the listener set in init.
     */
    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                RouteSearch.DrivingDefault, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded so it can render, pause and release its
        // resources in step with the activity.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null if deactivate ran first.
        if (mAMapLocationManager != null) {
            mAMapLocationManager.stopLocation();
        }
    }

    /**
     * Asks for confirmation, then opens the dialer prefilled with driverPhoneStr through
     * ACTION_DIAL, so the user still places the call.
     */
    private void showConfirmPhoneDialog() {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_driver_phone), new ViewHelper.OnPositiveBtnClickedListener() {

            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only code 1000 is handled; any other code leaves the screen as it was, with the search
        // button still visible.
        if (errorCode == 1000) {
            // A null result or an empty path list shows a toast instead of drawing.
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                final DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);
                // Draws only the first path between the result's start and target positions,
                // without start, end or per-step node icons, then zooms to fit it.
                DrivingRouteTool drivingRouteOverlay = new DrivingRouteTool(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.clearStartAndEndBit();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                // Hiding the button stops further searches from this screen.
                mViewSearchRoute.setVisibility(View.GONE);
            } else {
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
     * Called by the map when the location layer is enabled. It requests a continuous high-accuracy
     * fix with address every 2000 ms, with mock locations disabled, and builds the client only
     * when none exists.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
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
        // A null mListener makes onLocationChanged ignore any late callback, and dropping the
        // client makes the next activate create a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.stopLocation();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Every fix is passed on to the map's location layer; only the first with error code 0
        // sets endPoint.
        if (mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);
            if (isFirst && aLocation.getErrorCode() == 0) {
                isFirst = false;
                endPoint = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
                mViewSearchRoute.setVisibility(View.VISIBLE);
                LatLng latLng1 = new LatLng(startPoint.getLatitude(),startPoint.getLongitude());
                LatLng latLng2 = new LatLng(endPoint.getLatitude(),endPoint.getLongitude());
                // The bounds include both points, and the camera fits them with 50 dp of padding
                // converted to pixels, replacing the zoom-15 view from addMarkers.
                LatLngBounds latLngBounds= new LatLngBounds.Builder().include(latLng1).include(latLng2).build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, ABTextUtil.dip2px(this,50)));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Result code 100 is returned to the caller before the screen closes.
        setResult(100);
        finish();
        super.onBackPressed();
    }
}
