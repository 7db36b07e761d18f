/*
 * Shows a paged, pull-to-refresh list of flight, hotel or train orders, one kind per fragment,
 * picked by setType before the view is created. Each load goes through getFlightOrderList,
 * getHotelOrder or getTrainOrders. Each one sends a request for pageIndex and, on success, either
 * shows an empty message or replaces or appends rows in the matching adapter. On failure it shows
 * an error panel with a retry action. The shared fields pageIndex, isLoading and hasMoreItems keep
 * the scroll listener's next-page loads in step with refreshes and retries, and tapping a row
 * opens a detail screen whose result can trigger a reload from page 1.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.epark.FindModel;
import com.quarovio.android.business.flight.FlightOrderShortModel;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderShortListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersListRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersListResponse;
import com.quarovio.android.business.hotel.HotelOrdersListModel;
import com.quarovio.android.business.train.GetOrderListRequest;
import com.quarovio.android.business.train.GetOrderListResponse;
import com.quarovio.android.business.train.TrainOrderListItemModel;
import com.quarovio.android.business.train.TrainOrderTicketModel;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;
import com.quarovio.android.user.activity.TrainOrderDetailActivity;
import com.quarovio.android.user.adapter.FlightOrderAdapter;
import com.quarovio.android.user.adapter.HotelOrderAdapter;
import com.quarovio.android.user.adapter.TrainOrderAdapter;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * setType must be called before onViewCreated runs, because that switch decides which single
 * adapter is created; the other two adapter fields stay null for the fragment's life.
 */
public class OrderListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The three type constants select the loader, the adapter and the detail screen; any other
     * value attaches no adapter and makes refreshes do nothing.
     */
    public static final int ORDER_TYPE_FLIGHT = 0;
    public static final int ORDER_TYPE_HOTEL = 1;
    public static final int ORDER_TYPE_TRAIN = 2;

    RecyclerView mRecyclerView;
    TrainOrderAdapter trainOrderAdapter;
    HotelOrderAdapter hotelAdapter;
    FlightOrderAdapter flightOrderAdapter;
    /**
     * Defaults to 0, so a fragment whose setType was never called behaves as the flight list.
     */
    int type;
    FindModel parkModel;
    /**
     * Starts true so the scroll listener cannot request page 2 before the first load finishes;
     * each loader sets it true on start and false once a response has been applied or an error
     * handled.
     */
    boolean isLoading = true;
    /**
     * Set from each response by comparing the server's page count with pageIndex; the scroll
     * listener only pages forward while it is true.
     */
    boolean hasMoreItems = false;
    /**
     * 1-based page of the most recent request; the scroll listener increments it before a load,
     * refreshes reset it to 1, and error callbacks step it back.
     */
    int pageIndex = 1;
    SwipeRefreshLayout swipeRefreshLayout;

    View mErrorLayout;
    TextView mErrorText;
    TextView mRetryText;

    /**
     * Bound to the looper of the thread that constructs the fragment; used only to delay the retry
     * task.
     */
    private Handler mHandler = new Handler();
    /**
     * Reload action of the last error: set by showErrorView, cleared by showEmptyView, run by
     * onClick.
     */
    private Runnable mRetryTask;

    public OrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        // Only the retry text uses this listener. With no stored task, as after an empty result,
        // the tap does nothing; otherwise the spinner shows at once and the stored reload runs 600
        // ms later.
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.order_list_fragment, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        // The scroll listener casts the layout manager to LinearLayoutManager, so whatever is set
        // here must be one, or every scroll throws ClassCastException.
        mRecyclerView.setLayoutManager(new MyLayoutManager(getActivity()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Example: if the adapter reports 20 items, the next page is requested when
                // position 19 is the last visible one.
                int lvip = llm.findLastVisibleItemPosition();
                // Both guards keep one page in flight at a time: each loader sets isLoading true
                // at once, so further scroll events during the request are ignored.
                if (!isLoading && hasMoreItems) {
                    if (lvip == llm.getItemCount() - 1) {
                        // Incremented before the request so the loader asks for the next page; the
                        // error callbacks step it back if the request fails.
                        pageIndex++;
                        if (type == ORDER_TYPE_FLIGHT) {
                            getFlightOrderList();
                        } else if (type == ORDER_TYPE_HOTEL) {
                            getHotelOrder();
                        } else if (type == ORDER_TYPE_TRAIN) {
                            getTrainOrders();
                        }
                    }
                }
            }
        });

        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        mRetryText = (TextView) view.findViewById(R.id.retry_text);
        mRetryText.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than called directly, so the first refresh runs after onViewCreated has
        // created the adapter for this type and the spinner is switched on once the view is
        // attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Creates only the adapter that matches type; every row listener starts its detail screen
        // with request code 1, which onActivityResult checks.
        switch (type) {
            case ORDER_TYPE_FLIGHT:
                flightOrderAdapter = new FlightOrderAdapter(this, getActivity().getApplicationContext());
                flightOrderAdapter.setOnClickItemListener(new FlightOrderAdapter.OnClickItemListener() {
                    @Override
                    public void setOnClickItem(FlightOrderShortModel flightOrder) {
                        Intent intent = new Intent(getActivity(), FlightOrderDetailActivity.class);
                        // Flight and hotel pass orderId and train passes id, all under the same
                        // extra key "orderId".
                        intent.putExtra("orderId", flightOrder.orderId);
                        startActivityForResult(intent, 1);
                    }
                });
                mRecyclerView.setAdapter(flightOrderAdapter);
                break;
            case ORDER_TYPE_HOTEL:
                hotelAdapter = new HotelOrderAdapter(this, getActivity().getApplicationContext());
                hotelAdapter.setOnClickItemListener(new HotelOrderAdapter.OnClickItemListener() {
                    @Override
                    public void setOnClickItem(HotelOrdersListModel hotelOrder) {
                        Intent intent = new Intent(getActivity(), HotelOrderDetailActivity.class);
                        intent.putExtra("orderId", hotelOrder.orderId);
                        startActivityForResult(intent, 1);
                    }
                });
                mRecyclerView.setAdapter(hotelAdapter);
                break;
            case ORDER_TYPE_TRAIN:
                trainOrderAdapter = new TrainOrderAdapter(this, getActivity().getApplicationContext());
                trainOrderAdapter.setOnClickItemListener(new TrainOrderAdapter.OnClickItemListener() {
                    @Override
                    public void setOnClickItem(TrainOrderItemViewModel trainOrder) {
                        Intent intent = new Intent(getActivity(), TrainOrderDetailActivity.class);
                        intent.putExtra("orderId", trainOrder.id);
                        startActivityForResult(intent, 1);
                    }
                });
                mRecyclerView.setAdapter(trainOrderAdapter);
                break;
            default:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen started from this list with code 1 that finishes with result code
        // 100 causes a reload; any other result leaves the list as it is.
        if (requestCode == 1 && resultCode == 100) {// refresh
            reloadData();
        }
    }

    /**
     * Must be called before the fragment's view is created; changing it later does not swap the
     * adapter.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Shows the spinner, empties the list and loads page 1. Unlike onRefresh it does not
     * null-check the adapter, so it must only run after onViewCreated has created the adapter for
     * type.
     */
    public void reloadData() {
        showLoadingView();
        this.pageIndex = 1;
        if (type == ORDER_TYPE_FLIGHT) {
            flightOrderAdapter.clear();
            flightOrderAdapter.notifyDataSetChanged();
            getFlightOrderList();
        } else if (type == ORDER_TYPE_HOTEL) {
            hotelAdapter.clear();
            hotelAdapter.notifyDataSetChanged();
            getHotelOrder();
        } else if (type == ORDER_TYPE_TRAIN) {
            trainOrderAdapter.clear();
            trainOrderAdapter.notifyDataSetChanged();
            getTrainOrders();
        }
    }

    /**
     * Hides the spinner and the error panel so the list is visible.
     */
    private void showListView() {
        swipeRefreshLayout.setRefreshing(false);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * Hiding the spinner and showing the panel both wait 2000 ms, while the callers set the
     * panel's texts and retry action at once.
     */
    private void showLoadingErrorView() {
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        }, 2000);

    }

    /**
     * Codes 2449, 2450 and 2451 get fixed messages and icons and ignore errorMessage; any other
     * code shows errorMessage, or a fixed fallback when it is empty. The given runnable becomes
     * the retry action that onClick runs.
     */
    private void showErrorView(int errorCode, String errorMessage, Runnable reloadRunnable) {
        showLoadingErrorView();
        switch (errorCode) {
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
            // errorMessage is shown only in this branch.
            default:
                String error = "获取数据失败";
                if (!StringUtils.isEmpty(errorMessage)) {
                    error = errorMessage;
                }
                mErrorText.setText(error);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        // Colours and the retry text's visibility are set here because showEmptyView changes them
        // for the same views.
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Replaces any earlier retry task, so a retry always repeats the most recent failed load.
        mRetryTask = reloadRunnable;
    }

    /**
     * Reuses the error panel with the empty icon and the given message; the retry text is hidden
     * and the task cleared, so no retry is offered.
     */
    private void showEmptyView(String message) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        mRetryTask = null;
    }

    private void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Requests 10 flight orders for pageIndex using the cached user's uid and corpID. If no user
     * info is cached, no request is sent and isLoading stays true, so the scroll listener cannot
     * page until a later load completes.
     */
    private void getFlightOrderList() {
        isLoading = true;
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;

            request.pageIndex = this.pageIndex;
            request.pageCount = 10;
            request.isNotTravel = false;
            FlightBussinessHelper.getFlightOrderShortList(request).subscribe(new Action1<GetFlightOrderShortListResponse>() {
                @Override
                public void call(GetFlightOrderShortListResponse getFlightOrderShortListResponse) {
                    // isAdded keeps the callback from touching views or resources after the
                    // fragment has left its activity; the response is dropped in that case.
                    if (isAdded()) {
                        // Only an empty first page shows the empty view; an empty later page just
                        // ends paging.
                        if (pageIndex == 1 && (getFlightOrderShortListResponse.orderData == null || getFlightOrderShortListResponse.orderData.orderLists.size() == 0)) {
                            setHasMoreItems(false);
                            showEmptyView(getString(R.string.no_flight_order));
                        } else {
                            // More pages exist while the server's page count differs from
                            // pageIndex and the page was non-empty. Example: pages 3 at pageIndex
                            // 2 with 10 orders keeps paging; at pageIndex 3, or with 0 orders,
                            // paging stops.
                            if (getFlightOrderShortListResponse.orderData != null && getFlightOrderShortListResponse.orderData.pages != pageIndex && getFlightOrderShortListResponse.orderData.orderLists.size() != 0) {
                                hasMoreItems = true;
                                flightOrderAdapter.setHasMoreData(true);
                            } else {
                                hasMoreItems = false;
                                flightOrderAdapter.setHasMoreData(false);
                            }
                            if (getActivity() != null) {
                                if (getFlightOrderShortListResponse.orderData != null) {
                                    // Pending-payment flags are filled in before the orders reach
                                    // the adapter, so rows bind with them already set.
                                    processFlightOrder(getFlightOrderShortListResponse.orderData.orderLists);

                                    // Page 1 replaces the list, as after a refresh; later pages
                                    // are appended.
                                    if (pageIndex == 1) {
                                        flightOrderAdapter.setData(getFlightOrderShortListResponse.orderData.orderLists);
                                    } else {
                                        flightOrderAdapter.addData(getFlightOrderShortListResponse.orderData.orderLists);
                                    }
                                }
                                flightOrderAdapter.notifyDataSetChanged();
                                showListView();
                                // Cleared only after the data is applied, which re-enables paging.
                                isLoading = false;
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isAdded()) {
                        // Only a RequestErrorThrowable shows the error panel; any other throwable
                        // only resets the paging state below.
                        if (throwable instanceof RequestErrorThrowable) {

                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            int code = requestErrorThrowable.getErrorCode();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = getString(R.string.get_flight_order_failed);
                            }
                            // Captured before the rollback below, so a retry asks again for the
                            // page that failed. Example: scrolling moves pageIndex from 2 to 3,
                            // the request fails, pageIndex drops back to 2, and the retry sets it
                            // to 3 again.
                            final int failedPage = pageIndex;
                            showErrorView(code, errorMsg, new Runnable() {
                                @Override
                                public void run() {
                                    pageIndex = failedPage;
                                    getFlightOrderList();
                                }
                            });
                        }
                        // Rolls back the increment made by the scroll listener; the retry action
                        // restores the failed page. The floor of 1 keeps a failed first load at page 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        isLoading = false;
                        // Stops scroll paging until a successful load sets it again.
                        setHasMoreItems(false);
                    }
                }
            });
        }
    }

    /**
     * Same flow as the flight loader, with pages of 20 and no user lookup; the spinner is hidden
     * as soon as any response arrives.
     */
    private void getHotelOrder() {
        isLoading = true;
        GetHotelOrdersListRequest request = new GetHotelOrdersListRequest();
        request.page = pageIndex;
        request.pageSize = 20;
        HotelBussinessHelper.getHotelOrdersList(request).subscribe(new Action1<GetHotelOrdersListResponse>() {
            @Override
            public void call(GetHotelOrdersListResponse getHotelOrdersListResponse) {
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    // data is read without a null check, so the response must carry a list even
                    // when it has no orders.
                    if (pageIndex == 1 && getHotelOrdersListResponse.data.size() == 0) {
                        setHasMoreItems(false);
                        showEmptyView(getString(R.string.no_hotel_order));
                    } else {
                        // Uses the same rule as the flight loader, comparing totalPage with
                        // pageIndex.
                        if (getHotelOrdersListResponse.totalPage != pageIndex && getHotelOrdersListResponse.data.size() != 0) {
                            hasMoreItems = true;
                            hotelAdapter.setHasMoreData(true);
                        } else {
                            hasMoreItems = false;
                            hotelAdapter.setHasMoreData(false);
                        }
                        if (getActivity() != null) {
                            processHotelOrder(getHotelOrdersListResponse.data);

                            if (pageIndex == 1) {
                                hotelAdapter.setData(getHotelOrdersListResponse.data);
                            } else {
                                hotelAdapter.addData(getHotelOrdersListResponse.data);
                            }

                            hotelAdapter.notifyDataSetChanged();
                            showListView();
                            isLoading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isAdded()) {
                    // Here the failed page is captured and the rollback done before the throwable
                    // type is checked, so any error steps the page back and clears isLoading,
                    // while hasMoreItems is cleared only for a RequestErrorThrowable.
                    final int failedPage = pageIndex;
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                        if (StringUtils.isEmpty(error.getMessage())) {
                            errorMsg = getString(R.string.get_hotel_order_failed);
                        } else {
                            errorMsg = error.getMessage();
                        }
                        setHasMoreItems(false);
                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                pageIndex = failedPage;
                                getHotelOrder();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sets isExistPending from the local Realm record only for orders with status 6; other orders
     * keep the value the response gave them. A new RealmHelper is made for each matching order,
     * and this list passes 2 where flight passes 1 and train passes 3.
     */
    private void processHotelOrder(ArrayList<HotelOrdersListModel> hotelOrdersListModels) {
        for (HotelOrdersListModel order : hotelOrdersListModels) {
            if (order.status == 6) {// check for a locally recorded pending payment
                RealmHelper realmHelper = new RealmHelper(getActivity());
                order.isExistPending = realmHelper.isHasAliOrderPend(order.orderId, 2);
            }
        }
    }

    /**
     * Requests 20 train orders for pageIndex with every filter field set to an empty string.
     * Unlike the other loaders, its success callback leaves the adapter update to
     * processTrainOrders.
     */
    private void getTrainOrders() {
        isLoading = true;
        GetOrderListRequest request = new GetOrderListRequest();
        request.page = pageIndex;
        request.pageSize = 20;

        request.startDate = "";
        request.endDate = "";
        request.id = "";
        request.payStatus = "";
        request.status = "";
        TrainBusinessHelper.getOrderList(request).subscribe(new Action1<GetOrderListResponse>() {
            @Override
            public void call(GetOrderListResponse getOrderListResponse) {
                if (isAdded()) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (pageIndex == 1 && getOrderListResponse.items.size() == 0) {
                        setHasMoreItems(false);
                        showEmptyView(getString(R.string.no_train_order));
                    } else {
                        if (getOrderListResponse.pages != pageIndex && getOrderListResponse.items.size() != 0) {
                            hasMoreItems = true;
                            trainOrderAdapter.setHasMoreData(true);
                        } else {
                            hasMoreItems = false;
                            trainOrderAdapter.setHasMoreData(false);
                        }
                        if (getActivity() != null) {
                            // processTrainOrders converts the items, sets or appends them and
                            // notifies the adapter, so nothing else here touches
                            // trainOrderAdapter.
                            processTrainOrders(getOrderListResponse.items);

                            showListView();
                            isLoading = false;
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isAdded()) {
                    final int failedPage = pageIndex;
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        String errorMsg;
                        if (StringUtils.isEmpty(error.getMessage())) {
                            errorMsg = getString(R.string.get_train_order_failed);
                        } else {
                            errorMsg = error.getMessage();
                        }
                        setHasMoreItems(false);
                        showErrorView(error.getErrorCode(), errorMsg, new Runnable() {
                            @Override
                            public void run() {
                                pageIndex = failedPage;
                                getTrainOrders();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Converts each server item into a TrainOrderItemViewModel, reading only the first ticket of
     * each order, then replaces the adapter's list on page 1 or appends on later pages. A null or
     * empty list returns before the adapter is touched.
     */
    private void processTrainOrders(List<TrainOrderListItemModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        ArrayList<TrainOrderItemViewModel> result = new ArrayList<>();
        PrettyTime p;
        // Relative creation times are phrased in English or Chinese, depending on
        // CommonHelper.isEnlishLanuage.
        if (CommonHelper.isEnlishLanuage(getActivity())) {
            p = new PrettyTime(Locale.ENGLISH);
        } else {
            p = new PrettyTime(Locale.CHINESE);
        }
        for (TrainOrderListItemModel item : data) {
            TrainOrderItemViewModel contract = new TrainOrderItemViewModel();
            contract.id = item.Id;
            contract.status = item.status;
            contract.amount = item.amount;

            String createTime = item.createTime;
            // Takes the text between the first "(" and the first ")" as epoch milliseconds; for
            // "x(12345)" that is 12345. A value without both parentheses or with non-numeric text
            // throws, and no row of this page reaches the adapter, since the adapter is only
            // updated after the loop.
            String dateString = createTime.substring(createTime.indexOf("(") + 1, createTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);

            Date date = new Date();
            date.setTime(lTime);
            // createDate holds the formatted absolute time and createTime the PrettyTime relative
            // phrase for the same instant.
            contract.createDate = DateUtils.formatDateWithTime(date);
            contract.createTime = p.format(date);

            // Each order must have at least one ticket; any further tickets are ignored for the
            // row.
            TrainOrderTicketModel ticket = item.tickets.get(0);

            contract.seatName = ticket.orgSeatName;
            contract.trainNumber = ticket.trainNumber;
            contract.ticketQuatity = ticket.ticketQuatity;
            contract.ticketPrice = ticket.ticketOrgUnitPrice;
            contract.fromStation = ticket.fromStation;
            contract.toStation = ticket.toStation;
            contract.rcCode = ticket.rcCode;
            String departDate = ticket.departDate;
            // Depart and arrive use the same parenthesised-millisecond form; the number is turned
            // into a string by DateUtils.getDateFromLong2, parsed back with dateFromString and
            // formatted with formatDate, while clock times come separately from departTime and
            // arriveTime.
            String departDateSubstring = departDate.substring(departDate.indexOf("(") + 1, departDate.indexOf(")"));
            String departDateString = DateUtils.getDateFromLong2(Long.parseLong(departDateSubstring));
            Date departDateValue = DateUtils.dateFromString(departDateString);


            contract.departDate = DateUtils.formatDate(departDateValue);

            String arriveDate = ticket.arriveDate;
            String arriveDateSubstring = arriveDate.substring(arriveDate.indexOf("(") + 1, arriveDate.indexOf(")"));
            String arriveDateString = DateUtils.getDateFromLong2(Long.parseLong(arriveDateSubstring));
            Date arriveDateValue = DateUtils.dateFromString(arriveDateString);

            contract.arriveDate = DateUtils.formatDate(arriveDateValue);

            contract.departTime = ticket.departTime;
            contract.arriveTime = ticket.arriveTime;

            contract.persons = item.persons;
            // Train orders are checked for status 1 and pass 3 to the lookup, unlike the hotel
            // rule of status 6 and 2.
            if (item.status == 1) {// check for a locally recorded pending payment
                RealmHelper realmHelper = new RealmHelper(getActivity());
                contract.isExistPending = realmHelper.isHasAliOrderPend(item.Id, 3);
            }
            result.add(contract);
        }
        // Page 1 replaces the list and later pages append, matching the other two loaders.
        if (pageIndex == 1) {
            trainOrderAdapter.setData(result);
        } else {
            trainOrderAdapter.addData(result);
        }
        trainOrderAdapter.notifyDataSetChanged();

    }

    /**
     * Flags only flight orders with status 1, passing 1 to the lookup; the list is iterated
     * directly, so it must not be null.
     */
    private void processFlightOrder(ArrayList<FlightOrderShortModel> flightOrders) {
        for (FlightOrderShortModel orderModel : flightOrders) {
            if (orderModel.status == 1) {// check for a locally recorded pending payment
                RealmHelper realmHelper = new RealmHelper(getActivity());
                orderModel.isExistPending = realmHelper.isHasAliOrderPend(orderModel.orderId, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the fragment is destroyed, LeakCanary's RefWatcher watches it so that the fragment
        // still being reachable after garbage collection gets reported.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        switch (type) {
            case OrderListFragment.ORDER_TYPE_FLIGHT:
                if (flightOrderAdapter != null) {
                    flightOrderAdapter.clear();
                    flightOrderAdapter.notifyDataSetChanged();
                }
                getFlightOrderList();
                break;
            case OrderListFragment.ORDER_TYPE_HOTEL:
                if (hotelAdapter != null) {
                    hotelAdapter.clear();
                    hotelAdapter.notifyDataSetChanged();
                }
                getHotelOrder();

                break;
            case OrderListFragment.ORDER_TYPE_TRAIN:
                if (trainOrderAdapter != null) {
                    trainOrderAdapter.clear();
                    trainOrderAdapter.notifyDataSetChanged();
                }
                getTrainOrders();
                break;
            default:
                break;
        }
        Log.e("on Refresh====","on");
    }
}
