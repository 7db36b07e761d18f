/*
 * Shows a paged list of approval orders for the cached user, ten per page from
 * CommonBusinessHelper.getApprovalList, in a UserHotelApprovalOrderAdapter. onCreateView binds the
 * views, shows the loading state and calls loadHotelData, which fetches page one through
 * getApproveList. Pull-to-refresh and a qualifying result from a detail screen clear the adapter
 * and fetch page one again. Scrolling to the last item while not loading and with more items left
 * calls loadNextPage, which reuses the shared request and advances its pageIndex. The screen state
 * is switched by toggling the loading and error layouts, and the error state keeps a Runnable that
 * the retry text reposts.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.GetApprovalListRequest;
import com.quarovio.android.business.account.GetApprovalListResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.activity.ApprovalDetailActivity;
import com.quarovio.android.user.activity.HotelApprovalDetailActivity;
import com.quarovio.android.user.activity.TrainApprovalDetailActivity;
import com.quarovio.android.user.adapter.UserHotelApprovalOrderAdapter;
import com.quarovio.android.user.viewModel.UserApprovalOrderViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelApprovalOrderListFragment extends Fragment {

    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;

    @Bind(R.id.loading_layout)
    View mLoadingView;

    @Bind(R.id.error_layout)
    View mErrorLayout;

    @Bind(R.id.error_text)
    TextView mErrorText;

    @Bind(R.id.retry_text)
    TextView mRetryText;

    /**
     * Set by showErrorView to the action that repeats the failed request and cleared by
     * showEmptyView; retry does nothing while it is null.
     */
    private Runnable mRetryTask;
    /**
     * Pending posts on this Handler are all removed in onDestroy, so a queued retry task does not
     * run after the fragment is destroyed.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the subscription of the latest first-page request so onDestroy can unsubscribe it.
     */
    private Subscription mListSubscription;

    boolean isNextReject = false;
    boolean isNotReject = false;


    boolean hasMoreItems = true; //下一页是否有更多数据
    /**
     * Starts true so the scroll listener cannot ask for a next page before the first page has
     * arrived; it is cleared when a page is appended and in the error handlers.
     */
    boolean isLoading = true; //是否正在加载数据
    boolean isreject = false;

    UserHotelApprovalOrderAdapter approvalOrderAdapter;
    UserApprovalOrderViewModel approvalOrderViewModel;
    MyLayoutManager myLayoutManager;
    ApprovalDTO data;
    String reasonString;
    /**
     * Shared by getApproveList and loadNextPage: the first creates it with pageIndex 1 and page
     * size 10, and the second increments pageIndex on that same object, so loadNextPage relies on
     * getApproveList having run first.
     */
    GetApprovalListRequest request;
    ArrayList<String> s;
    /**
     * Shows the loading layout and runs the stored task after 600 ms rather than at once; with no
     * task, as after showEmptyView, the click has no effect.
     */
    @OnClick(R.id.retry_text)
    public void retry() {
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.approval_order_list_layout, null);
        // Binding has to come before showLoadingView and the list setup, since both use the fields
        // filled in here.
        ButterKnife.bind(this, view);
        showLoadingView();
        approvalOrderViewModel = new UserApprovalOrderViewModel();

        myLayoutManager = new MyLayoutManager(getActivity());

        mRecycleListView.setLayoutManager(myLayoutManager);
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();

                // Example: with 10 items in the layout manager, positions run 0 to 9, so a
                // downward scroll (dy > 0) that brings position 9 into view meets lastVisibleItem
                // >= 9 and starts page two. isLoading is set before the call so later scroll
                // events do not start a second request while this one is pending.
                if (!isLoading && hasMoreItems && lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                    isLoading = true;
                    loadNextPage();

                }
            }
        });

        approvalOrderAdapter = new UserHotelApprovalOrderAdapter(getActivity());
        approvalOrderAdapter.setFragment(HotelApprovalOrderListFragment.this);
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the request, and getApproveList then starts again at
                // page one with a new request object.
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                getApproveList();
            }
        });
        mRecycleListView.setAdapter(approvalOrderAdapter);

        loadHotelData();
        Bus.getDefault().register(this);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The home item is reported as handled without doing anything, so the default handling
        // does not run for it.
        if (itemId == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 is the one toApprovalDetailActivity uses; only result code 100 from
        // that screen causes a full reload of page one with the loading layout.
        if (requestCode == 200 && resultCode == 100) {
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadHotelData();
        }
    }

    /**
     * 获取审批订单列表
     */
    private void getApproveList() {
        // With no cached user info nothing is requested, and the view stays in whatever state it
        // was in, such as the loading layout.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            request = new GetApprovalListRequest();
            request.uid = userInfo.uid;
            request.pageIndex = 1;
            request.pageSize = 10;
            mListSubscription = CommonBusinessHelper.getApprovalList(request)
                    .subscribe(new Action1<GetApprovalListResponse>() {
                        @Override
                        public void call(GetApprovalListResponse response) {

                            // A first page with a null tag is shown as the empty state with no
                            // retry; isLoading is not cleared on this path.
                            if (request.pageIndex == 1 && response.list.tag == null) {
                                mLayoutSwipeRefresh.setRefreshing(false);
                                showEmptyView(getString(R.string.can_not_find_approval_order));
                            } else {

                                // A page shorter than the page size of 10 is treated as the last
                                // page. For example, 7 results set hasMoreItems to false in both
                                // the fragment and the adapter. Exactly 10 results leave paging
                                // open, even if no further page exists.
                                if (response.list.tag.approvals.size() < 10) {
                                    hasMoreItems = false;
                                    approvalOrderAdapter.setHasMoreItems(false);
                                } else {
                                    hasMoreItems = true;
                                    approvalOrderAdapter.setHasMoreItems(true);
                                }
                                // Results are appended, so a reload has to clear the adapter
                                // first, as refresh and onActivityResult do.
                                approvalOrderAdapter.addAll(response.list.tag.approvals);
                                approvalOrderAdapter.notifyDataSetChanged();
                                mLayoutSwipeRefresh.setRefreshing(false);
                                showListView();
                                isLoading = false;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mLayoutSwipeRefresh.setRefreshing(false);
                            // Only RequestErrorThrowable errors change the view; any other
                            // throwable just stops the refresh spinner.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                String errorMsg = requestErrorThrowable.getMessage();
                                isLoading = false;
                                if (StringUtils.isEmpty(errorMsg)) {
                                    errorMsg = getString(R.string.user_violation_order_fail);
                                }
                                // The stored task fetches page one again; retry shows the loading
                                // layout before it runs.
                                showErrorView(approvalOrderViewModel.approvalCode, errorMsg, new Runnable() {
                                    @Override
                                    public void run() {
                                        getApproveList();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * 加载下一页数据
     */
    public void loadNextPage() {
        // pageIndex is incremented before the call and decremented in the error handler, so a
        // failed page is requested again on the next qualifying scroll.
        request.pageIndex++;
        CommonBusinessHelper.getApprovalList(request)
                .subscribe(new Action1<GetApprovalListResponse>() {
                    @Override
                    public void call(GetApprovalListResponse response) {
                        if (response.list.tag == null) {
                            // A null tag ends paging here: the adapter's last row is reported
                            // removed and then dropped, with the index taken from the current item
                            // count.
                            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.notifyDataSetChanged();
                        } else {
                            if (response.list.tag.approvals.size() < 10) {
                                hasMoreItems = false;
                                approvalOrderAdapter.setHasMoreItems(false);
                            } else {
                                hasMoreItems = true;
                                approvalOrderAdapter.setHasMoreItems(true);
                            }
                            initNextData(response);
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        request.pageIndex--;
                        // isLoading is cleared after a failure, so scrolling can start
                        // another page load.
                        isLoading = false;
                        // Only the adapter's flag is set back to true; the fragment's hasMoreItems
                        // keeps its previous value.
                        approvalOrderAdapter.setHasMoreItems(true);
                    }
                });
    }

    /**
     * 显示下一页订单列表
     */
    public void initNextData(GetApprovalListResponse response) {
        if (request.pageIndex == 1 && response.list.tag.approvals.size() == 0) {
            showEmptyView(getString(R.string.can_not_find_approval_order));
        } else {
            // The adapter's last row is dropped before the new approvals are appended and the list
            // is redrawn; isLoading is cleared only in this branch, which makes scroll paging
            // possible again.
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePositon(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(response.list.tag.approvals);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }

    }

    /**
     * 校验是否已选择驳回理由
     */
    private boolean checkValue() {
        // A null reason and an empty reason both count as none chosen; the toast is attached to
        // the activity's content view.
        if (reasonString == null || reasonString.equals("")) {
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    getString(R.string.select_rejection_reason));
            return false;
        }
        return true;
    }

    /**
     * 加载酒店数据
     */
    public void loadHotelData() {
        // Used for the first load and after a detail screen returns. Pull-to-refresh calls
        // getApproveList directly and skips the loading layout, since the swipe spinner is already
        // showing.
        showLoadingView();
        getApproveList();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Passing null removes every pending post, including a retry task queued by retry.
        mHandler.removeCallbacksAndMessages(null);
        // This is null if getApproveList never subscribed, for example when no user info was
        // cached.
        if (mListSubscription != null) {
            mListSubscription.unsubscribe();
        }
    }

    private void rejectReason() {
        // This local request hides the field of the same name, so the paging request is left
        // untouched.
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(request)
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> strings) {
                        s = strings;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


    }

    public void toApprovalDetailActivity(ApprovalDTO model, int orderType) {

        Intent intent = new Intent();
        // orderType 0, 1 and 2 pick ApprovalDetailActivity, HotelApprovalDetailActivity and
        // TrainApprovalDetailActivity; any other value leaves the intent without a target class.
        switch (orderType) {
            case 0:
                intent.setClass(getActivity(), ApprovalDetailActivity.class);
                break;
            case 1:
                intent.setClass(getActivity(), HotelApprovalDetailActivity.class);
                break;
            case 2:
                intent.setClass(getActivity(), TrainApprovalDetailActivity.class);
                break;
            default:
                break;
        }
        intent.putExtra("isUserApproval", false);
        intent.putExtra("model", model);
        // Request code 200 is the value onActivityResult checks before reloading.
        startActivityForResult(intent, 200);
    }

    /**
     * 显示列表
     */
    private void showListView() {
        // Both overlays are hidden, leaving the list visible; none of these helpers changes the
        // list's own visibility.
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载中
     */
    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * 显示加载异常
     */
    private void showLoadingErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示异常界面
     */
    private void showErrorView(int code, String msg, Runnable task) {
        // The error layout is made visible before the message and icon are chosen.
        showLoadingErrorView();

        // Codes 2449 and 2450 get fixed messages with the network-error icon, and 2451 gets a
        // fixed message with the generic error icon; all three ignore msg. Any other code shows
        // msg, or a fixed fallback when msg is empty, with the network-error icon.
        switch (code) {
            case 2449:
                mErrorText.setText("\u65e0\u7f51\u7edc\u94fe\u63a5,\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2450:
                mErrorText.setText("\u8fde\u63a5\u8d85\u65f6,\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u91cd\u8bd5");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
            case 2451:
                mErrorText.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
                break;
            default:
                msg = StringUtils.isEmpty(msg) ? "\u83b7\u53d6\u6570\u636e\u5931\u8d25" : msg;
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }

        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);

        // The task is stored last, so the next retry click repeats the request that failed.
        mRetryTask = task;
    }

    /**
     * Uses the same layout as the error state, but hides the retry text and clears the task, so an
     * empty result cannot be retried by clicking.
     */
    private void showEmptyView(String msg) {
        showLoadingErrorView();
        mRetryText.setVisibility(View.GONE);
        mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mErrorText.setText(msg);
        mRetryTask = null;
    }

}
