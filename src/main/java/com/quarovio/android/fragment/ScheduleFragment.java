/*
 * Shows a list of schedule items (flight, train, approval and hotel entries) and lets the user
 * approve or reject approval items from it. The host must supply the list through
 * setScheduleAdapterData before the view is created, because onViewCreated copies it into the
 * adapter. The adapter's edit callback opens a confirm or reject-reason dialog, and its click
 * callback opens the matching detail screen. Items with approvalItemModel are sent through
 * reject() with a ProgressDialog, and the rest through hotelReject() with toasts. A successful
 * action removes the item via removeModel, and once the list is empty the fragment notifies
 * onRemovedListener and removes itself.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ApprovalItemModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.flight.ApprovalOperateRequest;
import com.quarovio.android.business.flight.ApprovalOperateResponse;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.business.hotel.HotelApprovalOnline;
import com.quarovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.quarovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelGuaranteeActivity;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.activity.ApprovalDetailActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.HotelApprovalDetailActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;
import com.quarovio.android.user.activity.TrainOrderDetailActivity;
import com.quarovio.android.user.adapter.ScheduleAdapter;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ScheduleFragment extends Fragment {

    RecyclerView recyclerView;

    public static final String TAG = "ScheduleFragment";
    ScheduleAdapter scheduleAdapter;


    FrameLayout layout;

    TextView remarkReason;
    ArrayList<String> reasonList;
    /**
     * Set by the reason spinner, cleared to "" after a successful action; checkValue requires it
     * to be non-empty before any reject is sent.
     */
    String reasonString;

    /**
     * Copied from the adapter's edit callback and read later by both request builders, so it picks
     * the operation type, the success text and whether a reason is required.
     */
    boolean isreject = false;
    /**
     * Set by the confirm buttons of the two special-error dialogs in reject(). Nothing shown here
     * clears either flag, so later requests from this fragment also send ignore "-1".
     */
    boolean isNextReject = false;
    boolean isNotReject = false;
    IndexActivity activity;
    View mErrorLayout, mLoadingView;
    /**
     * Holds the approval model of the item last passed to the edit callback. reject() reads
     * approvalID and the order count from this field, not from its argument.
     */
    ApprovalItemModel data;
    HotelApprovalOnline hotelData;
    /**
     * myModel is the item last edited, used again when a special error leads to a resend.
     * onClickModel is the item whose detail screen was opened last, removed in onActivityResult.
     */
    ScheduleItemViewModel myModel, onClickModel;
    OnRemovedListener onRemovedListener;
    /**
     * The list given by the host. removeModel deletes from it, and its emptiness decides when the
     * fragment removes itself.
     */
    List<ScheduleItemViewModel> dataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets this fragment and reports edits and clicks back through the two
        // listeners set below.
        scheduleAdapter = new ScheduleAdapter(this);
        scheduleAdapter.setOnEditFinishedListener(new ScheduleAdapter.OnEditFinishedListener() {

            @Override
            public void setOnEditFinished(ScheduleItemViewModel model, boolean isReject) {
                // An item carries either a flight-side approval model or a hotel approval model,
                // and whichever is present is stored for the later request.
                if (model.approvalItemModel != null) {
                    data = model.approvalItemModel;
                } else {
                    hotelData = model.approvalHotelItemModel;
                }


                isreject = isReject;
                myModel = model;
                // A reject opens the dialog that asks for a reason; an approval only asks for
                // confirmation.
                if (isreject) {
                    rejectDialog(model);
                } else {
                    createDialog(model);
                }
            }
        });

        scheduleAdapter.setOnClickFinishedListener(new ScheduleAdapter.OnClickFinishedListener() {

            @Override
            public void setOnClickFinishedListener(int flag, ScheduleItemViewModel viewModel) {
                // Remembered so a result from the opened screen can remove this item.
                onClickModel = viewModel;
                // Flags 1 to 5 open flight order, train order, approval detail, hotel approval or
                // hotel order, and hotel guarantee screens, with request codes 2, 3, 4, 5 and 5.
                // Any other flag does nothing. onActivityResult ignores the request code.
                switch (flag) {
                    case 1:
                        Intent intentflt = new Intent(getActivity(), FlightOrderDetailActivity.class);             // 机票订单详情
                        intentflt.putExtra("data", viewModel.flightOrderModel);
                        startActivityForResult(intentflt, 2);
                        break;
                    case 2:
                        Intent intentTrain = new Intent(getActivity(), TrainOrderDetailActivity.class);            //   火车
                        intentTrain.putExtra("data", viewModel.trainOrderItemModel);
                        startActivityForResult(intentTrain, 3);
                        break;
                    case 3:
                        Intent intentApproval = new Intent(getActivity(), ApprovalDetailActivity.class);           //   审批详情
                        intentApproval.putExtra("model", viewModel.approvalItemModel);
                        startActivityForResult(intentApproval, 4);
                        break;
                    case 4:
                        // A hotel approval model takes priority over a hotel order model when both
                        // are set.
                        if (viewModel.approvalHotelItemModel != null) {
                            Intent hotelintentApproval = new Intent(getActivity(), HotelApprovalDetailActivity.class);           //   酒店审批详情
                            hotelintentApproval.putExtra("model1", viewModel.approvalHotelItemModel);
                            startActivityForResult(hotelintentApproval, 5);
                        } else if (viewModel.hotelItemModel != null) {
                            Intent intentHotel = new Intent(getActivity(), HotelOrderDetailActivity.class);    // 酒店订单详情
                            intentHotel.putExtra("orderId", viewModel.hotelItemModel.orderID);
                            startActivityForResult(intentHotel, 5);
                        }
                        break;
                    case 5: // 担保
                        if (viewModel.hotelItemModel != null) {
                            Intent guaranteeIntent = new Intent(getActivity(), HotelGuaranteeActivity.class);
                            guaranteeIntent.putExtra("orderID", viewModel.hotelItemModel.orderID);
                            guaranteeIntent.putExtra("hotelName", viewModel.hotelItemModel.hotelName);
                            guaranteeIntent.putExtra("roomType", viewModel.hotelItemModel.roomTypeName);
                            guaranteeIntent.putExtra("roomNumber", viewModel.hotelItemModel.roomNumber);
                            guaranteeIntent.putExtra("comeDate", viewModel.hotelItemModel.comeDate);
                            guaranteeIntent.putExtra("leaveDate", viewModel.hotelItemModel.leaveDate);
                            guaranteeIntent.putExtra("amount", viewModel.hotelItemModel.amount);
                            startActivityForResult(guaranteeIntent, 5);
                        }
                        break;
                }
            }
        });
        View placeHolderView = view.findViewById(R.id.place_holder_view);
        // From Lollipop on, content is laid out under a transparent status bar. INVISIBLE keeps
        // the placeholder's space in the layout, while GONE on older versions removes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            getActivity().getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(scheduleAdapter);
        // The cast fails unless the host is an IndexActivity. reject() shows its progress dialog
        // through this activity's fragment manager.
        activity = (IndexActivity) getActivity();
        // Reasons are fetched early so the reject dialog usually has them by the time it opens.
        rejectReason();

        scheduleAdapter.addAll(dataList);
        scheduleAdapter.notifyDataSetChanged();

    }

    /**
     * Must be called before the view is created, since onViewCreated adds this list to the
     * adapter.
     */
    public void setScheduleAdapterData(List<ScheduleItemViewModel> data){
        this.dataList=data;
    }

    //30秒 自动刷新列表
    public void rushData() {
        // onTick is empty, so the 1000 ms interval has no effect. Each 30 s finish refreshes the
        // adapter and then starts a fresh timer by calling this method again.
        CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                scheduleAdapter.notifyDataSetChanged();
                rushData();
            }
        };
        countDownTimer.start();
    }

    private void showListView() {
        mLoadingView.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
        if (scheduleAdapter.getData().size() != 0) {
            rushData();
        }
    }

    private void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
    }

    /**
     * The result arrives asynchronously. A failure leaves reasonList unchanged, so it stays null
     * if it never loaded, and rejectDialog then asks again.
     */
    private void rejectReason() {
        GetRejectReasonRequest request = new GetRejectReasonRequest();
        FlightBussinessHelper.getRejectReason(request).subscribe(
                new Action1<ArrayList<String>>() {
                    @Override
                    public void call(
                            final ArrayList<String> reasons) {
                        reasonList = reasons;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * Confirmation for an approval, reached when isreject is false. Confirming sends items with
     * approvalItemModel to reject() and all others to hotelReject(), where the false flag makes
     * both send an approval.
     */
    public void createDialog(final ScheduleItemViewModel model) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.pass_approval_sure));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                if (model.approvalItemModel != null) {
                    myModel = model;
                    reject(model);
                } else {
                    hotelReject(model);
                }

            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
            }

        });
        builder.show();
    }

    public void rejectDialog(final ScheduleItemViewModel model) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.approval_reject_dialog_layout, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // Kept in a field because reject() and hotelReject() read the remark after this dialog has
        // been dismissed.
        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);
        // The code treats spinner position 0 as the prompt entry. Position p therefore maps to
        // reasonList index p - 1; for example, position 2 selects reasonList.get(1).
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(getActivity(), spinnerReason.getPrompt().toString());
        // Not loaded yet (or the load failed): ask again so the next opening has reasons.
        if (reasonList != null) rejectReasonAdapter.addAll(reasonList);
        else rejectReason();
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    reasonString = reasonList.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        builder.title(R.string.rejection_reason);
        builder.negativeText(R.string.cancel);
        builder.positiveText(R.string.ok);
        builder.customView(view, false);
        builder.callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                dialog.dismiss();
                // Routes by item kind in the same way as the confirmation dialog.
                if (model.approvalItemModel != null) {
                    reject(model);
                } else {
                    hotelReject(model);
                }
            }
        });
        builder.show();
    }

    /**
     * Returns true once a request is sent. It returns false only for a reject with no reason,
     * where checkValue has already shown a toast; an approval skips that check.
     */
    private boolean reject(final ScheduleItemViewModel model) {
        boolean b = false;
        if (isreject == false || checkValue()) {
            UserInfoResponse response = CacheManager.getInstance().getUserInfo(getActivity());
            ApprovalOperateRequest request = new ApprovalOperateRequest();
            request.approvalPersonUID = response.uid;   // 审批人ID
            request.approvalID = data.approvalID;   // 审批ID索引ID

            // ignore is "-1" when the approval has exactly one order, or when either special-error
            // flag is set. For example, with 3 orders and no flags it is "".
            if (data.approvalOrderList.size() == 1) {
                request.ignore = "-1";
            } else {
                request.ignore = "";
            }

            if (isNextReject) {
                request.ignore = "-1";
            }

            if (isNotReject) {
                request.ignore = "-1";
            }

            if (isreject) {

                if (remarkReason.getText() != null) {
                    request.rejectRemark = String.valueOf(remarkReason.getText());
                }
                request.rejectReason = reasonString;
                request.operationType = 2;           // operationType	int	 可否类型 2 为否 1为是
            } else {
                request.operationType = 1;
            }

            // The auto-dismiss listener fires only after loadSuccess finishes its 2000 ms delay,
            // so the item leaves the list only on a successful response.
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.setCancelable(false);
            progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    reasonString = "";
                    removeModel(model);
                }
            });
            progressDialog.show(activity.getFragmentManager(), "");

            FlightBussinessHelper.approvalOperate(request).subscribe(new Action1<ApprovalOperateResponse>() {
                @Override
                public void call(ApprovalOperateResponse approvalOperateResponse) {
                    // isreject is read when the response arrives, not when the request was sent.
                    if (isreject) {
                        progressDialog.loadSuccess(getString(R.string.reject_application));
                    } else {
                        progressDialog.loadSuccess(getString(R.string.y_approval));
                    }
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    // Errors other than RequestErrorThrowable keep code 0 and an empty message, so
                    // they end in loadFailed with blank text.
                    String errorMsg = "";
                    int code = 0;
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        errorMsg = requestErrorThrowable.getMessage();
                        code = requestErrorThrowable.getErrorCode();
                    }
                    // For error 120006, confirming the prompt sets isNextReject and resends for
                    // myModel, now with ignore "-1". The progress dialog is closed so the resend
                    // can show its own.
                    if (code == 120006) {
                        ViewHelper.buildNoTitleTextDialog(getActivity(), errorMsg, new ViewHelper.OnPositiveBtnClickedListener() {
                            @Override
                            public void onPositiveBtnClicked(MaterialDialog dialog) {
                                isNextReject = true;
                                reject(myModel);
                            }
                        }).show();
                        progressDialog.dismissAllowingStateLoss();
                    } else if (code == 120007) {
                        ViewHelper.buildNoTitleTextDialog2(getActivity(), errorMsg, new ViewHelper.OnPositiveBtnClickedListener() {
                            @Override
                            public void onPositiveBtnClicked(MaterialDialog dialog) {
                                isNotReject = true;
                            }
                        }).show();
                        progressDialog.dismissAllowingStateLoss();
                    } else {
                        progressDialog.loadFailed(errorMsg);
                    }
                }
            });
            b = true;
        }
        return b;
    }

    /**
     * Follows the same validation as reject() but shows toasts instead of a progress dialog, and
     * removes the item straight from the success callback. Errors that are not
     * RequestErrorThrowable show nothing.
     */
    private boolean hotelReject(final ScheduleItemViewModel model) {
        boolean b = false;
        if (isreject == false || checkValue()) {
            UserInfoResponse response = CacheManager.getInstance().getUserInfo(getActivity());
            UpdateApprovalStatusRequest request = new UpdateApprovalStatusRequest();
            request.approvalPersonUID = response.uid;   // 审批人ID
            request.approvalID = model.approvalHotelItemModel.ID;   // 审批ID索引ID
            request.operationType = isreject ? 0 : 1;

            if (isreject) {
                // The null and length checks mean that an empty remark field is not sent, and that
                // a remark view never inflated is skipped.
                if (remarkReason != null && remarkReason.getText() != null && remarkReason.getText().length() > 0) {
                    request.rejectRemark = String.valueOf(remarkReason.getText());
                }
                request.rejectReason = reasonString;
                request.operationType = 2;           // operationType	int	 可否类型 2 拒绝 1审批通过
            } else {
                request.operationType = 1;
            }

            HotelBussinessHelper.updateApprovalStatus(request).subscribe(new Action1<UpdateApprovalStatusResponse>() {
                @Override
                public void call(UpdateApprovalStatusResponse approvalOperateResponse) {
                    if (isreject) {
                        ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.reject_application));
                    } else {
                        ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.y_approval));
                    }
                    reasonString = "";
                    removeModel(model);
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        String errorMsg = requestErrorThrowable.getMessage();
                        ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                    }
                }
            });
            b = true;
        }
        return b;
    }

    /**
     * commitAllowingStateLoss lets removal proceed even when it is triggered from an async
     * callback after the activity saved its state. The back stack is then popped.
     */
    public void removeFragment() {


        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(this).commitAllowingStateLoss();
        getFragmentManager().popBackStack();


    }

    /**
     * Removes by equals from the host's list. When the last item goes, for example with a list of
     * one after an approval, the listener is told before the fragment removes itself.
     */
    public void removeModel(ScheduleItemViewModel viewModel) {
        dataList.remove(viewModel);

        scheduleAdapter.notifyDataSetChanged();
        if (dataList.size() == 0) {
            if (onRemovedListener != null) {
                onRemovedListener.onRemovedListener();
            }
            removeFragment();
        }

    }

    /**
     * Returns true only when reasonString is non-null and non-empty. Otherwise it shows a toast
     * asking for a reason and returns false.
     */
    private boolean checkValue() {
        boolean b = false;

        if (reasonString != null && !reasonString.equals("")) {
            b = true;
        } else {
            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));
        }
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code counts. A result code of exactly 100 removes the item whose detail
        // screen was opened last.
        if (onClickModel != null) {
            if (resultCode == 100) {
                removeModel(onClickModel);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches this destroyed fragment and reports it if it is still reachable
        // later.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Optional: when it is null, emptying the list still removes the fragment but notifies no one.
     */
    public void setOnRemovedListener(OnRemovedListener callBack) {
        onRemovedListener = callBack;
    }


    /**
     * Called once the list becomes empty, just before the fragment removes itself.
     */
    public interface OnRemovedListener {
        void onRemovedListener();
    }

}
