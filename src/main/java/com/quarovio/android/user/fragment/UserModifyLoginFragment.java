/*
 * Builds a password form where the button runs checkValue and then modify. modify shows a progress
 * dialog and sends a ChangePasswordRequest for uid through UserBusinessHelper.changePassword. The
 * result then updates that dialog and, on success, clears the fields. The Subscription is kept so
 * onDestroyView can stop a request still running once the view is gone.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ChangePasswordRequest;
import com.quarovio.android.business.account.ChangePasswordResponse;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Changes the login password of the user given by setUID: old password, new password typed
 * twice.
 */
public class UserModifyLoginFragment extends Fragment {

    /**
     * Sent as the request's userName, so it must be set before the button is pressed.
     */
    private String uid;
    private EditText oldPwd;
    private EditText newPwd;
    private EditText confirmPwd;
    /**
     * Holds only the latest request; a second click replaces it.
     */
    private Subscription subscription;

    public void setUID(String uid) {
        this.uid = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_modify_login_layout, container, false);
        oldPwd = (EditText) view.findViewById(R.id.old_pwd);
        newPwd = (EditText) view.findViewById(R.id.new_pwd);
        confirmPwd = (EditText) view.findViewById(R.id.confirm_new_pwd);
        view.findViewById(R.id.modify_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    modify();
                }
            }
        });
        return view;
    }

    /**
     * Stops at the first failure and marks only that field. The old password must not be empty,
     * and the new one needs at least six characters. The confirmation must equal the new password
     * exactly, with case and spaces counting.
     */
    private boolean checkValue() {
        if (StringUtils.isEmpty(oldPwd.getText().toString())) {
            oldPwd.setError(getString(R.string.password));
            return false;
        }
        if (newPwd.getText().toString().length() < 6) {
            newPwd.setError(getString(R.string.input_new_password0));
            return false;
        }
        if (!newPwd.getText().toString().equals(confirmPwd.getText().toString())) {
            confirmPwd.setError(getString(R.string.login_pwd_differ));
            return false;
        }
        return true;
    }

    private void modify() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.show(getFragmentManager(), "");
        ChangePasswordRequest request = new ChangePasswordRequest();
        request.userName = uid;
        request.oldPassword = oldPwd.getText().toString();
        request.newPassword = newPwd.getText().toString();
        subscription = UserBusinessHelper.changePassword(request).subscribe(new Action1<ChangePasswordResponse>() {
            @Override
            public void call(ChangePasswordResponse response) {
                dialog.loadSuccess(getString(R.string.modify_login_pwd_success));
                // Cleared only on success, so a failed attempt keeps what was typed.
                oldPwd.setText("");
                newPwd.setText("");
                confirmPwd.setText("");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown. Any other error, or a null or
                // empty message, falls back to the generic failure text.
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.modify_login_pwd_failed) : message);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when modify was never called.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
