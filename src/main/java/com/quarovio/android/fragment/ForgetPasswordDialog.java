/*
 * Shows a dialog where the user enters a phone number and a verification code, requests that code
 * from the server, and hands the pair to a listener. The get-code button runs onClick, which
 * checks the number and calls getValidityCode. When the progress dialog it opens reports its
 * auto-dismiss, rushData disables the button for a 60-second countdown. isGetCodeCanClick and
 * isDestroy are the shared state: the first gates new requests, and the second stops timer
 * callbacks from touching the button once the view is gone. setPhoneNumber and
 * setOnConfirmedListener must be called before the dialog is created or confirmed.
 */
package com.quarovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetVerificationCodeRequest;
import com.quarovio.android.business.account.GetVerificationCodeResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

public class ForgetPasswordDialog extends DialogFragment implements View.OnClickListener{
    String phone;
    String phoneNumber;

    /**
     * Prefills the phone field. It is read only in onCreateDialog, so it must be set before the
     * dialog is shown.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public interface OnConfirmedListener {
        /**
         * Receives the trimmed phone number and the verification code, passed as password, only
         * after both pass the checks in onPositive.
         */
        void OnConfirmed(String phone, String password);
    }

    OnConfirmedListener mOnConfirmedListener;

    EditText edit;
    EditText validityCode;
    PaperButton getCodeBtn;
    /**
     * Holds the countdown started by rushData.
     */
    public CountDownTimer mc0;
    private Handler mHandler = new Handler();
    /**
     * Set to false by the progress dialog's auto-dismiss, and back to true when the countdown
     * finishes or the request fails; while false, onClick ignores taps.
     */
    public boolean isGetCodeCanClick = true;
    /**
     * Set in onDestroyView so the countdown's callbacks stop updating the button once the view is
     * gone.
     */
    public boolean isDestroy =false;
    @Override
    public void onClick(View v) {
        // Empty input, or a number rejected by StringUtils.isPhone, puts an error on the field and
        // sends no request.
        if (isGetCodeCanClick) {
            String mobile = edit.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                edit.setError(getString(R.string.tip_input_phone));
                return;
            }
            if (!StringUtils.isPhone(mobile)) {
                edit.setError(getString(R.string.input_phone_error));
                return;
            }
            getValidityCode(mobile);
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.forget_password_layout, null, false);
        edit = (EditText) view.findViewById(R.id.edit);
        validityCode =(EditText) view.findViewById(R.id.validity_code);
        TextView tip = (TextView) view.findViewById(R.id.tip);
        getCodeBtn=(PaperButton) view.findViewById(R.id.btn_get_code);
        edit.setText(phoneNumber);
        // Places the cursor after the prefilled number; this is skipped when no number was set.
        if(!StringUtils.isEmpty(phoneNumber)){
            edit.setSelection(phoneNumber.length());
        }
        tip.setText(getActivity().getString(R.string.get_validity_code_tip1));
        getCodeBtn.setTag(edit.getText().toString().trim());
        getCodeBtn.setOnClickListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.forget_password);
        builder.positiveText(R.string.reset);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(view, false);
        // With autoDismiss off, the buttons don't close the dialog on their own, so a failed check
        // in onPositive keeps it open with the error showing; onNegative dismisses explicitly.
        builder.autoDismiss(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                hideInput(edit);
                String phone = edit.getText().toString().trim();
                String password = validityCode.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    edit.setError(getString(R.string.tip_input_phone));
                    return;
                }
                if (!StringUtils.isPhone(phone)) {
                    edit.setError(getString(R.string.input_phone_error));
                    return;
                }
                // The code must be non-empty and at least 4 characters: "123" is rejected with the
                // error tip, and "1234" passes. The dialog is not dismissed here, even on success.
                if (StringUtils.isEmpty(password)) {
                    validityCode.setError(getString(R.string.no_validity_code_tip));
                    return;
                }
                if (password.length() < 4) {
                    validityCode.setError(getString(R.string.validity_code_error_tip));
                    return;
                }

                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.OnConfirmed(phone, password);
                }
            }
        });
        return builder.build();
    }
    private void getValidityCode(String phone) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.get_proving_code));
        dialog.setCancelable(false);
        // The button is disabled and the countdown started only when this listener fires, not when
        // the request is sent.
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getCodeBtn.setEnabled(false);
                getCodeBtn.setColor(getActivity().getResources().getColor(R.color.normal_day));
                isGetCodeCanClick = false;
                rushData();
            }
        });
        // Shown before subscribing; the callbacks below report into it through loadSuccess or
        // loadFailed.
        dialog.show(getFragmentManager(), "");
         GetVerificationCodeRequest request= new GetVerificationCodeRequest();
         // The server request carries the phone number in loginToken.
         request.loginToken=phone;
         UserBusinessHelper.getVerificationCode(request)
        .subscribe(new Action1<GetVerificationCodeResponse>() {
            @Override
            public void call(GetVerificationCodeResponse getVerificationCodeResponse) {
                dialog.loadSuccess(getString(R.string.validity_code_send_tip));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request re-enables onClick at once. Only a RequestErrorThrowable
                // supplies a message, falling back to validity_code_send_failed when that message
                // is empty; any other error type reaches loadFailed with an empty string.
                isGetCodeCanClick = true;
                String msg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    msg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(msg)) {
                        msg = getString(R.string.validity_code_send_failed);
                    }
                }
                dialog.loadFailed(msg);
            }
        });
    }
    /**
     * Uses the given view's window token, so the view must be attached. HIDE_NOT_ALWAYS leaves a
     * keyboard that was shown with SHOW_FORCED.
     */
    public void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void setOnConfirmedListener(OnConfirmedListener mOnConfirmedListener) {
        this.mOnConfirmedListener = mOnConfirmedListener;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the fragment to LeakCanary, which reports it if it is still reachable after being
        // destroyed.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public void rushData() {
        getCodeBtn.setEnabled(false);
        // Counts 60000 ms down in 1000 ms steps. Each tick shows the whole seconds left: 45300 ms
        // remaining gives 45, followed by the try_again_later text.
        mc0 = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                if(!isDestroy) {
                    getCodeBtn.setText(l / 1000 + getActivity().getString(R.string.try_again_later));
                }
            }

            @Override
            public void onFinish() {
                // On finish the button gets its label and blue color back and taps are accepted
                // again, undoing what the auto-dismiss listener set.
                if(!isDestroy) {
                    isGetCodeCanClick = true;
                    getCodeBtn.setText(getString(R.string.get_validity_code));
                    getCodeBtn.setColor(getActivity().getResources().getColor(R.color.blue));
                    getCodeBtn.setEnabled(true);
                }}
        };
        mc0.start();
    }
    @Override
    public void onDestroyView() {
        // Set before the view is torn down so any tick arriving later is skipped.
        isDestroy=true;
        super.onDestroyView();
    }
}
