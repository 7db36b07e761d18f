/*
 * Lets a user set a new six-digit corporate payment password after entering an SMS code. In
 * onCreateView both buttons and all four text fields report to the fragment itself. The code
 * button starts a 60-second countdown and requests an SMS code. The submit button runs checkValue
 * and sends the change request only if every field passes. The flag isGetCropPayPwdCanClick and
 * the timer mc0 are shared by the countdown, both request callbacks and onDestroy, which reset or
 * cancel them. getMobile sets havePhone, which must be called before onCreateView to hide the
 * phone field, and which also decides whether the requests carry the typed phone number.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ChangePaymentPwdRequest;
import com.quarovio.android.business.account.ChangePaymentPwdResponse;
import com.quarovio.android.business.account.GetSmsCodeRequest;
import com.quarovio.android.business.account.GetSmsCodeResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.activity.UserModifyPassWordActivity;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

/**
 * 修改企业支付密码
 */
public class UserModifyCorpPayFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * The four edit texts hold the SMS code, new password, confirmation and phone; each has a
     * matching TextInputLayout below that shows its error.
     */
    @Bind(R.id.validity_pay_code)
    AppCompatEditText validityPayCode;
    @Bind(R.id.new_pay_pwd)
    AppCompatEditText newPayPwd;
    @Bind(R.id.confirm_new_pay_pwd)
    AppCompatEditText confirmNewPayPwd;
    @Bind(R.id.phone_edittext)
    AppCompatEditText phoneEditText;
    @Bind(R.id.validity_pay_code_input_layout)
    TextInputLayout mValidityPayCodeInputLayout;
    @Bind(R.id.new_pay_pwd_input_layout)
    TextInputLayout mNewPayPwdInputLayout;
    @Bind(R.id.confirm_new_pay_pwd_input_layout)
    TextInputLayout mConfirmNewPayPwdInputLayout;
    @Bind(R.id.phone_text)
    TextInputLayout phoneText;

    @Bind(R.id.btn_get_pay_code)
    PaperButton getPayCodeBtn;
    @Bind(R.id.modify_crop_pay_btn)
    PaperButton modifyCropBtn;

    /**
     * Created by rushDataForModifyPayPwd, so it stays null until the code button is first pressed;
     * this is why every cancel checks it first.
     */
    public CountDownTimer mc0;
    /**
     * Cleared when a code request starts, and set again by the timer's onFinish, by a failed code
     * request, or by either result of the change request.
     */
    public boolean isGetCropPayPwdCanClick = true;//获取企业支付短信验证码按钮是否可点击
    String phone;
    /**
     * Defaults to false, so unless getMobile says otherwise the phone field is shown, validated
     * and sent.
     */
    private boolean havePhone = false;

    @Override
    public void onClick(View v) {
        // The code button is ignored while the flag is false, and the submit button sends nothing
        // unless checkValue passes.
        switch (v.getId()) {
            case R.id.btn_get_pay_code:
                if (isGetCropPayPwdCanClick) {
                    getChangePayPwdValidityCode();
                }
                break;
            case R.id.modify_crop_pay_btn:
                if (checkValue()) {
                    modifyCorpPayPwd();
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.user_modify_corp_pay_layout, container, false);
        // Must run before the listener calls below, because the bound fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this, result);
        getPayCodeBtn.setOnClickListener(this);
        modifyCropBtn.setOnClickListener(this);
        // One watcher serves all four fields; onTextChanged uses focus to decide which field's
        // error to clear.
        validityPayCode.addTextChangedListener(this);
        newPayPwd.addTextChangedListener(this);
        confirmNewPayPwd.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);
        // Reads havePhone only at view creation, so a later getMobile call does not hide the
        // field.
        if (havePhone) phoneText.setVisibility(View.GONE);
        return result;
    }

    //获取验证码倒计时开始，随后获取验证码，发送发送短信验证码请求
    private void getChangePayPwdValidityCode() {
        // The button is disabled and recoloured before the request, so repeated taps during the
        // round trip do nothing.
        getPayCodeBtn.setEnabled(false);
        getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
        isGetCropPayPwdCanClick = false;
        // The countdown starts before the request is sent, so it runs even if the request fails.
        rushDataForModifyPayPwd();
        GetSmsCodeRequest request = new GetSmsCodeRequest();
        request.token = request.authTkn;
        request.codeType = 3;

        // When havePhone is true the request carries no phone number.
        if (!havePhone) request.phone = phoneEditText.getText().toString();

        CommonBusinessHelper.getSMSCode(request).subscribe(new Action1<GetSmsCodeResponse>() {
            @Override
            public void call(GetSmsCodeResponse getSmsCodeResponse) {
                String isSuccess = getSmsCodeResponse.isSuccess;
                // The sent notice appears only when isSuccess is exactly "T" and the fragment is
                // still attached; any other response shows nothing.
                if (isSuccess.equals("T") && isAdded()) {
                    ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), R.string.validity_code_send_tip);
                }
            }
        },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Skips all UI work after detach, when getActivity would return null.
                        if (!isAdded()) {
                            return;
                        }
                        // Only a RequestErrorThrowable restores the flag and shows a message; any
                        // other throwable leaves the flag false until the countdown ends.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            String msg = errorThrowable.getMessage();
                            if (StringUtils.isEmpty(msg)) {
                                msg = getString(R.string.validity_code_send_failed);
                            }
                            // Setting the flag does not re-enable the button, which stays disabled
                            // and counting down until onFinish.
                            isGetCropPayPwdCanClick = true;
                            ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), msg);
                        }
                    }
                }
        );
    }

    /**
     * 启动60秒倒计时，结束前不能重新获取验证码
     */
    public void rushDataForModifyPayPwd() {
        getPayCodeBtn.setEnabled(false);
        // The timer runs 60000 ms with a 1000 ms tick, so the label counts in whole seconds. For
        // example, with 42500 ms left, 42500 / 1000 gives 42, followed by the try-again text.
        mc0 = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPayCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later)); // 显示文本
            }

            @Override
            public void onFinish() {
                // Restores the flag, label, colour and enabled state that
                // getChangePayPwdValidityCode changed.
                isGetCropPayPwdCanClick = true;
                getPayCodeBtn.setText(getString(R.string.get_validity_code)); // 显示文本
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setEnabled(true);
            }
        };
        mc0.start();
    }

    private void modifyCorpPayPwd() {
        //显示修改中的窗口提示
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getActivity().getString(R.string.modify_tel_num_tip));
        // Because it cannot be cancelled, the dialog stays up until one of the attached-fragment
        // callbacks below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show(getActivity().getFragmentManager(), "");

        //修改密码信息请求
        ChangePaymentPwdRequest request = new ChangePaymentPwdRequest();
        request.token = request.authTkn;
        // The confirmation text is not sent; checkValue has already required it to equal the new
        // password.
        request.SmsCode = validityPayCode.getText().toString();
        request.newPassword = newPayPwd.getText().toString();

        // operationType is 2 when the typed phone is attached, and 1 when havePhone is true and no
        // phone is sent.
        if (!havePhone) {
            request.phone = phoneEditText.getText().toString();
            request.operationType = 2;
        } else
            request.operationType = 1;
        CommonBusinessHelper.changePayPwd(request).subscribe(new Action1<ChangePaymentPwdResponse>() {
            @Override
            public void call(ChangePaymentPwdResponse changePaymentPwdResponse) {
                if (isAdded()) {
                    // dismissAllowingStateLoss lets the dialog close even after the activity has
                    // saved its state.
                    progressDialog.dismissAllowingStateLoss();
                    // Success stops the countdown and restores the flag, colour and label, so a
                    // new code can be requested.
                    if (mc0 != null) {
                        mc0.cancel();
                    }
                    isGetCropPayPwdCanClick = true;
                    getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                    getPayCodeBtn.setText(getString(R.string.get_validity_code));
                    // The response errorCode becomes the dialog's code string; pressing OK leaves
                    // the screen only when that string is empty.
                    buildNoTitleTextDialog(getActivity(), getActivity().getResources().getString(R.string.modify_pay_pwd_success), changePaymentPwdResponse.errorCode).show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The response may arrive after the fragment is detached.
                if (!isAdded()) {
                    return;
                }
                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                String msg = requestErrorThrowable.getMessage();
                // The error code is turned into text by concatenation and passed to the dialog as
                // its code string.
                String errorCodeStr = ""+requestErrorThrowable.getErrorCode();
                progressDialog.dismissAllowingStateLoss();
                if (StringUtils.isEmpty(msg)) {
                    msg = getActivity().getResources().getString(R.string.modify_pay_pwd_failed);
                }
                // Besides stopping the countdown and restoring the flag, colour and label, this
                // path also re-enables the button explicitly.
                if (mc0 != null) {
                    mc0.cancel();
                }
                isGetCropPayPwdCanClick = true;
                getPayCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                getPayCodeBtn.setText(getString(R.string.get_validity_code));
                getPayCodeBtn.setEnabled(true);
                buildNoTitleTextDialog(getActivity(), msg, errorCodeStr).show();
            }
        });
    }

    /**
     * 创建只显示提示的dialog对象
     */
    public MaterialDialog buildNoTitleTextDialog(final Context context, String text,final String codeString) {
        // The dialog's single button is the negative one labelled OK, so all handling lives in
        // onNegative.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.negativeText(R.string.ok);
        builder.content(text);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
                // An empty code string is treated as success: the dialog closes and the host
                // activity goes back. The host must be a UserModifyPassWordActivity, or the cast
                // throws.
                if (codeString.equals("")) {
                    UserModifyPassWordActivity activity = (UserModifyPassWordActivity) getActivity();
                    activity.onBackPressed();
                }
            }
        });

        return builder.build();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 检查输入是否有效
     */
    private boolean checkValue() {
        // Checks run in the order phone, new password, confirmation, SMS code and stop at the
        // first failure. That field gets the error and focus, and the method returns false.
        boolean result = false;

        //先验证手机号
        if (!havePhone) {
            String phoneNum = phoneEditText.getText().toString();
            if (StringUtils.isEmpty(phoneNum)) {
                phoneText.setError("请输入手机号码");
                phoneEditText.requestFocus();
                return result;
            } else if (phoneEditText.getText().toString().length() != 11) {
                phoneText.setError("请输入正确的手机号码");
                phoneEditText.requestFocus();
                return result;
            }
        }

        String newPwd = newPayPwd.getText().toString();
        if (StringUtils.isEmpty(newPwd)) {
            mNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
            newPayPwd.requestFocus();
        } else if (newPwd.length() != 6) {
            mNewPayPwdInputLayout.setError("请输入6位密码");
            newPayPwd.requestFocus();
        } else {
            String confirmPwd = confirmNewPayPwd.getText().toString();
            if (StringUtils.isEmpty(confirmPwd)) {
                mConfirmNewPayPwdInputLayout.setError(getString(R.string.input_new_password0));
                confirmNewPayPwd.requestFocus();
            } else if (confirmPwd.length() < 6) {
                mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
                confirmNewPayPwd.requestFocus();
            } else if (!confirmPwd.equals(newPwd)) {
                mConfirmNewPayPwdInputLayout.setError(getString(R.string.pay_pwd_differ));
                confirmNewPayPwd.requestFocus();
            } else {
                //验证码不为空，并且长度不少于4位
                String validateCode = validityPayCode.getText().toString();
                if (StringUtils.isEmpty(validateCode)) {
                    mValidityPayCodeInputLayout.setError(getString(R.string.no_validity_code_tip));
                    validityPayCode.requestFocus();
                } else if (validateCode.length() <= 3) {
                    mValidityPayCodeInputLayout.setError(getString(R.string.validity_code_error_tip));
                    validityPayCode.requestFocus();
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The shared watcher cannot tell which field fired, so focus stands in for it. Deleting
        // all the text leaves any error in place.
        if (s.length()>0){
            if (validityPayCode.hasFocus()){
                mValidityPayCodeInputLayout.setError(null);
            }else if (newPayPwd.hasFocus()){
                mNewPayPwdInputLayout.setError(null);
            } else if (confirmNewPayPwd.hasFocus()){
                mConfirmNewPayPwdInputLayout.setError(null);
            } else if (phoneEditText.hasFocus()){
                phoneText.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (mc0 != null) {
            mc0.cancel();
        }
        // LeakCanary's RefWatcher reports the fragment if it is still reachable after destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public void getMobile(boolean ishavePhone, String mobile) {
        // Only stores the values: havePhone affects the view at the next onCreateView and the
        // requests at the next button press.
        havePhone = ishavePhone;
        phone = mobile;
    }
}
