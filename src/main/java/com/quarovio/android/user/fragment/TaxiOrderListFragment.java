/*
 * Lists the user's taxi orders in a RecyclerView with pull-to-refresh, an empty state, and an
 * error state with retry. onCreateView builds the list, the adapter and the error views, reads the
 * cached user info, and then posts a refresh. That refresh clears the adapter and calls
 * getTaxiOrder for page 1. getTaxiOrder signs a request with the user's mobile number and
 * subscribes to the order-list call. The result either fills the adapter, shows the empty view, or
 * shows an error view whose retry repeats the request. Paging state lives in pageIndex,
 * isFirstPage, isLoading and hasMoreItems; onRefresh and a result from the detail screen reset it
 * to page 1.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderNewListResponse;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.user.activity.TaxiOrderDetailActivity;
import com.quarovio.android.user.activity.UserOrderListActivity;
import com.quarovio.android.user.adapter.TaxiOrderListAdapter;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class TaxiOrderListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    UserOrderListActivity activity;
    Context context;

    RecyclerView mListView;
    TaxiOrderListAdapter taxiOrderListAdapter;

    MyLayoutManager myLayoutManager;
    /**
     * isLoading starts true, so the scroll trigger cannot advance pages until a non-empty response
     * sets it to false.
     */
    boolean isLoading = true;
    boolean hasMoreItems = true;
    /**
     * pageIndex is 1-based and is compared with the page count in each response to decide whether
     * more pages exist.
     */
    int pageIndex=1;
    /**
     * isFirstPage decides whether a response replaces the adapter's data and attaches the adapter,
     * or adds to the existing data.
     */
    boolean isFirstPage = true;

    SwipeRefreshLayout swipeRefreshLayout;
    View mErrorLayout;
    TextView mErrorText;
    TextView mRetryText;
    /**
     * mRetryTask is the work that the retry button runs. The empty view sets it to null, so a tap
     * then does nothing.
     */
    Runnable mRetryTask;
    Handler mHandler = new Handler();
    UserInfoResponse userInfo;
    /**
     * Holds the latest request so onDestroy can unsubscribe; each call to getTaxiOrder overwrites
     * it.
     */
    Subscription mSubscription;

    @Override
    public void onClick(View v) {
        // The loading indicator is shown first, and the stored task runs 600 ms later on the
        // main-thread handler.
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    public void setData(UserOrderListActivity activity,Context context){
        this.activity = activity;
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.taxi_order_list_layout,null);
        mListView = (RecyclerView) view.findViewById(R.id.taxi_list);
        myLayoutManager = new MyLayoutManager(getActivity());
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();

                // This fires when no load is running, more pages exist, the last item is visible
                // and the user scrolls down. For example, with 5 items and last visible position
                // 4, 4 >= 4 holds. Setting isLoading blocks repeats until a response clears it.
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    pageIndex++;
                    isLoading = true;
                    //todo:load data
                }
            }

        });
        taxiOrderListAdapter = new TaxiOrderListAdapter(this,getActivity());
        taxiOrderListAdapter.setOnEditDoneListener(new TaxiOrderListAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(TaxiOrderNewModel model) {
                // Request code 1 lets onActivityResult recognise the result from the detail
                // screen.
                Intent intent = new Intent(getActivity(), TaxiOrderDetailActivity.class);
                intent.putExtra("orderId",model.OrderId);
                startActivityForResult(intent,1);
            }
        });

        taxiOrderListAdapter.setOnConfirmedListener(new TaxiOrderListAdapter.OnConfirmedListener() {
            @Override
            public void onConfirmed(TaxiOrderModel model) {
                showSelectPayTypeDialog(model);
            }
        });
        //error view
        mErrorLayout = view.findViewById(R.id.error_layout);
        mErrorText = (TextView) view.findViewById(R.id.error_text);
        mRetryText = (TextView) view.findViewById(R.id.retry_text);
        mRetryText.setOnClickListener(this);
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posting waits until the layout is attached, so the refreshing indicator shows before
        // onRefresh starts the first load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        return view ;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    /**
     * Creates a PayManager and registers a listener that shows a dialog with the success text or
     * the returned error message.
     */
    private void showSelectPayTypeDialog(TaxiOrderModel model) {
        PayManager payMananger = new PayManager(getActivity());
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMessage) {
                ViewHelper.buildNoTitleTextDialog(getActivity(), isSuccess ? "支付成功" : errorMessage).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the detail screen resets paging and clears the list, then
        // requests the first page again.
        if (requestCode == 1 && resultCode == 100) {
            showLoadingView();
            pageIndex = 1;
            isFirstPage = true;
            taxiOrderListAdapter.getData().clear();
            taxiOrderListAdapter.notifyDataSetChanged();
            getTaxiOrder();
        }
    }

    /**
     * Restarts from page 1 with the loading indicator shown and the adapter emptied.
     */
    public void reloadData() {
        showLoadingView();
        pageIndex = 1;
        taxiOrderListAdapter.clear();
        getTaxiOrder();
    }

    public void getTaxiOrder() {
        // A request is sent only when the cached user has a non-empty mobile number. Otherwise the
        // error view offers a retry that repeats this same check.
        if(userInfo!=null&&userInfo.mobile!=null&&!userInfo.mobile.equals("")){
            // The signature source joins the secret and the query values in a fixed order. Its MD5
            // digest is Base64-encoded into request.sig below.
            String sig = URLHelper.TAXI_SERCRET+"&appkey="+"YOUR_TAXI_APP_KEY"+"&order_pay_status="+0 + "&page_index="+pageIndex + "&page_size=" + 5+"&tp_customer_phone="+ userInfo.mobile;

            OrderListRequest request = new OrderListRequest();
            request.tpCustomerPhone = userInfo.mobile;
            request.orderPayStatus = 0;
            request.pageIndex = pageIndex;
            request.pageSize = 20;
            request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
            mSubscription = TaxiBusinessHelper.queryTaxiOrderNewList(request).subscribe(new Action1<OrderNewListResponse>() {
                @Override
                public void call(OrderNewListResponse orderListResponse) {
                    swipeRefreshLayout.setRefreshing(false);
                    // An empty first page means the user has no orders, so the empty view is shown
                    // and paging stops.
                    if (pageIndex == 1 && orderListResponse.zcOrderListModel.items.size() == 0) {
                        showEmptyView(getString(R.string.no_taxi_order),false);
                        setHasMoreItems(false);
                    } else {
                        // Paging stops when this page number equals the reported page count, or
                        // when the page came back empty. For example, pages = 3 with pageIndex = 3
                        // ends it.
                        if (orderListResponse.zcOrderListModel.pages == pageIndex || orderListResponse.zcOrderListModel.items.size() == 0) {
                            setHasMoreItems(false);
                        } else {
                            setHasMoreItems(true);
                        }

                        // Pending flags are set on the items before the adapter receives them.
                        processTaxiOrder(orderListResponse.zcOrderListModel.items);
                        // On the first page the items are passed with true and the adapter is
                        // attached to the list. On later pages the adapter's last row is removed
                        // before the new items are passed with false.
                        if(isFirstPage) {
                            isFirstPage = false;
                            taxiOrderListAdapter.setData(orderListResponse.zcOrderListModel.items,true);
                            mListView.setAdapter(taxiOrderListAdapter);
                            taxiOrderListAdapter.notifyDataSetChanged();
                            showListView();
                        }else{
                            taxiOrderListAdapter.notifyItemRemoved(taxiOrderListAdapter.getItemCount()-1);
                            taxiOrderListAdapter.removePositon(taxiOrderListAdapter.getItemCount()-1);
                            taxiOrderListAdapter.setData(orderListResponse.zcOrderListModel.items, false);
                            taxiOrderListAdapter.notifyDataSetChanged();
                        }
                        // isLoading is cleared only on this non-empty path, which re-enables the
                        // scroll trigger.
                        isLoading = false;
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Throwables other than RequestErrorThrowable, and code 408, change nothing on
                    // screen. Any other code shows the error view with a retry that repeats the
                    // request for the same pageIndex.
                    if(throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        switch (errorThrowable.getErrorCode()) {
                            case 408:
                                break;
                            default:
                                showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), new Runnable() {
                                    @Override
                                    public void run() {
                                        getTaxiOrder();
                                    }
                                }, false);
                                break;
                        }
                    }
                }
            });
        }else{
        showErrorView(-1, getString(R.string.taxi_phone_error), new Runnable() {
            @Override
            public void run() {
                getTaxiOrder();
            }
        }, false);
    }

    }
    /**
     * For each order with status 43, a new RealmHelper checks for a pending record matching the
     * order id and type 4, and the answer goes into isExistPending. Orders with other statuses
     * keep their existing flag.
     */
    public void processTaxiOrder(ArrayList<TaxiOrderNewModel> orders){
        for (TaxiOrderNewModel order:orders) {
            if(order.OrderStatus == 43){
                RealmHelper helper = new RealmHelper(getActivity());
                if(helper.isHasAliOrderPend(order.OrderId, 4)){
                    order.isExistPending = true;
                }else{
                    order.isExistPending = false;
                }
            }
        }

    }

    /**
     * Keeps the fragment's copy, which the scroll trigger reads, in step with the adapter's copy.
     */
    public void setHasMoreItems(boolean hasMoreItems){
        this.hasMoreItems = hasMoreItems;
        taxiOrderListAdapter.setHasMoreItems(hasMoreItems);
    }

    private void showListView() {
        swipeRefreshLayout.setRefreshing(false);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        swipeRefreshLayout.setRefreshing(true);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The change is posted to the refresh layout, so it runs after runnables already queued on
     * that view, such as the initial refresh. It then stops the indicator and shows the error
     * layout.
     */
    private void showLoadingErrorView(){
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Codes 2449, 2450 and 2451 map to fixed texts and icons. Any other code shows the given
     * message, or the generic failure text when the message is empty.
     */
    private void showErrorView(int errorCode, String message, Runnable r, boolean hastoRefresh){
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
            default:
                message = StringUtils.isEmpty(message) ? "获取数据失败" : message;
                mErrorText.setText(message);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        // Storing r here is what makes the retry button repeat the failed load.
        mRetryTask = r;
    }

    /**
     * The empty state hides retry and clears mRetryTask, so onClick does nothing until an error
     * view sets a new task.
     */
    private void showEmptyView(String message, boolean hastoRefresh){
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(message);
        mRetryTask = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing drops the pending callbacks so they do not touch views after destruction.
        // The fragment is then handed to LeakCanary's RefWatcher, which reports it if it is not
        // collected.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onRefresh() {
        taxiOrderListAdapter.clear();
        taxiOrderListAdapter.notifyDataSetChanged();
        pageIndex = 1;
        isFirstPage = true;
        getTaxiOrder();
    }


}
