/*
 * Shows a non-cancelable payment confirmation dialog that can ask for a pay password and a
 * six-character SMS code, checks them with the server, and then starts the payment. Callers set it
 * up through setData, setPhoneNumber and setOnPaySuccessListener before it is shown, because
 * onCreateDialog reads the title and visibility flags and getSMSCode reads the phone number.
 * Tapping the code button requests an SMS and starts a 60-second countdown held in mc. The pay
 * button validates the inputs locally, dismisses the dialog and calls checkPayPassword, which on a
 * "T" result passes the order data and its progress dialog to PayManager.
 */
package com.quarovio.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CheckPayPwdRequest;
import com.quarovio.android.business.account.CheckPayPwdResponse;
import com.quarovio.android.business.account.GetSmsCodeRequest;
import com.quarovio.android.business.account.GetSmsCodeResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

public class CorpPayDialogFragment extends DialogFragment {
    private TextView hitText;
    private AppCompatEditText passwordEdit;
    private AppCompatEditText SMSCodeEdit;
    private PaperButton getCodeButton;
    private String phoneNumber;
    private static final String KEY = "12345678901234567890123456789012";
    private String orderId;
    private String payType;
    private int orderType;
    private PayManager payManager;
    private PayManager.OnPaySuccessListener onPaySuccessListener;
    boolean isNoApproval = true;//not approval
    PersonModel personModel = new PersonModel();//person info
    CountDownTimer mc;
    UserInfoResponse userInfo;
    boolean isClick = true;
    TextView payPasswd;
    TextView validityCode;
    TextView validityCodeTip;
    PaperButton getCodeBtn;
    View validityLayout;
    boolean isShowPasswordView;
    boolean isShowCode;
    String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout is inflated with no parent because MaterialDialog hosts it as its custom
        // view. The visibility flags must already be set, since the password field and code row
        // are hidden only here, once.
        final View v = getActivity().getLayoutInflater().inflate(R.layout.pay_manager_layout, null, false);
        hitText = (TextView) v.findViewById(R.id.hint_text);
        // The hint line stays hidden until an SMS request succeeds or fails.
        hitText.setVisibility(View.GONE);
        LinearLayout codeLayout = (LinearLayout) v.findViewById(R.id.code_layout);
        passwordEdit = (AppCompatEditText) v.findViewById(R.id.password_edit);
        SMSCodeEdit = (AppCompatEditText) v.findViewById(R.id.SMS_code_edit);
        if (!isShowPasswordView)
            passwordEdit.setVisibility(View.GONE);
        if (!isShowCode)
            codeLayout.setVisibility(View.GONE);
        getCodeButton = (PaperButton) v.findViewById(R.id.get_code_button);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSMSCode();
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(title);
        // With autoDismiss off, neither button closes the dialog by itself, so onPositive can keep
        // it open when validation fails and onNegative has to call dismiss. With cancelable off,
        // those two buttons are the only way out.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.customView(v, false);
        builder.positiveText("立即支付");
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                if (mc != null)
                    mc.cancel();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // The countdown is cancelled before validation runs, so it stops even when
                // checkPayValue returns false and the dialog stays open.
                if (mc != null)
                    mc.cancel();
                if (checkPayValue()) {
                    // The dialog is closed before the network check. checkPayPassword then reads
                    // the inputs through the retained edit-text fields and shows its own progress
                    // dialog.
                    dialog.dismiss();
                    checkPayPassword();
                }
            }
        });
        MaterialDialog dialog = builder.build();
        return dialog;
    }

    private void checkPayPassword() {
        // This non-cancelable progress dialog stays up during the request. A failure shows its
        // message through loadFailed, and a success hands the dialog on to doPay.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getActivity().getString(R.string.pay_order_tip));
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");
        CheckPayPwdRequest checkPayPwdRequest = new CheckPayPwdRequest();
        // The token is copied from the request's own authTkn field.
        checkPayPwdRequest.token = checkPayPwdRequest.authTkn;
        checkPayPwdRequest.password = passwordEdit.getText().toString();
        // isCheckSmsCode tells the server whether to verify smsCode: 1 together with the typed
        // code when the SMS row is shown, 0 otherwise.
        if (isShowCode) {
            checkPayPwdRequest.smsCode = SMSCodeEdit.getText().toString();
            checkPayPwdRequest.isCheckSmsCode = 1;
        } else
            checkPayPwdRequest.isCheckSmsCode = 0;
        if (isShowPasswordView)
            checkPayPwdRequest.password = passwordEdit.getText().toString();
        CommonBusinessHelper.checkPayPassword(checkPayPwdRequest).subscribe(new Action1<CheckPayPwdResponse>() {
            @Override
            public void call(CheckPayPwdResponse response) {
                // Only the exact string "T" counts as success; any other value shows the
                // response's errorMsg on the progress dialog.
                if (response.isSuccess.equals("T")) {
                    doPay(progressDialog, onPaySuccessListener);
                } else {
                    progressDialog.loadFailed(response.errorMsg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // RequestErrorThrowable gets its own message; any other error gets the default one.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable throwble = (RequestErrorThrowable) throwable;
                    String errorMessage = throwble.getMessage();
                    if (StringUtils.isEmpty(errorMessage))
                        errorMessage = "支付密码验证失败";
                    progressDialog.loadFailed(errorMessage);
                } else {
                    progressDialog.loadFailed("支付密码验证失败");
                }
            }
        });
    }

    /**
     * A new PayManager is created for each payment and kept in payManager. It receives the order
     * id, type and pay type stored by setData, plus the same progress dialog and listener.
     */
    private void doPay(final ProgressDialog progressDialog, PayManager.OnPaySuccessListener onPaySuccessListener) {
        payManager = new PayManager(getActivity());
        payManager.getPayString(orderId, orderType, payType, progressDialog, onPaySuccessListener);
    }

    private void getSMSCode() {
        // Clears any earlier success or error hint while the new request runs.
        hitText.setVisibility(View.GONE);
        GetSmsCodeRequest smsCodeRequest = new GetSmsCodeRequest();
        smsCodeRequest.token = smsCodeRequest.authTkn;
        smsCodeRequest.codeType = 2;
        CommonBusinessHelper.getSMSCode(smsCodeRequest).subscribe(new Action1<GetSmsCodeResponse>() {
            @Override
            public void call(GetSmsCodeResponse getSmsCodeResponse) {
                if (getSmsCodeResponse.isSuccess.equals("T")) {
                    hitText.setVisibility(View.VISIBLE);
                    hitText.setTextColor(getResources().getColor(R.color.gray_3));
                    // The number is masked by keeping characters 0–1 and everything from index 7.
                    // For an 11-character number that leaves the first 2 and last 4 characters
                    // around "****". phoneNumber must be set and have at least 7 characters, or
                    // substring throws.
                    hitText.setText("短信验证码将发送到号码为"
                            + phoneNumber.substring(0, 2) + "****"
                            + phoneNumber.substring(7, phoneNumber.length()) + "的手机上");
                    getCodeButton.setEnabled(false);
                    getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                    // Runs 60 seconds with 1-second ticks, keeping the button disabled until
                    // onFinish turns it back on. The timer is stored in mc so that the dialog
                    // buttons, onDismiss and onDestroy can cancel it; otherwise it would keep
                    // touching views of a dismissed fragment. A timer from an earlier tap is
                    // cancelled before the field is replaced.
                    if (mc != null) {
                        mc.cancel();
                    }
                    mc = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division turns the remaining milliseconds into whole
                            // seconds. The first tick, at about 59999 ms, shows 59 followed by the
                            // try-again text.
                            getCodeButton.setText(millisUntilFinished / 1000
                                    + getActivity().getString(R.string.try_again_later));
                        }

                        @Override
                        public void onFinish() {
                            getCodeButton.setText("获取短信验证码");
                            getCodeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                            getCodeButton.setEnabled(true);
                        }
                    };
                    mc.start();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows its own message; any other error the generic one.
                hitText.setText(throwable instanceof RequestErrorThrowable
                        ? throwable.getMessage() : getString(R.string.request_failed));
                hitText.setVisibility(View.VISIBLE);
                // Red marks a failure, while a successful send shows the hint in gray_3.
                hitText.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling means onFinish never runs, so the button is not re-enabled by the timer.
        // isClick is reset only when a timer had been created.
        if (mc != null) {
            mc.cancel();
            isClick = true;
        }
    }

    /**
     * Returns true only when every visible field passes. The first failing field gets an error and
     * focus, and the method stops there.
     */
    private boolean checkPayValue() {
        String payPasswd = passwordEdit.getText().toString();
        // The password is required only when its field is shown, so an empty hidden password
        // passes. The SMS check runs only after this and only when isShowCode is set.
        if (isShowPasswordView && StringUtils.isEmpty(payPasswd)) {
            passwordEdit.setError(getString(R.string.no_pay_password_tip));
            passwordEdit.requestFocus();
            return false;
        } else {
            if (isShowCode) {
                String vd = SMSCodeEdit.getText().toString();
                if (StringUtils.isEmpty(vd)) {
                    SMSCodeEdit.setError(getString(R.string.no_validity_code_tip));
                    SMSCodeEdit.requestFocus();
                    return false;
                }
                // Only the length is checked: "12345" fails here, while any six characters such as
                // "123456" pass.
                if (vd.length() != 6) {
                    SMSCodeEdit.setError(getString(R.string.validity_code_error_tip));
                    SMSCodeEdit.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needed before the code button is tapped, because the success hint masks this number.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads title and the two
     * flags. The order fields are used later by doPay.
     */
    public void setData(String title, boolean isShowPasswordView, boolean isShowCode,
                        String orderId, String payType, int orderType) {
        this.title = title;
        this.isShowPasswordView = isShowPasswordView;
        this.isShowCode = isShowCode;
        this.orderId = orderId;
        this.payType = payType;
        this.orderType = orderType;
    }

    /**
     * The listener is forwarded to PayManager.getPayString after the password check succeeds.
     */
    public void setOnPaySuccessListener(PayManager.OnPaySuccessListener onPaySuccessListener) {
        this.onPaySuccessListener = onPaySuccessListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch views of a destroyed fragment.
        if (mc != null)
            mc.cancel();
        // Registers the destroyed fragment with LeakCanary's RefWatcher, which reports it if it is
        // not garbage-collected afterwards.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }
}
