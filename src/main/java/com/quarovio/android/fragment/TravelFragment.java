/*
 * Shows the signed-in user's trip list: it checks for cached user info, builds a TravelAdapter,
 * then asks TravelFragmentViewModel to load orders, and the view model reports back through a
 * success or an error listener. On success the orders are sorted, split into date groups with
 * header rows, and handed to the adapter. On failure a shared error layout is shown whose retry
 * button runs the Runnable stored by the last showErrorView call. Rows in the adapter call back
 * into the public methods here to open order detail, flight status, parking and pick-up screens.
 * Those screens report back through result codes that trigger a reload.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.TravelTimeModel;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.business.hotel.TravelHotelItemModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.epark.activity.PickCarActivity;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.flight.activity.FlightDynamicListActivity;
import com.quarovio.android.flight.model.FlightTimeComparator;
import com.quarovio.android.helper.HttpHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;
import com.quarovio.android.user.activity.ParkOrderDetailActivity;
import com.quarovio.android.user.activity.TaxiOrderDetailActivity;
import com.quarovio.android.user.activity.TrainOrderDetailActivity;
import com.quarovio.android.user.adapter.TravelAdapter;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.LoadingView;
import com.quarovio.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class TravelFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "TravelFragment";
    /**
     * Created in addView, so loadPage and filterDataTime must not run before addUserInfo has found
     * user info.
     */
    TravelAdapter travelAdapter;
    TravelFragmentViewModel travelFragmentViewModel;
    /**
     * Holds only the single placeholder row shown when no orders come back; loadPage empties it on
     * every reload so the placeholder is never doubled.
     */
    ArrayList<ScheduleItemViewModel> notTravelList;
    RecyclerView recyclerView;
    /**
     * True while the full-screen loading view is up, which keeps loadPage from also starting the
     * swipe spinner. Starts true and is set back to true by the retry button; a successful
     * non-empty load or a RequestErrorThrowable sets it false.
     */
    boolean isLoading = true;
    UserInfoResponse userInfo;
    LoadingView mLoadingView;
    TextView mErrorText;
    TextView mRetryText;
    TextView mTvServicePhone;
    View mViewAndLayout;
    View mErrorLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    public ResultModel parkResultModel;

    @Override
    public void onClick(View v) {
        // Retry only acts once showErrorView has stored a task; it switches back to the loading
        // view and runs the task 600 ms later on a fresh Handler.
        switch (v.getId()) {
            case R.id.retry_text:
                if (mRetryTask != null) {
                    isLoading = true;
                    showLoadingView();
                    mHandler = new Handler();
                    mHandler.postDelayed(mRetryTask, 600);
                }
                break;
            case R.id.service_phone:
                // Dials the stored service mobile; showErrorView hides this view when that number
                // is empty, so it is normally only clickable when a number exists.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + PreferencesKeeper.getTMCMobile(getActivity())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.travel_layout, container, false);

        notTravelList = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_layout);
        mTvServicePhone = (TextView) rootView.findViewById(R.id.service_phone);
        mTvServicePhone.setOnClickListener(this);
        mViewAndLayout = rootView.findViewById(R.id.and_layout);
        mErrorLayout = rootView.findViewById(R.id.error_layout);
        mErrorText = (TextView) rootView.findViewById(R.id.error_text);
        mRetryText = (TextView) rootView.findViewById(R.id.retry_text);
        mRetryText.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        View placeHolderView = rootView.findViewById(R.id.place_holder_view);

        // On Lollipop and later the window draws under a transparent status bar. The placeholder
        // is made INVISIBLE so it still takes up its space and pushes content below the bar. On
        // older versions GONE removes that space because nothing is drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the application context so the view model holds no reference to the activity.
        travelFragmentViewModel = new TravelFragmentViewModel(getActivity().getApplicationContext());
        travelFragmentViewModel.setOnClickFinishedListener(new TravelFragmentViewModel.OnClickFinishedListener() {
            @Override
            public void setOnClickFinishedListener(ArrayList<ScheduleItemViewModel> object, boolean isOneError, String taxiNowNoPayId) {
                // Runs once a load finishes, including after a pull-to-refresh, so the spinner is
                // always stopped first.
                swipeRefreshLayout.setRefreshing(false);
                // The partial-failure prompt and the unpaid-taxi prompt never both appear. The
                // taxi prompt needs a non-empty id, no partial error and a network connection.
                if (isOneError && HttpHelper.hasNetwork(getActivity())) {
                    oneErrorDialog("获取部分行程数据失败，请重新获取");
                }

                if (!taxiNowNoPayId.equals("") && !isOneError && HttpHelper.hasNetwork(getActivity())) {
                    taxiNowNoPayDialog(taxiNowNoPayId);
                }
                // An empty result becomes one row with orderType 1, the empty-state item.
                // isLoading is left as it was on this path.
                if (object.size() == 0) {
                    ScheduleItemViewModel scheduleItemViewModel = new ScheduleItemViewModel();
                    scheduleItemViewModel.orderType = 1;
                    notTravelList.add(scheduleItemViewModel);
                    travelAdapter.addAll(notTravelList);
                    travelAdapter.notifyDataSetChanged();
                    showListView();
                } else {
                    // Non-empty results are sorted and given date headers before they reach the
                    // adapter; see filterDataTime.
                    filterDataTime(object);
                    showListView();
                    isLoading = false;
                }

            }
        });
        travelFragmentViewModel.setOnClickFinishedErrorListener(new TravelFragmentViewModel.OnClickFinishedErrorListener() {
            @Override
            public void setOnClickFinishedErrorListener(Throwable throwable) {
                // Only RequestErrorThrowable is handled; any other throwable leaves the current
                // view unchanged. Retry from this error view calls loadPage again.
                if (throwable instanceof RequestErrorThrowable) {
                    isLoading = false;
                    final RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String message;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        message = "订单获取失败";
                    } else {
                        message = error.getMessage();
                    }
                    showErrorView(error.getErrorCode(), message, new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    });
                }
            }
        });
        addUserInfo();
    }

    /**
     * The inflated customView is not passed to the builder, so the dialog shows only the content
     * text and two buttons. The positive button opens the taxi order with request code 1, so a
     * result code of 100 from it reloads the list.
     */
    private void taxiNowNoPayDialog(final String id) {
        final View customView = LayoutInflater.from(getActivity())
                .inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText("查看订单");
        builder.negativeText("知道了");
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content("您的有未支付的用车订单，请及时处理");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("orderId", id);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }

    /**
     * Shared prompt for partial load failures and for no network. Its positive button reloads the
     * whole page.
     */
    public void oneErrorDialog(String error) {
        final View customView = LayoutInflater.from(getActivity())
                .inflate(R.layout.travel_dialog, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.positiveText("重新获取");
        builder.negativeText("取消");
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(error);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                loadPage();
                dialog.dismiss();
            }
        });
        MaterialDialog materialDialog = builder.build();
        materialDialog.show();
    }


    private void addUserInfo() {
        // With no cached user info there is nothing to load, so error code 2451 is shown and retry
        // calls this method again instead of loadPage.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        if (userInfo == null) {
            showErrorView(2451, "", new Runnable() {
                @Override
                public void run() {
                    addUserInfo();
                }
            });
        } else {
            addView();
        }
    }

    /**
     * Must run once per view, after user info is available. It wires the adapter's callbacks and
     * pull-to-refresh, then starts the first load.
     */
    private void addView() {

        showLoadingView();
        travelAdapter = new TravelAdapter(this);
        // Passes three account flags from userInfo to the adapter before any rows are added.
        travelAdapter.getInfo(userInfo.zcUseCorpPay, userInfo.orderRange, userInfo.canUserCorpPay);
        travelAdapter.setOnEditDoneListener(new TravelAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(TaxiOrderNewModel taxiOrderNewModel) {
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("orderId", taxiOrderNewModel.OrderId);
                startActivityForResult(intent, 1);
            }
        });
        travelAdapter.setDynamicSearch(new TravelAdapter.OnDynamicListener() {
            @Override
            public void onDynamicDone(String flightNo, DateTime date) {
                // The same DateTime is formatted twice: a YYYY-MM-DD string for the query and a
                // display string. The fixed id "travel" marks where the request came from.
                String mydate = date.format("YYYY-MM-DD");
                String id = "travel";
                Intent i = new Intent(getActivity(), FlightDynamicListActivity.class);
                i.putExtra("flightNo", flightNo);
                i.putExtra("mydate", date.format("YYYY年MM月DD日"));
                i.putExtra("date", mydate);
                i.putExtra("id", id);
                startActivity(i);
            }
        });

        recyclerView.setAdapter(travelAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });

        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by the detail, pick-up and dial screens; only result 100 from
        // them reloads. Result 22, set for the unpaid-order screens, reloads whatever the request
        // code was.
        if (requestCode == 1 && resultCode == 100) {
            loadPage();
        }
        if (resultCode == 22) {
            loadPage();
        }

        // Result 9 carries a new parking time in the "time" extra. It is applied through the view
        // model and the adapter is only redrawn, with no reload.
        if (resultCode == 9) {
            String time = data.getStringExtra("time");
            travelFragmentViewModel.parkFixTime(time);
            travelAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Reload entry point used by pull-to-refresh, retry, dialogs and activity results. Without a
     * network it still shows the dialog and goes on to request. It clears the placeholder, the
     * cached taxi row and all adapter rows first, so the listener's result replaces the list
     * rather than adding to it.
     */
    public void loadPage() {
        if (!isLoading) {
            swipeRefreshLayout.setRefreshing(true);
        }
        if (!HttpHelper.hasNetwork(getActivity())) {
            oneErrorDialog("暂无网络连接，请检查网络后重试");
        }
        notTravelList.clear();
        taxiModel = null;
        travelAdapter.clear();
        travelAdapter.notifyDataSetChanged();

        // Resets the parking-refresh flag that registerReceiver sets, so a reload starts with no
        // parking item marked as loading.
        isParkLoading = false;
        travelFragmentViewModel.loadAlertOrders();

    }

    public void getParkOrderItem(int position) {
    }

    private void showListView() {
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Codes 2449, 2450 and 2451 always use fixed texts and ignore message; any other code shows
     * message, or a default when it is empty. The stored task is what the retry button later runs.
     */
    public void showErrorView(int errorCode, String message,
                              final Runnable task) {
        // 2 = 加载失败状态
        mLoadingView.setViewState(2);
        switch (errorCode) {
            case 2449:
                mErrorText.setText("无网络链接,请检查网络设置");
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2450:
                mErrorText.setText("连接超时,请检查网络或重试");
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 2451:
                mErrorText.setText("获取数据失败");
                swipeRefreshLayout.setRefreshing(false);
                break;
            default:
                if (StringUtils.isEmpty(message)) {
                    message = "获取数据失败";
                }
                swipeRefreshLayout.setRefreshing(false);
                mErrorText.setText(message);
                break;
        }
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorText.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getActivity().getResources().getColor(R.color.blue));

        mErrorText.setVisibility(View.VISIBLE);
        mRetryText.setVisibility(View.VISIBLE);
        mViewAndLayout.setVisibility(View.VISIBLE);
        mTvServicePhone.setVisibility(View.VISIBLE);

        mRetryTask = task;
        // Without a stored service mobile the phone link and its joining view are hidden, leaving
        // only the message and retry.
        if (StringUtils.isEmpty(PreferencesKeeper
                .getTMCMobile(getActivity()))) {
            mViewAndLayout.setVisibility(View.GONE);
            mTvServicePhone.setVisibility(View.GONE);
        }
    }

    private Handler mHandler;
    private Runnable mRetryTask;

    /**
     * The loading view sits inside the error layout, so that layout must be visible too. Its text
     * views are made INVISIBLE rather than GONE so the layout does not jump when showErrorView
     * reveals them.
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.VISIBLE);
        // 0 = 加载中状态
        mLoadingView.setViewState(0);

        mErrorText.setVisibility(View.INVISIBLE);
        mRetryText.setVisibility(View.INVISIBLE);
        mViewAndLayout.setVisibility(View.INVISIBLE);
        mTvServicePhone.setVisibility(View.INVISIBLE);
    }


    /**
     * Only cleared by loadPage in the code shown.
     */
    private ScheduleItemViewModel taxiModel;

    /**
     * Sorts the given list in place, so the caller's list is changed and gains header rows as
     * well.
     */
    public void filterDataTime(ArrayList<ScheduleItemViewModel> list) {
        ArrayList<ScheduleItemViewModel> data = list;
        //按比较器结果排序
        FlightTimeComparator flightTimeComparator = new FlightTimeComparator();

        // Exchange sort: for each i, every later j whose item compareApproval puts before the
        // current item at i is swapped in. After pass i the smallest remaining item by that
        // comparator sits at i. For [C, A, B], pass 0 swaps C with A, giving [A, C, B], and pass 1
        // swaps C and B, giving [A, B, C].
        for (int i = 0; i < data.size(); i++) {
            for (int j = i; j < data.size(); j++) {
                ScheduleItemViewModel d1 = data.get(i);
                ScheduleItemViewModel d2 = data.get(j);
                int judgeValue = flightTimeComparator.compareApproval(d1, d2);
                if (judgeValue > 0) {
                    data.set(i, d2);
                    data.set(j, d1);
                }
            }
        }


        //按时间划分，即分辨哪些是历史订单，哪些是当天的订单，哪些是未来的订单
        ArrayList<String> dateClassify = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String nowShowDate = sDateFormat.format(new Date());

            // Today is formatted to yyyy-MM-dd and parsed back, and each order's takeOffTime is
            // compared with that value.
            Date nowDate = DateUtils.dateFromString(sDateFormat.format(new Date()));
            Date date = DateUtils.dateFromString(data.get(i).takeOffTime);

            // All orders dated on or before today share one header labelled with today's date,
            // inserted at the very top. The insert moves the current item to i+1, where the next
            // pass finds the header already recorded and skips it.
            if (nowDate.getTime() >= date.getTime() && !dateClassify.contains(nowShowDate)) {
                TravelTimeModel timeModel = new TravelTimeModel();
                timeModel.time = nowShowDate;
                ScheduleItemViewModel timeViewModel = new ScheduleItemViewModel();
                timeViewModel.timeModel = timeModel;
                // Headers copy the order's takeOffTime and use orderType 2 so the adapter can tell
                // them from orders.
                timeViewModel.takeOffTime = data.get(i).takeOffTime;
                timeViewModel.orderType = 2;
                data.add(0, timeViewModel);
                dateClassify.add(nowShowDate);
            }
            // A later order gets a header for its own date, placed just before it at i. Because
            // the list is sorted, orders for the same date follow that header. Example: [today A,
            // tomorrow B] becomes [H(today), A, B], then [H(today), A, H(tomorrow), B].
            if (nowDate.getTime() < date.getTime() &&
                    !dateClassify.contains(sDateFormat.format(date))) {

                TravelTimeModel timeModel = new TravelTimeModel();
                timeModel.time = sDateFormat.format(date);
                ScheduleItemViewModel timeViewModel = new ScheduleItemViewModel();
                timeViewModel.timeModel = timeModel;
                timeViewModel.takeOffTime = data.get(i).takeOffTime;
                timeViewModel.orderType = 2;
                data.add(i, timeViewModel);
                dateClassify.add(sDateFormat.format(date));
            }
        }

        travelAdapter.addAll(data);
        travelAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 1 means a result of 100 from the hotel screen reloads the list.
     */
    public void addHotelOrderDetail(TravelHotelItemModel travelHotelItemModel) {
        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
        intent.putExtra("orderId", travelHotelItemModel.serialId);
        startActivityForResult(intent, 1);
    }

    public void addTrainOrderDetail(ScheduleItemViewModel trainOrderModel) {
        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
        intent.putExtra("orderId", trainOrderModel.travelTrainOrderItemModel.id);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the whole parking result model rather than an id; tag 1 goes with it as an extra.
     */
    public void addParkOrderDetail(ScheduleItemViewModel trvOrderDetail) {
        Intent intent = new Intent(getActivity(), ParkOrderDetailActivity.class);
        intent.putExtra("data", trvOrderDetail.resultModel);
        intent.putExtra("tag", 1);
        startActivityForResult(intent, 1);
    }

    /**
     * Unpaid orders open with request code 22 and a travelList flag. Only flags "F", "H" and "T"
     * are handled; any other flag does nothing.
     */
    public void notPayToOrderDetail(String flag, ScheduleItemViewModel trvFragmentModel) {
        switch (flag) {
            case "F":
                Intent intentflt = new Intent(getActivity(), FlightOrderDetailActivity.class);
                intentflt.putExtra("data", trvFragmentModel.flightOrderModel);
                intentflt.putExtra("travelList",true);
                startActivityForResult(intentflt, 22);
                break;
            case "H":
                Intent intentHotel = new Intent(getActivity(), HotelOrderDetailActivity.class);
                intentHotel.putExtra("orderId", trvFragmentModel.hotelItemModel.orderID);
                intentHotel.putExtra("travelList",true);
                startActivityForResult(intentHotel, 22);
                break;
            case "T":
                Intent intentTrain = new Intent(getActivity(), TrainOrderDetailActivity.class);
                intentTrain.putExtra("orderId", trvFragmentModel.trainOrderItemModel.id);
                intentTrain.putExtra("travelList",true);
                startActivityForResult(intentTrain, 22);
                break;
            default:
                break;

        }

    }

    BroadcastReceiver mReceiver;
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Sends the parked airport, outbound flight number, order number and terminal from the order
     * detail to the pick-up screen.
     */
    public void parkTackCar(ResultModel trvModel) {
        Intent intent = new Intent(getActivity(), PickCarActivity.class);
        intent.putExtra("pickAirport", trvModel.orderDetail.parkedAirport);
        intent.putExtra("fltNum", trvModel.orderDetail.goFlightNumber);
        intent.putExtra("orderNumber", trvModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", trvModel.orderDetail.parkedTerminal);
        startActivityForResult(intent, 1);
    }

    /**
     * The progress dialog cannot be cancelled, so the user waits until the request reports success
     * or failure.
     */
    public void showBackConfirmDialog(final int position) {
        final MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(getActivity(), "确认立即取车？", new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                final ProgressDialog submitOrderDialog = new ProgressDialog();
                submitOrderDialog.setCancelable(false);
                submitOrderDialog.setMessage(getString(R.string.submit));
                submitOrderDialog.show(getFragmentManager(), "");
                pickCarOrderNow(submitOrderDialog, position);
            }
        });
        dialog.show();
    }

    /**
     * The order number and terminal come from the view model's parkResultModel, which must be set
     * before this call.
     */
    public void pickCarOrderNow(final ProgressDialog submitOrderDialog, final int position) {

        TakingCaiImmediatelyRequest immediatelyRequest = new TakingCaiImmediatelyRequest();
        immediatelyRequest.orderNumber = travelFragmentViewModel.parkResultModel.orderDetail.orderNumber;
        immediatelyRequest.terminalName = travelFragmentViewModel.parkResultModel.orderDetail.parkedTerminal;
        ParkBussinessHelper.getTakeCarNoW(immediatelyRequest).subscribe(new Action1<TakingCaiImmediatelyResponse>() {
            @Override
            public void call(TakingCaiImmediatelyResponse takingCaiImmediatelyResponse) {
                // The parking screen opens only after the success dialog dismisses itself.
                submitOrderDialog.loadSuccess(getResources().
                        getString(R.string.login_tip_success));
                submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(getActivity(), ParkingActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A throwable that is not a RequestErrorThrowable leaves message as an empty
                // string for loadFailed.
                String message = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        message = getString(R.string.submit_order_failed);
                    } else {
                        message = error.getMessage();
                    }
                }
                submitOrderDialog.loadFailed(message);
            }
        });

    }

    /**
     * Uses the stored service mobile when present; otherwise it dials a fixed fallback number.
     */
    public void callService() {
        Intent intent;
        if (StringUtils.isEmpty(PreferencesKeeper
                .getTMCMobile(getActivity().getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + PreferencesKeeper
                            .getTMCMobile(getActivity().getApplicationContext())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 1);
    }

    public void onDestroy() {
        super.onDestroy();
        // Asks LeakCanary's RefWatcher to report if this fragment is still reachable after
        // destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
        // The manager is only set by registerReceiver, so this unregisters only when a receiver
        // was registered.
        if(mLocalBroadcastManager!=null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Listens on the app-local "ACTION" broadcast and redraws the row at position when a matching
     * parking message arrives.
     */
    public void registerReceiver(final int position) {

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());  //实例化

        IntentFilter mFilter = new IntentFilter();

        mFilter.addAction("ACTION");

        mReceiver = new BroadcastReceiver()  //初始化为一个广播接收器
        {

            @Override

            public void onReceive(Context context, Intent intent) {

                //若Fragment已添加到Activity
                if (isAdded()) {

                    String str = intent.getStringExtra("msg");

                    // A match means the "msg" extra is a substring of the park_SMS string
                    // resource. The flag is set before the row is redrawn so the adapter sees it.
                    if (getString(R.string.park_SMS).contains(str)) {

                        isParkLoading = true;
                        getParkOrderItem(position);
                        travelAdapter.notifyItemChanged(position);

                    }

                }

            }

        };

        //动态注册广播接收器

        mLocalBroadcastManager.registerReceiver(mReceiver, mFilter);

    }

    /**
     * Set true by a matching parking broadcast and reset to false by each loadPage.
     */
    public boolean isParkLoading = false;
}
