/*
 * Lets the user replace the mobile number held in the cached user profile. onClick first checks
 * the new number for both buttons. It then either calls sendCode, which requests an SMS code and
 * locks the code button behind a countdown, or, once at least four code characters are typed,
 * calls submit, which posts uid, old and new number and code through AccountAPI. Both requests
 * turn errors into text through message. The countdown is cancelled in onDestroy so it stops
 * touching the button once the screen is gone.
 */
package com.quarovio.android.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCodeByLoginMobileRequest;
import com.quarovio.android.business.account.GetCodeByLoginMobileResponse;
import com.quarovio.android.business.account.UpdateMobileByOldNumberRequest;
import com.quarovio.android.business.account.UpdateMobileByOldNumberResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.http.AccountAPI;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * Changes the user's mobile number: an SMS code is sent to the new number and typed back. On
 * success the cached user gets the new number and the screen answers 10.
 */
public class UserChangeTelNumberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cached profile read in onCreate; may be null, in which case the old number shows empty, the
     * request carries null uid and old mobile, and the cache is not updated.
     */
    private UserInfoResponse userInfo;
    private EditText newMobileEdit;
    private EditText codeEdit;
    private Button codeBtn;
    /**
     * Holds only the latest countdown; set by sendCode, cancelled on a send error and in
     * onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_change_tel_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.change_tel_title);
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        ((TextView) findViewById(R.id.old_mobile)).setText(userInfo == null ? "" : userInfo.mobile);
        newMobileEdit = (EditText) findViewById(R.id.new_mobile);
        codeEdit = (EditText) findViewById(R.id.sms_code);
        codeBtn = (Button) findViewById(R.id.get_code_btn);
        codeBtn.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The same phone check gates both buttons: an invalid new number only marks the field and
        // neither sends a code nor submits.
        String mobile = newMobileEdit.getText().toString().trim();
        if (!StringUtils.isPhone(mobile)) {
            newMobileEdit.setError(getString(R.string.input_phone_error));
        } else if (v.getId() == R.id.get_code_btn) {
            sendCode(mobile);
        } else if (codeEdit.getText().toString().trim().length() < 4) {
            codeEdit.setError(getString(R.string.change_tel_input_code));
        } else {
            submit(mobile);
        }
    }

    /**
     * The code button is locked for 60 s after a send.
     */
    private void sendCode(String mobile) {
        GetCodeByLoginMobileRequest request = new GetCodeByLoginMobileRequest();
        request.mobile = mobile;
        // The button is disabled before the request goes out, so it cannot be tapped again while a
        // countdown runs.
        codeBtn.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down; with 42 500 ms left the button reads "42s".
                codeBtn.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                codeBtn.setEnabled(true);
                codeBtn.setText(R.string.change_tel_get_code);
            }
        }.start();
        new AccountAPI().getCodeLoginMobile(request).subscribe(new Action1<GetCodeByLoginMobileResponse>() {
            @Override
            public void call(GetCodeByLoginMobileResponse response) {
                ViewHelper.showToast(getActionView(), R.string.change_tel_code_sent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // cancel alone does not run onFinish, so it is called by hand to enable and
                // relabel the button at once instead of waiting out the 60 s.
                timer.cancel();
                timer.onFinish();
                ViewHelper.showToast(getActionView(), message(throwable));
            }
        });
    }

    private void submit(final String mobile) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");
        UpdateMobileByOldNumberRequest request = new UpdateMobileByOldNumberRequest();
        request.uid = userInfo == null ? null : userInfo.uid;
        request.oldMobile = userInfo == null ? null : userInfo.mobile;
        request.newMobile = mobile;
        request.code = codeEdit.getText().toString().trim();
        new AccountAPI().updateMobile(request).subscribe(new Action1<UpdateMobileByOldNumberResponse>() {
            @Override
            public void call(UpdateMobileByOldNumberResponse response) {
                // On success the cached profile gets the new number, so later reads through
                // CacheManager see it, and result 10 tells the caller the number changed.
                dialog.dismissAllowingStateLoss();
                if (userInfo != null) {
                    userInfo.mobile = mobile;
                    CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                }
                setResult(10);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures go to the dialog's loadFailed with the text from message; finish is not
                // called, so the form stays open for another try.
                dialog.loadFailed(message(throwable));
            }
        });
    }

    private String message(Throwable throwable) {
        // Only a RequestErrorThrowable's own message is shown; any other error, or an empty
        // message, falls back to the generic change_tel_failed text.
        String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
        return StringUtils.isEmpty(message) ? getString(R.string.change_tel_failed) : message;
    }
}
