/*
 * Shows a dialog that sets a corporate payment password confirmed by an SMS code, and binds a
 * mobile number when the account has none. setData must be called before the dialog is built,
 * because onCreateDialog and both button handlers read response.receiveMobile: when it is
 * non-empty, the number field is hidden and that number is used; otherwise the user types one. The
 * code button calls getSMSCode, which on success locks itself behind a 60-second CountDownTimer.
 * The positive button runs checkSetValue, which validates the fields in order and then calls
 * setPayPasswd to send the change request behind a non-cancelable progress dialog. When that
 * progress dialog reports its automatic dismissal, the outer dialog closes and the listener is
 * notified.
 */
package com.quarovio.android.common.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ChangePaymentPwdRequest;
import com.quarovio.android.business.account.ChangePaymentPwdResponse;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetSmsCodeRequest;
import com.quarovio.android.business.account.GetSmsCodeResponse;
import com.quarovio.android.business.account.SetCorpPayInfoRequest;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * 设置Corp帐号密码
 */

public class SetPayPasswordFragment extends DialogFragment {
    TextView setMobileText;
    TextView setPayPasswd;
    TextView setPayPasswd2;
    /**
     * Supplied by setData; its receiveMobile decides between using the stored number and binding a
     * typed number throughout the class.
     */
    private GetCorpPayInfoResponse response;
    private PaperButton getCodeButton;
    private TextView hintText;
    private EditText smsCode;
    /**
     * At most one timer is kept; it is replaced on each successful SMS request and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    private OnPayPasswdSetedListener onPayPasswdSetedListener;
    /**
     * Written by onCreateDialog, getSMSCode and checkSetValue, so the last of these to run decides
     * which number is sent.
     */
    private String mobilePhone;
    /**
     * Forwarded only with the SMS-code request.
     */
    private String orderId;

    private static final String KEY = "12345678901234567890123456789012";

    public interface OnPayPasswdSetedListener {
        public void onPayPasswdSeted();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.set_pay_password_layout, null);
        setMobileText = (TextView) view.findViewById(R.id.mobile_text);
        setPayPasswd = (TextView) view.findViewById(R.id.password);
        setPayPasswd2 = (TextView) view.findViewById(R.id.password_again);
        getCodeButton = (PaperButton) view.findViewById(R.id.get_code_button);
        smsCode = (EditText) view.findViewById(R.id.sms_code);
        hintText = (TextView) view.findViewById(R.id.hint_text);
        hintText.setVisibility(View.VISIBLE);
        if (response != null) {
            if (!StringUtils.isEmpty(response.receiveMobile)) {
                setMobileText.setVisibility(View.GONE);
                mobilePhone = response.receiveMobile;
                // Masks the middle of the number by keeping its first three characters and
                // everything from index 7. For example, 13800001234 becomes 138****1234. The
                // number must have at least 7 characters for substring to succeed.
                hintText.setText("短信验证码将发送到号码为" + mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7, mobilePhone.length()) + "的手机上");
            } else {
                hintText.setText("设置密码后手机号将与账户进行绑定");
            }
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed number is validated only in binding mode; with a stored number, the
                // request goes straight to getSMSCode.
                if (StringUtils.isEmpty(response.receiveMobile)) {
                    String mobile = setMobileText.getText().toString();
                    if (StringUtils.isEmpty(mobile)) {
                        setMobileText.setError(getString(R.string.tip_input_phone));
                        setMobileText.requestFocus();
                        return;
                    }
                    if (!StringUtils.isPhone(mobile)) {
                        setMobileText.setError("手机号码格式不正确");
                        setMobileText.requestFocus();
                        return;
                    }
                }
                getSMSCode();
            }
        });
        return ViewHelper.buildDialog(getActivity(), R.string.set_corp_pay_title, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                checkSetValue(dialog);
            }
        });
    }

    private void checkSetValue(MaterialDialog dialog) {
        // Checks run in a fixed order: phone (binding mode only), SMS code, password, then
        // confirmation. The first failure marks its field with an error, focuses it and returns,
        // so no request is sent.
        if (StringUtils.isEmpty(response.receiveMobile)) {

            mobilePhone = setMobileText.getText().toString();
            if (StringUtils.isEmpty(mobilePhone)) {
                setMobileText.setError(getString(R.string.tip_input_phone));
                setMobileText.requestFocus();
                return;
            } else if (!StringUtils.isPhone(mobilePhone)) {
                setMobileText.setError(getString(R.string.input_phone_error));
                setMobileText.requestFocus();
                return;
            }
        }
        String SMSCode = smsCode.getText().toString();
        if (StringUtils.isEmpty(SMSCode)) {
            smsCode.setError("请输入短信验证码");
            smsCode.requestFocus();
            return;
        } else if (SMSCode.length() != 6) {
            smsCode.setError("请输入正确的短信验证码");
            smsCode.requestFocus();
            return;
        }
        String password = setPayPasswd.getText().toString();
        if (StringUtils.isEmpty(password)) {
            setPayPasswd.setError(getString(R.string.no_pay_password_tip));
            setPayPasswd.requestFocus();
            return;
        } else if (password.length() < 6) {
            setPayPasswd.setError(getString(R.string.pay_password_length_tip));
            setPayPasswd.requestFocus();
            return;
        } else {
            String password2 = setPayPasswd2.getText().toString();

            if (StringUtils.isEmpty(password2)) {
                setPayPasswd2.setError(getString(R.string.no_pay_password_again_tip));
                setPayPasswd2.requestFocus();
                return;
            } else if (password2.length() < 6) {
                setPayPasswd2.setError(getString(R.string.pay_password_length_tip));
                setPayPasswd2.requestFocus();
                return;
            } else if (!password.equals(password2)) {
                setPayPasswd2.setError(getString(R.string.new_pw_error));
                setPayPasswd2.requestFocus();
                return;
            }

            // In binding mode mobilePhone was just read from the input; otherwise it holds the
            // stored number assigned in onCreateDialog or getSMSCode.
            setPayPasswd(mobilePhone, password, dialog);
        }
    }

    /**
     * Returns the raw input text, which is empty when the field is hidden because a stored number
     * exists.
     */
    public String getPhoneNumber() {
        return setMobileText.getText().toString();
    }

    public void setOnPayPasswdSetedListener(OnPayPasswdSetedListener onPayPasswdSetedListener) {
        this.onPayPasswdSetedListener = onPayPasswdSetedListener;
    }

    public void setData(GetCorpPayInfoResponse response, String orderId) {
        this.response = response;
        this.orderId = orderId;
    }

    /**
     * Requests an SMS code with codeType 3 for the stored number, or codeType 4 for a typed
     * number, and also refreshes the mobilePhone field as a side effect.
     */
    private void getSMSCode() {
        GetSmsCodeRequest request = new GetSmsCodeRequest();
        // The token is filled from the request's own authTkn field.
        request.token = request.authTkn;
        int type;
        if (!StringUtils.isEmpty(response.receiveMobile)) {
            type = 3;
            mobilePhone = response.receiveMobile;
        } else {
            type = 4;
            mobilePhone = setMobileText.getText().toString();
        }
        request.phone = mobilePhone;
        request.orderId = orderId;
        request.codeType = type;
        CommonBusinessHelper.getSMSCode(request).subscribe(new Action1<GetSmsCodeResponse>() {
            @Override
            public void call(GetSmsCodeResponse response) {
                // Only the exact string "T" counts as success; any other value shows the server's
                // errorMsg in a dialog.
                if (response.isSuccess.equals("T")) {
                    //60秒内不能重新获取验证码
                    getCodeButton.setEnabled(false);
                    getCodeButton.setColor(getActivity().getResources().getColor(R.color.normal_day));
                    // Locks the button for 60 seconds and updates its label each second, for
                    // example "59" followed by the retry text. A second successful request
                    // cancels the previous timer before replacing the field.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new CountDownTimer(60000L, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division truncates, so 59999 ms remaining displays as 59.
                            getCodeButton.setText(millisUntilFinished / 1000 + getActivity().getString(R.string.try_again_later));
                        }

                        @Override
                        public void onFinish() {
                            getCodeButton.setText("获取短信验证码");
                            getCodeButton.setColor(getActivity().getResources().getColor(R.color.blue));
                            getCodeButton.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                } else {
                    ViewHelper.buildNoTitleTextDialog(getActivity(), response.errorMsg).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Throwables of any other type produce no message here, and the button stays
                // enabled.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.buildNoTitleTextDialog(getActivity(), errorThrowable.getMessage()).show();
                }
            }
        });
    }

    /**
     * The mobilePhone parameter shadows the field of the same name, and dialog is the outer
     * MaterialDialog that is closed after the progress dialog dismisses itself.
     */
    private void setPayPasswd(String mobilePhone, String password, MaterialDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.set_corp_pay_info_tip));
        // Non-cancelable, so the user cannot close it while the request is in flight; it ends only
        // through loadSuccess or loadFailed.
        progressDialog.setCancelable(false);
        progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                if (onPayPasswdSetedListener != null) {
                    onPayPasswdSetedListener.onPayPasswdSeted();
                }
            }
        });
        progressDialog.show(getFragmentManager(), "");
        ChangePaymentPwdRequest request = new ChangePaymentPwdRequest();
        request.token = request.authTkn;
        request.phone = mobilePhone;

        // The code is read again from the input rather than passed in, so it is whatever the field
        // holds at submission time.
        request.SmsCode = smsCode.getText().toString();
        request.newPassword = password;
        if (StringUtils.isEmpty(response.receiveMobile)) {
            request.operationType = 2; //添加手机
        } else {
            request.operationType = 0; //修改密码
        }
        CommonBusinessHelper.changePayPwd(request).subscribe(new Action1<ChangePaymentPwdResponse>() {
            @Override
            public void call(ChangePaymentPwdResponse response) {
                if (response.isSuccess.equals("T")) {
                    // The qualified this is needed because the callback parameter, also named
                    // response, shadows the field. The success text differs between binding a
                    // number and changing the password.
                    if (StringUtils.isEmpty(SetPayPasswordFragment.this.response.receiveMobile)) {
                        progressDialog.loadSuccess("绑定手机号码成功！");
                    } else {
                        progressDialog.loadSuccess(getResources().getString(R.string.set_pay_password_success));
                    }
                } else {
                    progressDialog.loadFailed(response.errorMsg);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows the server's message; any other error the
                // generic retry text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    progressDialog.loadFailed(errorThrowable.getMessage());
                } else {
                    progressDialog.loadFailed(getString(R.string.request_failed));
                }
            }
        });
    }

    private void setCorpPayInfo(String mobilePhone, String password, MaterialDialog dialog) {
        SetCorpPayInfoRequest request = new SetCorpPayInfoRequest();
        request.mobile = mobilePhone;
        request.psssword = password;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further onTick or onFinish calls, which would otherwise touch
        // the button and call getActivity after the fragment is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Registers the fragment with LeakCanary so that it is reported if it stays reachable
        // after destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
