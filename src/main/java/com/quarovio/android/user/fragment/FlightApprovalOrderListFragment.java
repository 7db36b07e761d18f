/*
 * Lists approval orders fetched for the cached user in a paged, pull-to-refresh RecyclerView, and
 * lets the user approve or reject an order through dialogs. onCreateView binds the views,
 * prefetches reject reasons and loads page 1. Scrolling to the last row loads the next page of 10
 * by advancing one shared request, with isLoading and hasMoreItems deciding when that may happen.
 * A successful approve or reject clears the adapter and reloads from page 1. A one-second timer
 * periodically re-fetches page 1 while a loaded page holds an order with status 0 or 3 that the
 * adapter's currentPerson check accepts, and local push broadcasts with certain action codes
 * refresh a single order.
 */
package com.quarovio.android.user.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.ApprovedApprovalRequest;
import com.quarovio.android.business.account.ApprovedApprovalResponse;
import com.quarovio.android.business.account.GetApprovalInfoRequest;
import com.quarovio.android.business.account.GetApprovalInfoResponse;
import com.quarovio.android.business.account.GetOperatedApprovalListRequest;
import com.quarovio.android.business.account.GetOperatedApprovalListResponse;
import com.quarovio.android.business.account.TurnDownApprovalRequest;
import com.quarovio.android.business.account.TurnDownApprovalResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.common.activity.SelectApprovalGroupActivity;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.activity.ApprovalDetailActivity;
import com.quarovio.android.user.activity.HotelApprovalDetailActivity;
import com.quarovio.android.user.activity.TrainApprovalDetailActivity;
import com.quarovio.android.user.adapter.UserApprovalOrderAdapter;
import com.quarovio.android.user.viewModel.UserApprovalOrderViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class FlightApprovalOrderListFragment extends Fragment {
    @Bind(R.id.list_view)
    RecyclerView mRecycleListView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mLayoutSwipeRefresh;//下拉刷新试图组件
    @Bind(R.id.loading_layout)
    View mLoadingView;
    @Bind(R.id.error_layout)
    View mErrorLayout;
    @Bind(R.id.error_text)
    TextView mErrorText;
    @Bind(R.id.retry_text)
    TextView mRetryText;
    UserApprovalOrderAdapter approvalOrderAdapter;
    UserApprovalOrderViewModel approvalOrderViewModel;
    UserInfoResponse userInfo;
    private Handler mHandler = new Handler();
    /**
     * Retry action set by showErrorView and cleared by showEmptyView; retry() does nothing while
     * it is null.
     */
    private Runnable mRetryTask;
    /**
     * data is the order last passed to the edit-finished listener and is read by nextApproval.
     * fixModel is the order last opened in a detail screen, and onActivityResult overwrites its
     * status.
     */
    ApprovalDTO data, fixModel;
    /**
     * Rejection reason chosen in the spinner, and the free-text remark typed in the approve or
     * reject dialog. Both are reset to empty before each reject dialog opens.
     */
    String reasonString,remarkString;
    /**
     * Reject reasons from rejectReason(). This stays null until that request succeeds, and spinner
     * position p maps to index p - 1.
     */
    ArrayList<String> s;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * Set to true when the user confirms the dialog shown for error code 120006, just before the
     * reject is sent again.
     */
    boolean isNextReject = false;

    /**
     * Set to true when the user confirms the dialog shown for error code 120007; nothing else
     * happens there.
     */
    boolean isNotReject = false;

    /**
     * Whether the last page came back with 10 items. The scroll listener loads another page only
     * while this is true.
     */
    boolean hasMoreItems = true;

    /**
     * Paging request shared by getApproveList, which creates it at page 1, and loadNextPage, which
     * advances its pageIndex. It stays null until a first-page request is built.
     */
    GetOperatedApprovalListRequest request;

    /**
     * Starts true, so scrolling cannot trigger loadNextPage before page 1 has arrived. The scroll
     * listener sets it true again while a page request runs, and the page response handlers clear
     * it.
     */
    boolean isLoading=true;

    MyLayoutManager myLayoutManager;

    /**
     * Click handler for retry_text. It shows the loading view and runs the stored retry task after
     * 600 ms; once showEmptyView has cleared the task, a click does nothing.
     */
    @OnClick(R.id.retry_text)
    public void retry() {
        if (mRetryTask != null) {
            showLoadingView();
            mHandler.postDelayed(mRetryTask, 600);
        }
    }

    /**
     * True when the last edit-finished event asked for a reject rather than an approve.
     */
    boolean isreject=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations happen once per fragment instance and are undone in onDestroy.
        registerReceiver();
        Bus.getDefault().register(this);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so no layout params from a container are
        // applied. ButterKnife must bind before any bound view below is touched.
        View view = inflater.inflate(R.layout.approval_order_list_layout, null);
        ButterKnife.bind(this, view);
        showLoadingView();
        approvalOrderViewModel = new UserApprovalOrderViewModel();
        myLayoutManager = new MyLayoutManager(getActivity());
        mRecycleListView.setLayoutManager(myLayoutManager);
        // Cached user info handed to the adapter and later read by getListTen. getApproveList and
        // the approve and reject calls read the cache again themselves.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        mRecycleListView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 10 rows, last visible index 9 and an upward drag (dy > 0), the
                // test 9 >= 10 - 1 holds, so the next page is requested if paging is idle and more
                // items exist.
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                //dy>0 上滑
                if(!isLoading && hasMoreItems && lastVisibleItem>=totalItemCount-1&& dy>0) {
                    // Set before the call so that further scroll events during the request cannot
                    // fire a second page load.
                    isLoading = true;
                    loadNextPage();
                }

            }
        });

        approvalOrderAdapter = new UserApprovalOrderAdapter(getActivity(), userInfo);
        approvalOrderAdapter.setFragment(this);
        approvalOrderAdapter.setOnEditFinishedListener(new UserApprovalOrderAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(ApprovalDTO model,boolean isReject) {
                data = model;
                isreject = isReject;
                if(isreject) {
                    // Clearing both fields forces a fresh reason choice, because checkValue
                    // refuses an empty reasonString.
                    reasonString="";
                    remarkString="";
                    rejectDialog(model).show();
                }else {
                    throughApprovalDialog(model);
                }
            }
        });
        mLayoutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the list and restarts paging from page 1 without showing
                // the loading view. The response handlers stop the refresh spinner.
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                getApproveList();
            }
        });
        mRecycleListView.setAdapter(approvalOrderAdapter);
        // Prefetches reject reasons so the spinner can be filled when a reject dialog opens.
        rejectReason();
        loadData();
        return view;
    }

    /**
     * The home item is consumed with no action, so it never reaches the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches toApprovalDetailActivity. A status extra of 10, which is also
        // the default when the extra is absent, leaves fixModel unchanged; any other value is
        // copied into its approvalStatus.
        if(requestCode==200){
            if(data.getIntExtra("status",10)!=10)
                fixModel.approvalStatus =  data.getIntExtra("status",0);
            approvalOrderAdapter.notifyDataSetChanged();
        }
        // Result code 100 from that screen discards the list and reloads it from page 1 with the
        // loading view.
        if (requestCode == 200 && resultCode == 100) {
            approvalOrderAdapter.clearData();
            approvalOrderAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    /**
     * Starts paging over: it builds a new page-1 request of size 10, stores it in the request
     * field for loadNextPage, and fills the adapter from the response. Nothing is sent when no
     * user info is cached.
     */
    private void getApproveList() {
        UserInfoResponse userInfo = CacheManager.getInstance()
                .getUserInfo(getActivity().getApplicationContext());
        if (userInfo != null) {
            request = new GetOperatedApprovalListRequest();
            request.uId = userInfo.uid;
            request.pageIndex =1;
            request.pageSize = 10;
            CommonBusinessHelper.getOperatedApprovalList(request)
                    .subscribe(new Action1<GetOperatedApprovalListResponse>() {
                        @Override
                        public void call(GetOperatedApprovalListResponse response) {

                            // A missing tag on page 1 is treated as no orders, so the empty view,
                            // which has no retry, replaces the list.
                            if(request.pageIndex==1 &&response.list.tag ==null){
                                mLayoutSwipeRefresh.setRefreshing(false);
                                showEmptyView(getString(R.string.can_not_find_approval_order));
                            }else {
                                // A page of 10 or more items means another page may follow. For
                                // example, 7 items sets hasMoreItems to false and stops scroll
                                // paging.
                                if (response.list.tag.approvals.size()>=10&&response.list.tag!=null) {
                                    hasMoreItems = true;
                                    approvalOrderAdapter.setHasMoreItems(true);
                                } else {
                                    hasMoreItems = false;
                                    approvalOrderAdapter.setHasMoreItems(false);
                                }

                                // Runs before the items are added, so this page alone decides
                                // whether the refresh timer starts or stops.
                                isRefreshTenStatus(response.list.tag.approvals);
                                approvalOrderAdapter.addAll(response.list.tag.approvals);
                                approvalOrderAdapter.notifyDataSetChanged();
                                mLayoutSwipeRefresh.setRefreshing(false);
                                showListView();
                                // Only from this point can the scroll listener request page 2.
                                isLoading = false;

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mLayoutSwipeRefresh.setRefreshing(false);
                            // Only RequestErrorThrowable errors show the error view and clear
                            // isLoading. Any other error just stops the refresh spinner.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                String errorMsg = requestErrorThrowable.getMessage();
                                isLoading=false;
                                if (StringUtils.isEmpty(errorMsg)) {
                                    errorMsg =
                                            getString(
                                                    R.string.user_violation_order_fail);
                                }
                                // Retry on the error view repeats this whole first-page load.
                                showErrorView(
                                        approvalOrderViewModel.approvalCode,
                                        errorMsg,
                                        new Runnable() {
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

    public void loadNextPage(){
        // Advances the shared request in place, so getApproveList must have created it first. The
        // isLoading gate ensures this, because isLoading only turns false after that request
        // exists.
        request.pageIndex++;
        CommonBusinessHelper.getOperatedApprovalList(request)
                .subscribe(new Action1<GetOperatedApprovalListResponse>() {
                    @Override
                    public void call(GetOperatedApprovalListResponse response) {
                        // When a later page has no tag, the adapter's last row is dropped and
                        // nothing is added. isLoading stays true on this path, so no further
                        // scroll paging happens until a reload.
                        if(response.list.tag ==null){
                            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.removePosition(approvalOrderAdapter.getItemCount() - 1);
                            approvalOrderAdapter.notifyDataSetChanged();
                        }else {
                            // Fewer than 10 items marks this page as the last. For example, 4
                            // items sets hasMoreItems to false.
                            if (response.list.tag.approvals.size()<10) {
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
                        // Rolls pageIndex back so that the next scroll asks for the same page
                        // again. For example, a failed page 3 leaves the request at 2, and the
                        // next attempt requests 3.
                        request.pageIndex--;
                        isLoading = false;
                        approvalOrderAdapter.setHasMoreItems(true);
                    }
                });

    }

    /**
     * Appends a later page: it drops the adapter's last row, adds the new items and reopens scroll
     * paging.
     */
    public void initNextData(GetOperatedApprovalListResponse response){
        if(request.pageIndex==1 &&response.list.tag.approvals.size() ==0){
            showEmptyView(getString(R.string.can_not_find_approval_order));
        }else {

            // Both calls use the index of the current last row. notifyDataSetChanged afterwards
            // redraws the whole list.
            approvalOrderAdapter.notifyItemRemoved(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.removePosition(approvalOrderAdapter.getItemCount() - 1);
            approvalOrderAdapter.addAll(response.list.tag.approvals);
            approvalOrderAdapter.notifyDataSetChanged();
            isLoading = false;
        }
    }

    /**
     * Builds the reject dialog for one order without showing it. The dialog holds a reason spinner
     * and a remark field; its confirm button stores the remark and closes the dialog only when
     * reject accepts the input.
     */
    public Dialog rejectDialog(ApprovalDTO model){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);
        final TextView remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        final Spinner spinner_reason = (Spinner) view.findViewById(R.id.spinner_reason);

        // The spinner's prompt text is passed to the adapter, so list position 0 is not a reason
        // from s.
        ReasonAdapter tagAdapter = new ReasonAdapter(getActivity().getApplicationContext(), spinner_reason.getPrompt().toString());
        // When the reasons have not arrived yet, a new fetch starts, but it does not refill this
        // dialog's adapter.
        if (s != null)
            tagAdapter.addAll(s);
        else
            rejectReason();

        spinner_reason.setAdapter(tagAdapter);
        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //默认情况下，第0个Item会被选中，所以我们设置如果选中第0个item的话，就不保存
                if(position!=0){
                    // Example: position 2 selects s.get(1). Selecting position 0 leaves
                    // reasonString as it was.
                    reasonString = s.get(position-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        MaterialDialog dialog = ViewHelper.buildDialog(getActivity(), R.string.rejection_reason,
                view, new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        remarkString = remarkReason.getText().toString();
                        // reject returns false when no reason is set, so the dialog stays open for
                        // the user to pick one.
                        if(reject(model))
                        dialog.dismiss();
                    }
                });
        return dialog;

    }

    /**
     * Validates the reason, shows a non-cancelable progress dialog and sends the turn-down
     * request. It returns true once the request is sent, before any response arrives, and returns
     * false without sending when no reason is chosen.
     */
    private boolean reject(final ApprovalDTO model) {
        if(checkValue()) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.show(getFragmentManager(), "");

            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
            TurnDownApprovalRequest request = new TurnDownApprovalRequest();
            request.uid = userInfo.uid;
            request.approvalId = model.approvalID;
            request.shortLinkType =9;
            // The remark is the reason and the typed text joined by a comma; for example, reason R
            // and text T give R,T. With no typed text, the remark is the reason alone.
            if(remarkString!=null&&!remarkString.equals(""))
                request.remark = reasonString+","+remarkString;
            else
                request.remark =reasonString;

            CommonBusinessHelper.turnDownApproval(request)
                .subscribe(new Action1<TurnDownApprovalResponse>() {
                    @Override
                    public void call(TurnDownApprovalResponse response) {
                        progressDialog.loadSuccess(response.resultStr);
                        // After a successful reject only the reason is cleared, and the list is
                        // rebuilt from page 1.
                        reasonString="";
                        approvalOrderAdapter.clearData();
                        approvalOrderAdapter.notifyDataSetChanged();
                        loadData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMsg = "";
                        int code = 0;
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            errorMsg = requestErrorThrowable.getMessage();
                            code = requestErrorThrowable.getErrorCode();
                            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                        }
                        // Error 120006 shows a confirm dialog. Its positive button sets
                        // isNextReject and sends the same reject again with the current reason and
                        // remark.
                        if(code==120006){
                            ViewHelper.buildNoTitleTextDialog(getActivity(),  errorMsg, new ViewHelper.OnPositiveBtnClickedListener() {
                                @Override
                                public void onPositiveBtnClicked(MaterialDialog dialog) {
                                    isNextReject =true;
                                    reject(model);
                                }
                            }).show();
                            progressDialog.dismissAllowingStateLoss();
                        }else if(code == 120007){
                            // Error 120007 shows a dialog whose positive button only sets
                            // isNotReject; no request follows.
                            ViewHelper.buildNoTitleTextDialog2(getActivity(),  errorMsg, new ViewHelper.OnPositiveBtnClickedListener() {
                                @Override
                                public void onPositiveBtnClicked(MaterialDialog dialog) {
                                        isNotReject = true;
                                }
                            }).show();
                            progressDialog.dismissAllowingStateLoss();
                        }else {
                            // Any other error reports failure in the progress dialog. Errors that
                            // are not RequestErrorThrowable arrive here with an empty message and
                            // error code 0.
                            progressDialog.loadFailed(errorMsg);
                            progressDialog.loadFailed(errorMsg);
                        }
                    }
                });
            return true;
        }else
            return false;
    }

    /**
     * Requires a non-empty reasonString and shows a toast prompt otherwise. The remark may be
     * empty.
     */
    private boolean checkValue(){
        if(reasonString==null||reasonString.equals("")){
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
            return false;
        }else
            return true;


    }
    /**
     * Approve confirmation dialog with an optional remark. Cancel only closes it; confirm closes
     * it, stores the remark and calls throughApproval.
     */
    private void throughApprovalDialog( final ApprovalDTO model) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.pass_approval_sure);
        builder.positiveText(R.string.pass);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.approval_normal);
        builder.positiveColorRes(R.color.approval_normal);
        builder.customView(view, false);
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
                remarkString = remark.getText().toString();
                if(throughApproval(model)){
                    dialog.dismiss();
                }
            }
        });
        builder.build().show();

    }

    /**
     * Starts SelectApprovalGroupActivity with the approval id of data and the current
     * remarkString. data must already be set by the edit listener, or reading approvalID throws.
     */
    public void nextApproval() {
        Intent intent = new Intent(getActivity(), SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID",data.approvalID);
        intent.putExtra("Remark",remarkString);
        getActivity().startActivity(intent);

    }

    /**
     * Sends the approve request behind a non-cancelable progress dialog, and includes the remark
     * only when it is non-empty. It returns true as soon as the request is issued, whatever the
     * outcome.
     */
    public boolean throughApproval(final ApprovalDTO model) {

        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        ApprovedApprovalRequest request = new ApprovedApprovalRequest();
        request.uid = userInfo.uid;
        request.approvalId = model.approvalID;
        request.shortLinkType = 9;
        if(remarkString!=null&&!remarkString.equals("")) {
            request.remark = String.valueOf(remarkString);
        }
        CommonBusinessHelper.approvedApproval(request)
        .subscribe(new Action1<ApprovedApprovalResponse>() {
            @Override
            public void call(ApprovedApprovalResponse approvedApprovalResponse) {
                // Success shows the server's result text and reloads the list from page 1.
                progressDialog.loadSuccess(approvedApprovalResponse.resultStr);
                approvalOrderAdapter.clearData();
                approvalOrderAdapter.notifyDataSetChanged();
                loadData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    requestErrorThrowable.getErrorCode();
                    ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
                progressDialog.loadFailed(errorMsg);
            }
        });

        return true;
    }
    /**
     * Full reload entry point: the loading view first, then page 1.
     */
    public void loadData(){
        showLoadingView();
        getApproveList();
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's registrations, drops pending retry posts on mHandler and stops the
        // refresh timer.
        super.onDestroy();
        Bus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if(timer!=null)
        timer.cancel();
        if (mLocalBroadcastManager != null)
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }
    /**
     * Fetches reject reasons into s. A failed request is ignored, and s keeps its previous value.
     */
    private void rejectReason(){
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
                           }
                );

    }

    /**
     * Picks the detail activity by orderType 0, 1 or 2; any other value leaves the intent without
     * a target class. The order is remembered in fixModel, and request code 200 sends the result
     * to onActivityResult.
     */
    public void toApprovalDetailActivity(ApprovalDTO model,int orderType) {
        Intent intent = new Intent();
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
        }
        intent.putExtra("isUserApproval", true);
        intent.putExtra("model", model);
        fixModel = model;
        startActivityForResult(intent,200);
    }
    /**
     * The list view's own visibility is never changed in this fragment; these helpers only toggle
     * the loading and error layouts.
     */
    private void showListView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    private void showLoadingErrorView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error layout with text and icon chosen by code, makes retry visible and stores
     * task as the retry action. Only the default case uses msg.
     */
    private void showErrorView(int code, String msg, Runnable task) {
        showLoadingErrorView();

        // Codes 2449 and 2450 use the network-error icon with fixed text, and 2451 uses the
        // generic error icon. Any other code shows msg, or fixed text when msg is empty.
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
                if (StringUtils.isEmpty(msg)) {
                    msg = "\u83b7\u53d6\u6570\u636e\u5931\u8d25";
                }
                mErrorText.setText(msg);
                mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_error, 0, 0);
                break;
        }
        mErrorText.setTextColor(getResources().getColor(R.color.gray_6));
        mRetryText.setTextColor(getResources().getColor(R.color.blue));
        mRetryText.setVisibility(View.VISIBLE);
        mRetryTask = task;
    }
    /**
     * Empty state: the error layout shows the empty icon and msg, retry is hidden and the retry
     * task is cleared.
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
     * Re-fetches page 1 with its own request, leaving the paging request untouched. It passes the
     * items to updateTen and isRefreshTenStatus, so the timer keeps running only while qualifying
     * items remain. It does nothing while userInfo is null, and it ignores errors.
     */
    public void getListTen(){
        if (userInfo != null) {
            GetOperatedApprovalListRequest request = new GetOperatedApprovalListRequest();
            request.uId = userInfo.uid;
            request.pageIndex =1;
            request.pageSize = 10;
            CommonBusinessHelper.getOperatedApprovalList(request)
                    .subscribe(new Action1<GetOperatedApprovalListResponse>() {
                        @Override
                        public void call(GetOperatedApprovalListResponse response) {
                                isRefreshTenStatus(response.list.tag.approvals);
                                approvalOrderAdapter.updateTen(response.list.tag.approvals);
                                approvalOrderAdapter.notifyDataSetChanged();

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {



                        }
                    });
        }
    }

    /**
     * Daemon timer created by isRefreshTenStatus. At most one exists at a time, and it is
     * cancelled in onDestroy or when a page has no qualifying items.
     */
    private Timer timer;

    /**
     * The last task built by isRefreshTenStatus. Only the task built when the timer was created
     * gets scheduled.
     */
    TimerTask task;

    /**
     * Tick counter, incremented on the timer thread and sent as Message.what. It starts at 1 and
     * is never reset.
     */
    int time =1;

    // Receives one tick per second; refreshes the first page every 30 ticks
    public Handler mHandler1 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Example: ticks carry what = 1, 2, 3 and so on, so the refresh runs at 30, 60 and 90.
            // The counter keeps climbing across timer restarts, so a new timer started at 45 first
            // refreshes at 60, after 15 ticks.
            if(msg.what%30==0)
                getListTen();

        }
    };

    /**
     * Starts the one-second timer when any given item has status 0 or 3 and passes the adapter's
     * currentPerson check, returning at the first such item. When no item qualifies, the running
     * timer is cancelled and cleared.
     */
    private void isRefreshTenStatus(ArrayList<ApprovalDTO> approvalDTO){
        for(final ApprovalDTO model : approvalDTO){
            if((model.approvalStatus==0 || model.approvalStatus==3) && approvalOrderAdapter.currentPerson(model)){
                 task = new TimerTask() {
                    public void run() {
                        Message message = new Message();
                        message.what = time++;
                        mHandler1.sendMessage(message);
                    }
                };

                // A running timer is left as it is, so repeated calls do not add extra ticks.
                if(timer==null){
                    timer = new Timer(true);
                    timer.schedule(task,0,1000);
                }
                return;
            }
        }
        // Setting timer to null lets a later qualifying page start a new one, because a cancelled
        // Timer cannot schedule again.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Listens for local broadcasts with action ACTION that carry a serializable PushModel extra.
     * getActivity() must be non-null here, which holds from onCreate onward.
     */
    private void registerReceiver() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION");

        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null)
                    onReceivePushMsg((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);

    }
    private void onReceivePushMsg(YunBarPushModel pushModel) {
        switch (pushModel.action) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
               // Push actions 6001 to 6004 refresh one item by id, and other actions are ignored.
               // infoId must be a decimal integer string, or parseInt throws.
               getApprovalInfo(Integer.parseInt(pushModel.infoId));
                break;

        }
    }
    /**
     * Fetches one approval and replaces the matching adapter item by id; errors are ignored.
     */
    public void getApprovalInfo(final int approvalId){
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalId;
        request.shortLinkType = 9;
        CommonBusinessHelper.getApprovalInfo(request)
                .subscribe(new Action1<GetApprovalInfoResponse>() {
                    @Override
                    public void call(GetApprovalInfoResponse response) {
                        approvalOrderAdapter.updateItem(approvalId, response.approvalInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

}
