/*
 * Shows a merged, newest-first list of the cached user's recent flight, hotel, train and taxi
 * orders, with pay, call-driver and detail actions on each row. A refresh clears all state and
 * fires four separate Rx requests. Each success handler fills its category list and bumps
 * REQUEST_NUM, and startLoadData builds the adapter only once the count reaches 4. fliterData
 * merges the category lists by creation time and drops everything older than three months. A
 * request error swaps the list for an error layout whose retry runs the same reset-and-fetch
 * sequence, and a successful payment or a detail screen returning 100 triggers the same reload.
 */
package com.quarovio.android.user.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.epark.FindModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.FlightOrderShortModel;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderShortListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersListRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersListResponse;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.business.hotel.HotelOrdersListModel;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderNewListResponse;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.business.train.GetOrderListRequest;
import com.quarovio.android.business.train.GetOrderListResponse;
import com.quarovio.android.business.train.TrainOrderListItemModel;
import com.quarovio.android.business.train.TrainOrderTicketModel;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.user.adapter.RecentOrderAdapter;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Serves as both the pull-to-refresh listener and the click listener for the retry and all-orders
 * views; both are registered in onCreate.
 */
public class UserRecentOrderActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @Bind(R.id.all_order)
    TextView all_order;
    @Bind(R.id.recent_order_list)
    RecyclerView recent_order_list;
    @Bind(R.id.error_layout)
    LinearLayout mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.and_layout)
    LinearLayout andLayout;
    @Bind(R.id.service_phone)
    TextView servicePhone;
    /**
     * Number of category requests that have succeeded in the current round; startLoadData treats 4
     * as complete and sets it back to 0 afterwards. Error handlers never increment it, so a failed
     * category keeps the list from appearing until a retry or refresh starts a new round.
     */
    private int REQUEST_NUM = 0;//用来判断 请求是否完成
    private RecentOrderAdapter orderAdapter;

    /**
     * Raw per-category results for the current round, filled by the success handlers and read by
     * fliterData; cleanAllData empties them before each new round so a reload does not add orders
     * twice.
     */
    private ArrayList<FlightOrderShortModel> flightList = new ArrayList<>();
    private ArrayList<HotelOrdersListModel> hotelList = new ArrayList<>();
    private List<TrainOrderItemViewModel> trainList = new ArrayList<>();
    private ArrayList<TaxiOrderNewModel> taxiList = new ArrayList<>();
    private ArrayList<FindModel> parkList = new ArrayList<>();
    /**
     * Merged rows handed to the adapter; the click handlers index into it by adapter position, so
     * it has to match what the list displays.
     */
    private ArrayList<RecentOrderAdapter.RecentOrderModel> data = new ArrayList<>();
    /**
     * Kept so unSubscribeAllRequest can cancel pending requests; each stays null until its request
     * has been sent at least once.
     */
    private Subscription flight_subscription;
    private Subscription hotel_subscription;
    private Subscription taxi_subscription;
    private Subscription train_subscription;
    private Subscription park_subscription;
    private Handler mHandler = new Handler();
    /**
     * Reload action stored by showErrorView and run by the retry view; it is null while the empty
     * view is showing, so tapping retry then does nothing.
     */
    private Runnable mRetryTask;
    /**
     * Value of the "index" extra, or -1 when it is absent; any other value sends back navigation
     * to IndexActivity.
     */
    private int index;
    /**
     * Park order of the last park row opened; it is updated in place when that row's detail screen
     * returns result code 9.
     */
    private FindModel parkModel;

    @OnClick(R.id.service_phone)
    public void call() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the number is whatever PreferencesKeeper.getTMCMobile returns.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(this)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_text:
                // With no stored task the tap is ignored. Otherwise the loading view hides the
                // error layout and starts the spinner, and the task runs 600 ms later on the
                // main-thread handler.
                if (mRetryTask != null) {
                    showLoadingView();
                    mHandler.postDelayed(mRetryTask, 600);
                }
                break;
            case R.id.all_order:
                // Opens the full order list; this screen stays on the back stack.
                Intent intent = new Intent(getApplicationContext(), UserOrderListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail screens are started with request code 1, and a result code of 100 from one of
        // them reloads the whole list.
        if (requestCode == 1 && resultCode == 100) {
            reloadData();
        }

        // Result code 9 is checked regardless of request code. The returned "time" extra is copied
        // into both appointment fields of parkModel, which must already have been set by opening a
        // park row, and the rows are redrawn.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            parkModel.parkedAppointment = time;
            parkModel.takeCarAppointment = time;
            orderAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {

        // The adapter is null until a round has produced rows, for example on the first refresh
        // called from onCreate.
        if (orderAdapter != null) {
            orderAdapter.clear();
            orderAdapter.notifyDataSetChanged();
        }

        // Lists are emptied and old subscriptions cancelled before the count is reset and new
        // requests go out, so responses from the previous round are no longer delivered into the
        // fresh lists or counted.
        cleanAllData();
        unSubscribeAllRequest();
        REQUEST_NUM = 0;
        getRecentOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels in-flight requests so no success or error handler touches the views after the
        // activity is destroyed.
        unSubscribeAllRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recent_order_activity);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.user_recent_order_title);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }
        recent_order_list.setLayoutManager(new LinearLayoutManager(this));
        mRetryText.setOnClickListener(this);
        all_order.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is switched on once the layout is attached; it stays on until
        // startLoadData shows rows or an error or empty view turns it off.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //传入了index时 返回键回到首页
        index = getIntent().getIntExtra("index", -1);
        // The first load goes through the same reset path as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        if (index != -1) {
            toIndexPage();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empties the shared GuestKeeper guest list, opens IndexActivity and finishes this screen.
     */
    private void toIndexPage() {
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.guests.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * 获取最近订单列表
     */
    private void getRecentOrder() {
        // All four requests start together and may finish in any order; whichever success handler
        // brings REQUEST_NUM to 4 builds the list. A category whose user info is missing is never
        // sent, and the count then stops short of 4.
        getFlightOrderList();
        getHotelOrderList();
        getTrainOrderList();
        getTaxiOrderList();
    }

    /**
     * 当请求完成时再执行
     *
     * @param REQUEST_NUM 判断是否全部完成
     */
    private void startLoadData(int REQUEST_NUM) {
        // The parameter shadows the field; callers pass the field after incrementing it, so the
        // third success passes 3 and nothing happens, while the fourth passes 4 and the list is
        // built.
        if (REQUEST_NUM == 4) {
            data = fliterData();
            // An empty merge, such as four empty lists or only orders older than three months,
            // shows the empty view instead of the list.
            if (data.size() == 0) {
                this.REQUEST_NUM = 0;
                showEmptyView("最近暂无订单");
            } else {
                // A new adapter is built for every completed round and replaces the previous one
                // on the RecyclerView.
                orderAdapter = new RecentOrderAdapter(getApplicationContext(), data);
                orderAdapter.setOnItemClickListener(new RecentOrderAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        switch (view.getId()) {
                            case R.id.flight_pay:
                                // Pay taps run 300 ms later on the tapped view. Each casts the
                                // row's order object to the model type that showPayView expects
                                // for type code 0, 1 or 2.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        FlightOrderModel model = (FlightOrderModel) data.get(position).orderObject;
                                        showPayView(model, 0);
                                    }
                                }, 300);
                                break;
                            case R.id.hotel_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        HotelOrderModel model = (HotelOrderModel) data.get(position).orderObject;
                                        showPayView(model, 1);
                                    }
                                }, 300);
                                break;
                            case R.id.train_pay:
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrainOrderItemViewModel model = (TrainOrderItemViewModel) data.get(position).orderObject;
                                        showPayView(model, 2);
                                    }
                                }, 300);
                                break;
                            case R.id.call_driver:
                                // Call-driver taps go straight to a confirmation dialog that dials
                                // the taxi order's DriverPhone.
                                TaxiOrderNewModel model = (TaxiOrderNewModel) data.get(position).orderObject;
                                showConfirmPhoneDialog(model.DriverPhone);
                                break;
                            default:
                                // Taps elsewhere on a row open the detail screen for the row's
                                // type code (0 flight, 1 hotel, 2 train, 3 taxi, 4 park) with
                                // request code 1, so onActivityResult can reload when the screen
                                // returns 100.
                                RecentOrderAdapter.RecentOrderModel object = data.get(position);
                                switch (data.get(position).orderType) {
                                    case 0:
                                        Intent intent2 = new Intent(getApplicationContext(), FlightOrderDetailActivity.class);
                                        FlightOrderShortModel flightOrderModel = (FlightOrderShortModel) object.orderObject;
                                        intent2.putExtra("orderId", flightOrderModel.orderId);
                                        startActivityForResult(intent2, 1);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(getApplicationContext(), HotelOrderDetailActivity.class);
                                        HotelOrdersListModel hotelModel = (HotelOrdersListModel) object.orderObject;
                                        intent.putExtra("orderId", hotelModel.orderId);
                                        startActivityForResult(intent, 1);
                                        break;
                                    case 2:
                                        Intent intent1 = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                                        TrainOrderItemViewModel trainModel = (TrainOrderItemViewModel) object.orderObject;
                                        intent1.putExtra("orderId", trainModel.id);
                                        startActivityForResult(intent1, 1);
                                        break;
                                    case 3:
                                        Intent intent4 = new Intent(getApplicationContext(), TaxiOrderDetailActivity.class);
                                        TaxiOrderNewModel taxiModel = (TaxiOrderNewModel) object.orderObject;
                                        intent4.putExtra("orderId", taxiModel.OrderId);
                                        startActivityForResult(intent4, 1);
                                        break;
                                    case 4:
                                        Intent intent3 = new Intent(getApplicationContext(), ParkOrderDetailActivity.class);
                                        FindModel findModel = (FindModel) object.orderObject;
                                        // Remembered so that result code 9 from this park detail
                                        // updates the same object the row displays.
                                        parkModel = (FindModel) object.orderObject;
                                        intent3.putExtra("tag", 2);
                                        intent3.putExtra("park", findModel.orderNumber);
                                        startActivityForResult(intent3, 1);
                                        break;
                                }
                                break;
                        }
                    }
                });
                recent_order_list.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
                // Reset here as well, so the next round counts from zero even when it starts from
                // a pay result or a detail result instead of onRefresh.
                this.REQUEST_NUM = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 筛选排序
     *
     * @return 最近三个月的订单信息
     */
    private ArrayList<RecentOrderAdapter.RecentOrderModel> fliterData() {
        ArrayList<RecentOrderAdapter.RecentOrderModel> finalList = new ArrayList<>();
        // Cutoff in epoch milliseconds, three months before now.
        long preDateTime = getPreTime();

        // A flag is cleared only on a pass where its list has no head left; the loop ends when all
        // five are cleared or an order older than the cutoff is reached.
        boolean isFlightHasData = true;
        boolean isHotelHasData = true;
        boolean isTrainHasData = true;
        boolean isTaxiHasData = true;
        boolean isParkHasData = true;

        int flightIndex = 0;
        int hotelIndex = 0;
        int trainIndex = 0;
        int taxiIndex = 0;
        int parkIndex = 0;

        // Works as a k-way merge. Each pass looks at the current head of every list that still has
        // one, takes the newest, appends it and advances only that list, so newest-first input
        // lists give newest-first output. Example: flight times 100 and 80 and hotel 90 give
        // flight 100, hotel 90, flight 80, and then every head is gone.
        while (isFlightHasData || isHotelHasData || isTrainHasData || isTaxiHasData || isParkHasData) {
            //每次循环新建，存放各类别当前待比较的订单
            ArrayList<SortOrderModel> sortList = new ArrayList<>();
            //首先判断是否有数据，然后还要判断当前的index是否超出了这个类别所有数据的个数
            if (flightList.size() > 0 && flightIndex < flightList.size()) {
                //拿到当前的Object
                FlightOrderShortModel flightOrderModel = flightList.get(flightIndex);
                // Takes the digits between the first "(" and the first ")" of creatTime, so
                // "(1700000000000)" gives 1700000000000 ms; a string missing either parenthesis,
                // or with non-digits between them, makes substring or parseLong throw.
                long flightTime = Long.parseLong(flightOrderModel.creatTime.substring(flightOrderModel.creatTime.indexOf("(") + 1, flightOrderModel.creatTime.indexOf(")")));
                sortList.add(new SortOrderModel(0, flightOrderModel, flightTime));
            } else {
                //该类别已无数据可取
                isFlightHasData = false;
            }

            if (hotelList.size() > 0 && hotelIndex < hotelList.size()) {
                HotelOrdersListModel model = hotelList.get(hotelIndex);
                // Hotel dates are slash-separated and parsed by convert3long; a date that cannot
                // be parsed counts as time 0.
                long hotelTime = convert3long(model.orderDate);
                sortList.add(new SortOrderModel(1, model, hotelTime));
            } else {
                isHotelHasData = false;
            }

            if (trainList.size() > 0 && trainIndex < trainList.size()) {
                TrainOrderItemViewModel trainOrderItemViewModel = trainList.get(trainIndex);
                // Parses the createDate string that processTrainOrders built, using the dash
                // pattern.
                long trainTime = convert2long(trainOrderItemViewModel.createDate);
                sortList.add(new SortOrderModel(2, trainOrderItemViewModel, trainTime));
            } else {
                isTrainHasData = false;
            }

            if (taxiList.size() > 0 && taxiIndex < taxiList.size()) {
                TaxiOrderNewModel taxiOrderModel = taxiList.get(taxiIndex);
                // Taxi creation times use the same parenthesized-millisecond extraction as
                // flights.
                long taxiTime = Long.parseLong(taxiOrderModel.CreateTime.substring(taxiOrderModel.CreateTime.indexOf("(") + 1, taxiOrderModel.CreateTime.indexOf(")")));
                sortList.add(new SortOrderModel(3, taxiOrderModel, taxiTime));
            } else {
                isTaxiHasData = false;
            }

            if (parkList.size() > 0 && parkIndex < parkList.size()) {
                FindModel findModel = parkList.get(parkIndex);
                long parkTime = convert2long(findModel.created);
                sortList.add(new SortOrderModel(4, findModel, parkTime));
            } else {
                isParkHasData = false;
            }
            //取到当前里面时间最大的值
            SortOrderModel maxModel = getMaxTimeModel(sortList);
            //如果该值早于三个月前的时间
            if (maxModel != null && maxModel.time < preDateTime) {
                //直接跳出循环
                break;
            } else {
                // maxModel is null only when every list is exhausted; all flags were cleared on
                // that same pass, so the loop then ends.
                if (maxModel != null) {
                    finalList.add(maxModel.Sort2ReecentOrderModel());
                    //每次将最终遍历到的类别+1
                    switch (maxModel.orderType) {
                        case 0:
                            flightIndex++;
                            break;
                        case 1:
                            hotelIndex++;
                            break;
                        case 2:
                            trainIndex++;
                            break;
                        case 3:
                            taxiIndex++;
                            break;
                        case 4:
                            parkIndex++;
                            break;


                    }
                }
            }
        }
        return finalList;
    }

    /**
     * 每次遍历完种类 取得最大的时间的对象
     *
     * @param sortList 种类数组
     * @return 时间最大的对象
     */
    private SortOrderModel getMaxTimeModel(ArrayList<SortOrderModel> sortList) {
        // Linear scan for the largest time that returns null for an empty list. On equal times the
        // earlier entry wins, which is the lower type code because fliterData adds the categories
        // in order 0 to 4.
        SortOrderModel maxModel;
        if (sortList.size() == 0) {
            maxModel = null;
        } else {
            maxModel = sortList.get(0);
            for (SortOrderModel sortModel : sortList) {
                if (sortModel.time > maxModel.time) {
                    maxModel = sortModel;
                }
            }
        }
        return maxModel;
    }

    /**
     * 获取三个月前的时间
     *
     * @return 三个月前的时间
     */
    private long getPreTime() {
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // Calendar clamps the day when the target month is shorter, so 31 May minus three months
        // gives the last day of February at the same time of day.
        calendar.add(Calendar.MONTH, -3);
        Date preDate = calendar.getTime();
        return preDate.getTime();
    }

    /**
     * 将时间转换成long类型的
     *
     * @param date 需要转换的String时间参数
     * @return long类型的时间
     */
    private static long convert2long(String date) {
        long time;
        try {
            // A new formatter in the default time zone on each call; a ParseException yields 0,
            // which sorts as the oldest possible time.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }

    /**
     * 将 yyyy/MM/dd 格式的时间转换成long类型的
     */
    private static long convert3long(String date) {
        long time;
        try {
            // Same as convert2long, but for slash-separated dates.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            time = sf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0;
        }
        return time;
    }


    /**
     * 获取机票订单列表
     */
    private void getFlightOrderList() {
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        // Nothing is sent without cached user info. Only the first page of 10 orders is requested,
        // so the merge sees at most 10 flights.
        if (userInfo != null) {
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            request.pageIndex = 1;
            request.pageCount = 10;
            request.isNotTravel = false;
            flight_subscription = FlightBussinessHelper.getFlightOrderShortList(request)
                    .subscribe(new Action1<GetFlightOrderShortListResponse>() {
                                   @Override
                                   public void call(GetFlightOrderShortListResponse response) {
                                       // Pending flags are set on the models before they join
                                       // flightList, and then this success counts towards the
                                       // four.
                                       processFlightOrder(response.orderData.orderLists);
                                       flightList.addAll(response.orderData.orderLists);
                                       startLoadData(++REQUEST_NUM);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Only RequestErrorThrowable failures show the error view; any
                                    // other throwable leaves the spinner running and the count
                                    // unchanged.
                                    if (throwable instanceof RequestErrorThrowable) {
                                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                        String errorMsg = requestErrorThrowable.getMessage();
                                        if (StringUtils.isEmpty(errorMsg)) {
                                            errorMsg = getString(R.string.get_flight_order_failed);
                                        }
                                        // The retry task cancels every request, empties all lists
                                        // and refetches all four categories, not only flights.
                                        showErrorView(requestErrorThrowable.getErrorCode(), errorMsg, new Runnable() {
                                            @Override
                                            public void run() {
                                                unSubscribeAllRequest();
                                                cleanAllData();
                                                REQUEST_NUM = 0;
                                                getRecentOrder();
                                            }
                                        });
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * 待支付的订单 标记本地是否存在未完成的支付宝支付
     *
     * @param orderLists 用户订单列表信息
     */
    private void processFlightOrder(ArrayList<FlightOrderShortModel> orderLists) {
        // For each flight with status 1, a new RealmHelper checks for a local pending record under
        // the order id and category 1, and the answer is stored on the model.
        for (FlightOrderShortModel orderModel : orderLists) {
            if (orderModel.status == 1) {
                RealmHelper realmHelper = new RealmHelper(this);
                orderModel.isExistPending = realmHelper.isHasAliOrderPend(orderModel.orderId, 1);
            }
        }
    }

    /**
     * 获取酒店订单列表
     */
    private void getHotelOrderList() {
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        // The user info is checked, but none of its fields go on the request; only the paging of
        // first page and 10 items is set.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            request.page = 1;
            request.pageSize = 10;
            hotel_subscription = HotelBussinessHelper.getHotelOrdersList(request)
                    .subscribe(new Action1<GetHotelOrdersListResponse>() {
                                   @Override
                                   public void call(GetHotelOrdersListResponse getHotelOrdersListResponse) {
                                       // Pending flags are set first, then the orders are appended
                                       // and counted.
                                       processHotelOrder(getHotelOrdersListResponse.data);
                                       hotelList.addAll(getHotelOrdersListResponse.data);
                                       startLoadData(++REQUEST_NUM);

                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RequestErrorThrowable) {
                                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                        String errorMsg;
                                        if (StringUtils.isEmpty(error.getMessage())) {
                                            errorMsg = getString(R.string.get_hotel_order_failed);
                                        } else {
                                            errorMsg = error.getMessage();
                                        }

                                        // Same full reset-and-refetch retry as the flight handler,
                                        // with a hotel-specific fallback message.
                                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                                            @Override
                                            public void run() {
                                                unSubscribeAllRequest();
                                                cleanAllData();
                                                REQUEST_NUM = 0;
                                                getRecentOrder();
                                            }
                                        });
                                    }
                                }
                            }
                    );
        }
    }

    private void processHotelOrder(ArrayList<HotelOrdersListModel> orderLists) {
        for (HotelOrdersListModel model : orderLists) {
            // Hotels with status 6 are checked against local pending records under category 2.
            if (model.status == 6) {
                RealmHelper realmHelper = new RealmHelper(this);
                model.isExistPending = realmHelper.isHasAliOrderPend(model.orderId, 2);
            }
        }
    }

    /**
     * 获取火车列表
     */
    private void getTrainOrderList() {
        GetOrderListRequest request = new GetOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext().getApplicationContext());
        if (userInfo != null) {
            request.page = 1;
            request.pageSize = 10;
            request.startDate = "";
            request.endDate = "";
            request.id = "";
            request.payStatus = "";
            request.status = "";
            train_subscription = TrainBusinessHelper.getOrderList(request)
                    .subscribe(new Action1<GetOrderListResponse>() {
                                   @Override
                                   public void call(GetOrderListResponse getOrderListResponse) {
                                       // Unlike the other categories, the train list is replaced
                                       // rather than appended to, with view models built by
                                       // processTrainOrders.
                                       trainList.clear();
                                       trainList.addAll(processTrainOrders(getOrderListResponse.items));
                                       startLoadData(++REQUEST_NUM);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RequestErrorThrowable) {
                                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                        String errorMsg;
                                        if (StringUtils.isEmpty(error.getMessage())) {
                                            errorMsg = getString(R.string.get_train_order_failed);
                                        } else {
                                            errorMsg = error.getMessage();
                                        }

                                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                                            @Override
                                            public void run() {
                                                unSubscribeAllRequest();
                                                cleanAllData();
                                                REQUEST_NUM = 0;
                                                getRecentOrder();
                                            }
                                        });
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Converts raw train orders into display models; the relative creation time is phrased in
     * English or Chinese depending on CommonHelper's language check.
     */
    private ArrayList<TrainOrderItemViewModel> processTrainOrders(List<TrainOrderListItemModel> orderLists) {
        ArrayList<TrainOrderItemViewModel> viewModelList = new ArrayList<>();
        PrettyTime prettyTime;
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }

        for (TrainOrderListItemModel model : orderLists) {
            TrainOrderItemViewModel viewModel = new TrainOrderItemViewModel();
            viewModel.id = model.Id;
            viewModel.status = model.status;
            viewModel.amount = model.amount;
            // createTime carries epoch milliseconds between parentheses. The Date built from it
            // yields both the absolute createDate string that fliterData later parses and a
            // relative createTime phrase such as "3 days ago".
            String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);
            viewModel.createDate = DateUtils.formatDateWithTime(createDate);
            viewModel.createTime = prettyTime.format(createDate);

            // Only the first ticket supplies the seat, train, station and date fields; get(0)
            // throws for an order with no tickets.
            TrainOrderTicketModel ticket = model.tickets.get(0);
            viewModel.seatName = ticket.orgSeatName;
            viewModel.trainNumber = ticket.trainNumber;
            viewModel.ticketQuatity = ticket.ticketQuatity;
            viewModel.ticketPrice = ticket.ticketOrgUnitPrice;
            viewModel.fromStation = ticket.fromStation;
            viewModel.toStation = ticket.toStation;
            viewModel.rcCode = ticket.rcCode;
            // Departure and arrival dates use the same parenthesized-millisecond extraction, then
            // a DateUtils string round trip before formatting.
            Date date = DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")")))));
            viewModel.departDate = DateUtils.formatDate(date);
            viewModel.arriveDate = DateUtils.formatDate(DateUtils.dateFromString(DateUtils.getDateFromLong2(Long.parseLong(ticket.arriveDate.substring(ticket.arriveDate.indexOf("(") + 1, ticket.arriveDate.indexOf(")"))))));
            viewModel.departTime = ticket.departTime;
            viewModel.arriveTime = ticket.arriveTime;
            viewModel.persons = model.persons;
            // Orders with status 1 are checked against local pending records under category 3.
            if (model.status == 1) {
                RealmHelper realmHelper = new RealmHelper(this);
                viewModel.isExistPending = realmHelper.isHasAliOrderPend(model.Id, 3);
            }
            viewModelList.add(viewModel);
        }

        return viewModelList;
    }

    private void getTaxiOrderList() {
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null) {
            // The signature input is a URLHelper constant followed by the query parameters in
            // alphabetical order, ending with the user's mobile. The MD5 string of those bytes is
            // itself turned into bytes and Base64-encoded into request.sig.
            String sig = URLHelper.TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=1&page_size=5&tp_customer_phone=" + userInfo.mobile;
            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = 1;
            request.pageSize = 10;
            request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
            taxi_subscription = TaxiBusinessHelper.queryTaxiOrderNewList(request)
                    .subscribe(new Action1<OrderNewListResponse>() {
                                   @Override
                                   public void call(OrderNewListResponse response) {
                                       processTaxiOrder(response.zcOrderListModel.items);
                                       taxiList.addAll(response.zcOrderListModel.items);
                                       startLoadData(++REQUEST_NUM);
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (throwable instanceof RequestErrorThrowable) {
                                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                                        // Errors with code 408 show nothing, which leaves the
                                        // spinner running and the count short of 4 until the user
                                        // refreshes. Other codes pass the message unchanged, and
                                        // showErrorView's default case supplies a generic text
                                        // when it is empty.
                                        if (errorThrowable.getErrorCode() != 408) {
                                            showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    unSubscribeAllRequest();
                                                    cleanAllData();
                                                    REQUEST_NUM = 0;
                                                    getRecentOrder();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                    );
        }
    }

    private void processTaxiOrder(ArrayList<TaxiOrderNewModel> orderNewModels) {
        for (TaxiOrderNewModel orderNewModel : orderNewModels) {
            // Taxi orders with status 43 are checked against local pending records under category
            // 4.
            if (orderNewModel.OrderStatus == 43) {
                RealmHelper realmHelper = new RealmHelper(this);
                orderNewModel.isExistPending = realmHelper.isHasAliOrderPend(orderNewModel.OrderId, 4);
            }
        }

    }

    //点击号码弹窗提醒
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        // 拨打司机电话
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_driver_phone), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // Dials only after the user confirms the dialog; like call(), it opens the dialer
                // without placing the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 创建支付管理并监听支付结果
     */
    private void showPayView(Object model, int type) {
        // payString is picked by type code 0 flight, 1 hotel or 2 train, and any other code leaves
        // it empty.
        String payString = "";
        switch (type) {
            case 0:
                payString = ((FlightOrderModel) model).payString;
                break;
            case 1:
                payString = ((HotelOrderModel) model).payString;
                break;
            case 2:
                payString = ((TrainOrderItemViewModel) model).payString;
                break;

        }

        PayManager payMananger = new PayManager(this);
        // On success the listener shows a confirmation dialog and reloads the list; otherwise it
        // shows the error message it was given.
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                String title;
                if (isSuccess) {
                    title = "支付成功";
                    reloadData();
                } else {
                    title = errorMsg;
                }
                ViewHelper.buildNoTitleTextDialog(UserRecentOrderActivity.this, title).show();
            }
        });

    }

    /**
     * 重新加载
     */
    private void reloadData() {
        // Needs orderAdapter to exist, which holds for both callers because each is reached from a
        // row of a built list. It turns the spinner on first, then performs the same reset as
        // onRefresh.
        showLoadingView();
        unSubscribeAllRequest();
        REQUEST_NUM = 0;
        orderAdapter.clear();
        orderAdapter.notifyDataSetChanged();
        cleanAllData();
        getRecentOrder();
    }

    private void showLoadingErrorView() {
        // Posted to the view's queue, so the spinner is stopped and the error layout shown on the
        // main thread after already queued view work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs directly, so it must be called on the main thread, as the retry click and reloadData
     * are.
     */
    private void showLoadingView() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();
        // Codes 2449, 2450 and 2451 get fixed messages and icons; any other code shows msg, or the
        // generic failure text when msg is empty.
        switch (code) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);

                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                if (StringUtils.isEmpty(msg)) {
                    msg = "获取数据失败";
                }
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
        }

        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Storing the task arms the retry view for the next tap; the service phone and the layout
        // beside it are made visible only on errors.
        mRetryTask = task;
        servicePhone.setVisibility(View.VISIBLE);
        andLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the error layout with the empty icon, hides retry and clears mRetryTask so an old
     * task cannot run; the service phone's visibility is left as it was.
     */
    private void showEmptyView(String msg) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        mRetryTask = null;
    }


    /**
     * 按时间排序用的订单封装
     */
    private class SortOrderModel {
        /**
         * The type codes 0 to 4 stored here are the codes startLoadData switches on to cast
         * orderObject back to its category model.
         */
        public int orderType = 0;
        private Object orderObject;
        public long time;

        private SortOrderModel(int orderType, Object orderObject, long time) {
            this.orderType = orderType;
            this.orderObject = orderObject;
            this.time = time;
        }

        /**
         * 转成RecentModel 主要为排序后的数据进行封装
         *
         * @return RecentModel
         */
        private RecentOrderAdapter.RecentOrderModel Sort2ReecentOrderModel() {
            // Carries over only the type and the order; the sort time is dropped once the merge
            // has placed the row.
            return new RecentOrderAdapter.RecentOrderModel(orderType, orderObject);
        }
    }

    /**
     * 清除掉所有数据
     */
    private void cleanAllData() {
        // Empties the merged rows and every category list in place, so each field keeps the same
        // list object.
        data.clear();
        flightList.clear();
        hotelList.clear();
        trainList.clear();
        taxiList.clear();
        parkList.clear();
    }

    /**
     * 取消订阅
     */
    private void unSubscribeAllRequest() {
        // The null checks cover categories whose request was never sent, as before the first load
        // or without cached user info.
        if (flight_subscription != null) {
            flight_subscription.unsubscribe();
        }
        if (hotel_subscription != null) {
            hotel_subscription.unsubscribe();
        }

        if (train_subscription != null) {
            train_subscription.unsubscribe();
        }

        if (taxi_subscription != null) {
            taxi_subscription.unsubscribe();
        }

        if (park_subscription != null) {
            park_subscription.unsubscribe();
        }
    }
}
