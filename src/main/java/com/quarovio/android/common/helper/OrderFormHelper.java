/*
 * Shared logic for order-form screens. Each form keeps one instance, which holds the chosen
 * approval cost centre, whether approval is needed and whether corporate pay is allowed. The flow
 * runs as follows. Travellers pick cost centres through selectCostCenter, and addLeaders lists the
 * distinct ones. A tap runs checkApproval, which sets isApproval and the button text. submit
 * fetches payment methods and sets canUseCorpPay before handing off, and toResult carries both
 * flags to the result screen.
 */
package com.quarovio.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CustomerModel;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.comm.CheckApprovalRequest;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetCostCenterListRequest;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.common.activity.SelectGroupOrderActivity;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.RadioButton;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 填写订单页共用的部分：备注标题，客服电话，出行人一行，成本中心的取得，审批成本中心与审批查询，
 * 取支付方式后提交，提交成功进入 OrderResultActivity
 */
public class OrderFormHelper {
    private final Activity activity;
    private final LinearLayout leaderList;
    private final View leaderLayout;
    private final TextView approvalTips;
    private final TextView submitBtn;
    private final String uid;
    /** 超出差旅标准 */
    private final boolean outOfLine;
    /**
     * The guest whose cost centre was last tapped in the approval list. It is null until then, and
     * checkApproval reads its cost centre.
     */
    public PersonModel selectLeader;
    /**
     * Set by the last successful approval check. It chooses the submit button text and the
     * progress message in submit, and it is passed to the result screen.
     */
    public boolean isApproval;
    /**
     * False until submit gets payment methods. It becomes true only when the response has "T" and
     * supports pre-deposit or credit withholding.
     */
    public boolean canUseCorpPay;

    public OrderFormHelper(Activity activity, LinearLayout leaderList, View leaderLayout, TextView approvalTips,
                           TextView submitBtn, String uid, boolean outOfLine) {
        this.activity = activity;
        this.leaderList = leaderList;
        this.leaderLayout = leaderLayout;
        this.approvalTips = approvalTips;
        this.submitBtn = submitBtn;
        this.uid = uid;
        this.outOfLine = outOfLine;
    }

    /** 企业设定的备注标题 */
    public static String[] remarks(Context context) {
        // The enterprise's remark titles are stored as one comma-joined string, e.g. "A,无,C" gives
        // three titles. An empty or missing value yields null, and split drops trailing empty
        // entries.
        String remarkOrder = PreferencesKeeper.getRemarkOrder(context.getApplicationContext());
        return StringUtils.isEmpty(remarkOrder) ? null : remarkOrder.split(",");
    }

    /** 备注标题，"无" 表示该备注不用填 */
    public static String remarkTitle(String[] remarks, int i) {
        // A null array or an index past the end also gives an empty title, so inputs beyond the
        // stored titles are hidden.
        return remarks == null || remarks.length <= i || "无".equals(remarks[i]) ? "" : remarks[i];
    }

    /** 出行目的是否为"其他"（travel_goal 的最后一项），此时须填说明 */
    public static boolean isOtherGoal(Context context, String goal) {
        // Compares with the last entry of travel_goal, so that array must keep the other-goal item
        // last. A null goal never matches.
        String[] goals = context.getResources().getStringArray(R.array.travel_goal);
        return goals[goals.length - 1].equals(goal);
    }

    /** 有标题的备注才显示 */
    public static void showRemarks(String[] remarks, TextInputLayout... inputs) {
        for (int i = 0; i < inputs.length; i++) {
            // Input i pairs with title i. For example, titles "A,无" show input 0 with hint A and
            // hide input 1 and any later inputs.
            inputs[i].setVisibility(StringUtils.isEmpty(remarkTitle(remarks, i)) ? View.GONE : View.VISIBLE);
            inputs[i].setHint(remarkTitle(remarks, i));
        }
    }

    /**
     * 出行人一行：因公时显示成本中心（点选进入成本中心页），因私时可删除；姓名等由调用方填写
     */
    public static View passengerRow(ViewGroup list, int pos, PersonModel guest, boolean isPublic, View.OnClickListener listener) {
        // The cast needs the list's context to be an Activity. The row is inflated without being
        // attached, then added at the end of the list.
        View view = ((Activity) list.getContext()).getLayoutInflater().inflate(R.layout.passenger_item, list, false);
        ((TextView) view.findViewById(R.id.costInfo)).setText(guest.costCenterModel == null
                ? list.getContext().getString(R.string.select_costCenter) : guest.costCenterModel.CostCenterListName);
        view.findViewById(R.id.approval_info).setVisibility(View.GONE);
        // Both views carry pos as their tag, so one listener can tell the guest from the tag and
        // the action from the id. The cost layout shows only for public trips, the trash only for
        // private ones.
        for (int id : new int[]{R.id.cost_layout, R.id.trash}) {
            View child = view.findViewById(id);
            child.setTag(pos);
            child.setOnClickListener(listener);
            child.setVisibility(isPublic == (id == R.id.cost_layout) ? View.VISIBLE : View.GONE);
        }
        list.addView(view);
        return view;
    }

    /** 为第 pos 位出行人选成本中心 */
    public void selectCostCenter(int pos) {
        // The chosen cost centre comes back on the bus, and SelectGroupOrderActivity stores it on
        // GuestKeeper's guest at pos.
        Intent intent = new Intent(activity, SelectGroupOrderActivity.class);
        intent.putExtra("pos", pos);
        activity.startActivity(intent);
    }

    /** 取各出行人可选的成本中心 */
    public void getCostCenterList(String[] uids, Action1<GetCostCenterListResponse> onDone) {
        GetCostCenterListRequest request = new GetCostCenterListRequest();
        request.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
        request.uids = uids;
        // onDone receives the response; errors become a toast with the throwable's message.
        CommonBusinessHelper.getCostCenterList(request).subscribe(onDone, toast());
    }

    private Action1<Throwable> toast() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ViewHelper.showToast(activity.getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
            }
        };
    }

    /**
     * 审批成本中心：出行人所选的各个成本中心，选中一个后向后台查询是否需要审批
     */
    public void addLeaders() {
        // The list is rebuilt from scratch on each call, which is how the radio state refreshes
        // after a tap.
        leaderList.removeAllViews();
        ArrayList<Integer> ids = new ArrayList<>();
        for (final PersonModel guest : GuestKeeper.getInstance().guests) {
            // One row per distinct cost-centre id: two guests sharing id 5 give a single row.
            // Guests without a cost centre are skipped.
            if (guest.costCenterModel == null || ids.contains(guest.costCenterModel.CostCenterListId)) {
                continue;
            }
            ids.add(guest.costCenterModel.CostCenterListId);
            View view = activity.getLayoutInflater().inflate(R.layout.cost_leader_item, leaderList, false);
            ((TextView) view.findViewById(R.id.leader_name)).setText(guest.costCenterModel.CostCenterListName);
            ((RadioButton) view.findViewById(R.id.leader_radio)).setChecked(selectLeader != null
                    && selectLeader.costCenterModel.CostCenterListId == guest.costCenterModel.CostCenterListId);
            // A tap records the row's guest, redraws so only that row is checked, then asks the
            // server whether approval is needed.
            view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLeader = guest;
                    addLeaders();
                    checkApproval();
                }
            });
            leaderList.addView(view);
        }
        // The whole block hides while no guest has a cost centre.
        leaderLayout.setVisibility(ids.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** 不可取消的进度框 */
    public static ProgressDialog showProgress(Activity activity, int msg) {
        ProgressDialog dialog = new ProgressDialog();
        // Not cancelable, so it stays up until the caller closes it with loadSuccess, loadFailed
        // or a dismiss.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(msg));
        dialog.show(activity.getFragmentManager(), "");
        return dialog;
    }

    /** 确认后拨打客服电话 */
    public static void callService(final Activity activity) {
        ViewHelper.buildNoTitleTextDialog(activity, activity.getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // The number is read from preferences at tap time. ACTION_DIAL only opens the
                // dialer with it filled in.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(activity.getApplicationContext()))));
            }
        }).show();
    }

    private void checkApproval() {
        final ProgressDialog checkDialog = showProgress(activity, R.string.check_approval);
        CheckApprovalRequest request = new CheckApprovalRequest();
        request.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
        request.feetype = 0;
        // Needs selectLeader to be set; the only call is from an approval row tap, right after
        // that assignment.
        request.costCenterId = selectLeader.costCenterModel.CostCenterListId;
        request.costCenterType = selectLeader.costCenterModel.CostCenterListType;
        request.creatUID = uid;
        ArrayList<CustomerModel> customers = new ArrayList<>();
        // Every guest with a cost centre is sent, not only those of the chosen one, and each is
        // marked with the form-wide outOfLine flag. A missing corpUID is sent as an empty string.
        for (PersonModel guest : GuestKeeper.getInstance().guests) {
            if (guest.costCenterModel == null) {
                continue;
            }
            CustomerModel customer = new CustomerModel();
            customer.customerName = guest.userName;
            customer.costCenterId = guest.costCenterModel.CostCenterListId;
            customer.CostCenterListType = guest.costCenterModel.CostCenterListType;
            customer.customerUID = guest.corpUID == null ? "" : guest.corpUID;
            customer.isOutOfLine = outOfLine;
            customers.add(customer);
        }
        request.approvalCustomers = customers.toArray(new CustomerModel[customers.size()]);
        CommonBusinessHelper.checkApproval(request).subscribe(new Action1<CheckApprovalResponse>() {
            @Override
            public void call(CheckApprovalResponse response) {
                checkDialog.dismissAllowingStateLoss();
                // A successful result means approval is needed, and its message is put into the
                // tip text.
                isApproval = response.checkApprovalResult.success;
                approvalTips.setText(isApproval ? approvalTips.getContext().getString(R.string.order_needs_approval, response.checkApprovalResult.message)
                        : approvalTips.getContext().getString(R.string.order_no_approval));
                submitBtn.setText(isApproval ? R.string.submit_approve : R.string.submit);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure, isApproval and the button keep their previous values.
                checkDialog.dismissAllowingStateLoss();
                toast().call(throwable);
            }
        });
    }

    /**
     * 显示提交进度，取支付方式（payType 为业务类型）并记下能否企业支付，再交 onSubmit 下单
     */
    public void submit(boolean isPublic, int payType, final Action1<ProgressDialog> onSubmit) {
        final ProgressDialog progressDialog = showProgress(activity, isApproval ? R.string.approval_submit : R.string.submit);
        // payType is passed on as the business type. A null response means failure: the error
        // shows in the dialog and onSubmit is never called.
        new PayManager(activity).getPayType(isPublic, payType, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(GetPaymentMethodResponse response, String error) {
                if (response == null) {
                    progressDialog.loadFailed(error);
                    return;
                }
                canUseCorpPay = "T".equals(response.isSuccess)
                        && (response.isSupportPreDepositWithhold || response.isSupportCreditConsumeWithhold);
                // onSubmit receives the still-open dialog and has to finish it, e.g. through
                // toResult or orderFailed.
                onSubmit.call(progressDialog);
            }
        });
    }

    /** 下单成功：进度框提示后进入结果页，intent 带上 extras 之外的订单与审批信息 */
    public void toResult(ProgressDialog progressDialog, int type, String orderId, String amount, boolean isPublic, Intent extras) {
        // The caller's extras go in first, so the keys set below override any extras of the same
        // name.
        final Intent intent = new Intent(activity.getApplicationContext(), OrderResultActivity.class).putExtras(extras);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        intent.putExtra("amount", amount);
        intent.putExtra("ExpensesType", isPublic);
        intent.putExtra("isApproval", isApproval);
        intent.putExtra("canUseCorpPay", canUseCorpPay);
        progressDialog.loadSuccess(activity.getString(R.string.login_tip_success));
        // The result screen starts only once the success dialog dismisses itself. finishAffinity
        // then closes this activity and the ones below it in the task.
        progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.startActivity(intent);
                activity.finishAffinity();
            }
        });
    }

    /** 下单失败：进度框显示后台的错误，可拨客服电话 */
    public static Action1<Throwable> orderFailed(final Activity activity, final ProgressDialog progressDialog) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only server errors that carry text show their own message; anything else shows
                // the generic failure. The dialog also offers the service number.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                progressDialog.loadFailedWithTel(StringUtils.isEmpty(msg) ? activity.getString(R.string.submit_order_failed) : msg);
            }
        };
    }
}
