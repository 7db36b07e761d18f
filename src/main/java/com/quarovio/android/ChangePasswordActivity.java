/*
 * Checks a new password and sends it by one of two requests, chosen by which intent extra is
 * present. GUID selects a reset that needs no old password; otherwise the uId login name is sent
 * with the old and new passwords as a change. onClick stops at the first failing field, and
 * showError puts the message there while clearing the other two. submit shows a progress dialog,
 * builds the observable for the chosen path, and reports the result through the dialog, whose
 * self-dismiss closes the screen.
 */
package com.quarovio.android;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.quarovio.android.business.account.ChangePasswordRequest;
import com.quarovio.android.business.account.ResertPasswordRequest;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;

import rx.Observable;
import rx.functions.Action1;

/**
 * Sets a new password. With the extra "uId" (a login name that must change its password) the old
 * password is asked too and ChangePassword is called; with "GUID" (from the forgotten-password
 * check) ResertPassword is called. On success the screen closes, back to the login page.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private String uId;
    private String guid;
    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
        setUpToolbar();
        uId = getIntent().getStringExtra("uId");
        guid = getIntent().getStringExtra("GUID");
        mEditOld = (EditText) findViewById(R.id.old_password);
        mEditNew = (EditText) findViewById(R.id.password);
        mEditAgain = (EditText) findViewById(R.id.password_again);
        // A GUID means the old password is not known, so its field is hidden and onClick does not
        // check it.
        if (guid != null) {
            findViewById(R.id.old_password_layout).setVisibility(View.GONE);
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPassword = mEditOld.getText().toString();
        String newPassword = mEditNew.getText().toString();
        // Passwords are not trimmed, so spaces count as characters.
        if (guid == null && oldPassword.length() == 0) {
            showError(R.id.old_password_layout, getString(R.string.input_old_password));
        } else if (newPassword.length() < 6) {
            showError(R.id.password_layout, getString(R.string.input_new_password0));
        } else if (!newPassword.equals(mEditAgain.getText().toString())) {
            showError(R.id.password_again_layout, getString(R.string.new_pw_error));
        } else {
            submit(oldPassword, newPassword);
        }
    }

    /**
     * Shows the message on one field and clears the others.
     */
    private void showError(int layoutId, String error) {
        // Going over all three fields clears any earlier error, since setError(null) removes a
        // field's message.
        for (int id : new int[]{R.id.old_password_layout, R.id.password_layout, R.id.password_again_layout}) {
            ((TextInputLayout) findViewById(id)).setError(id == layoutId ? error : null);
        }
    }

    private void submit(String oldPassword, String newPassword) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show(getFragmentManager(), "");
        // Both helpers return observables of ResponseData subtypes, so one subscriber serves
        // either path.
        Observable<? extends ResponseData> observable;
        // GUID decides the path even when uId is present as well.
        if (guid != null) {
            ResertPasswordRequest request = new ResertPasswordRequest();
            request.GUID = guid;
            request.newPassword = newPassword;
            observable = UserBusinessHelper.resertPassword(request);
        } else {
            ChangePasswordRequest request = new ChangePasswordRequest();
            request.userName = uId;
            request.oldPassword = oldPassword;
            request.newPassword = newPassword;
            observable = UserBusinessHelper.changePassword(request);
        }
        observable.subscribe(new Action1<ResponseData>() {
            @Override
            public void call(ResponseData response) {
                dialog.loadSuccess(getString(R.string.password_changed_login));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown; any other failure shows the
                // generic request_failed text.
                dialog.loadFailed(throwable instanceof RequestErrorThrowable ? throwable.getMessage() : getString(R.string.request_failed));
            }
        });
    }
}
