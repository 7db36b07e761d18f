/*
 * Runs the login screen. It checks that both fields are filled, shows a non-cancelable progress
 * dialog, and calls UserBusinessHelper.login. A returned token is stored in the application, the
 * cached user info is replaced by a fresh fetch, and the dialog's auto-dismiss listener then opens
 * IndexActivity. Error code 7 from login, or a confirmed forgot-password request, leads to
 * ChangePasswordActivity. The activity also watches both text fields to clear their errors, and it
 * asks for two back presses within two seconds before quitting.
 */
package com.quarovio.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovio.android.business.account.ToFindPasswordRequest;
import com.quarovio.android.business.account.ToFindPasswordResponse;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.ForgetPasswordDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

public class LoginActivity extends BaseActivity implements TextWatcher {
    private long total;
    private long startTime = 0, endTime = 0;
    private int count = 0;
    /**
     * These six fields are filled by ButterKnife.bind in onCreate and set to null again by the
     * binder's unbind.
     */
    @Bind(R.id.edit_user_name)
    AppCompatEditText mEditUser;
    @Bind(R.id.edit_passwd)
    AppCompatEditText mEditPassword;
    @Bind(R.id.name_input_layout)
    TextInputLayout mNameInputLayout;
    @Bind(R.id.password_input_layout)
    TextInputLayout mPasswordInputLayout;
    @Bind(R.id.application)
    TextView application;
    @Bind(R.id.contain_layout)
    View containLayout;


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both edit fields share this watcher, so the focused field decides whose error is cleared.
     * Text that becomes empty clears nothing.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if(mEditUser.hasFocus()){
                 mNameInputLayout.setError(null);
            }
           else {
                mPasswordInputLayout.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        // Binding has to come after setContentView because it looks the views up in the content.
        // The listeners added below need these fields already bound.
        ButterKnife.bind(this);
        // setStatusBarColor exists only from API 21. Together, the transparent bar and the layout
        // flags let the content draw under the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        mEditUser.addTextChangedListener(this);
        mEditPassword.addTextChangedListener(this);
        // Fills in the last saved user name. The watcher is already attached, so this also runs
        // onTextChanged.
        mEditUser.setText(PreferencesKeeper.getLoginUserName(getApplicationContext()));
    }

    @OnClick(R.id.service_phone)
    public void callService() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
        intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.btn_login)
    public void doLogin() {
        // An empty name sets the name error and clears any password error. An empty password with
        // a name present sets only the password error. Only when both are present does a request
        // go out.
        if (mEditUser.getText().length() == 0) {
            mNameInputLayout.setError(getString(R.string.name));
            mPasswordInputLayout.setError(null);
        } else if (mEditPassword.getText().length() == 0) {
            mPasswordInputLayout.setError(getString(R.string.password));
        } else {
            //To login
            final ProgressDialog dialog = new ProgressDialog();
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.login_tip));
            // The move to IndexActivity depends on this dismiss listener, not on the request
            // callbacks.
            dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    toNextPage();
                }
            });
            dialog.show(getFragmentManager(), "");
           // The name is captured now so the callbacks below can use it for the login state and
           // the change-password page.
           final  String name = mEditUser.getText().toString();
           final String password = mEditPassword.getText().toString();
            UserBusinessHelper.login(name, password)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // A null token changes nothing, so the dialog stays in its loading
                            // state.
                            if (s != null) {
                                PreferencesKeeper.setLoginUserName(getApplicationContext(),mEditUser.getText().toString());
                                MiutripApplication application = (MiutripApplication) getApplication();
                                application.saveToken(s);
                                application.saveLoginState(name);
                                // MiutripApplication.hasToken checks only whether this cache holds
                                // user info. Clearing it here means an earlier account's info
                                // can't stand in while getUserInfo fetches the new one.
                                CacheManager.getInstance().deleteUserInfo(getApplicationContext());

                                // getUserInfo ends the dialog's loading state with either success
                                // or failure.
                                getUserInfo(dialog);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Throwables other than RequestErrorThrowable show a generic retry
                            // prompt in the dialog.
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                // Code 7 sends the user to ChangePasswordActivity with the entered
                                // name as "uId". dismissAllowingStateLoss closes the dialog even
                                // if the activity's state has already been saved.
                                if(requestErrorThrowable.getErrorCode() == 7){
                                    dialog.dismissAllowingStateLoss();
                                    toChangePasswordPage(name);
                                }else {
                                    dialog.loadFailed(requestErrorThrowable.getMessage());
                                }
                            } else {
                                dialog.loadFailed("请求失败,请重试");
                            }
                        }
                    });
        }
    }


    @OnClick(R.id.forget_passwd)
    public void showDialog() {
        // The trimmed name goes to the dialog only when StringUtils.isPhone accepts it. Otherwise
        // the dialog gets an empty string.
        String name = mEditUser.getText().toString().trim();
        String phoneNumber = "";
        if (StringUtils.isPhone(name)) {
            phoneNumber = name;
        }
        final ForgetPasswordDialog dialog = new ForgetPasswordDialog();
        dialog.setPhoneNumber(phoneNumber);
        dialog.setOnConfirmedListener(new ForgetPasswordDialog.OnConfirmedListener() {
            @Override
            public void OnConfirmed(String mail, String password) {
                // The forgot-password dialog is passed along so sendPassword can close it once the
                // request succeeds.
                sendPassword(mail, password, dialog);
            }


        });
        dialog.show(getFragmentManager(), "");
    }


    @OnClick(R.id.application)
    public void toApplication() {
        Intent intent = new Intent(this, BusinessApplicationActivity.class);
        startActivity(intent);
    }

    private void toChangePasswordPage(String userName){
        Intent intent = new Intent(getApplicationContext(),ChangePasswordActivity.class);
        intent.putExtra("uId",userName);
        startActivity(intent);
    }

    /**
     * Sends the two values as loginToken and getCode. On success it closes both dialogs and opens
     * ChangePasswordActivity with the returned GUID. A RequestErrorThrowable closes the progress
     * dialog and shows its message as a toast, using the generic retry text when the message is
     * empty.
     */
    private void sendPassword(String mail, String password, final ForgetPasswordDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        ToFindPasswordRequest request = new ToFindPasswordRequest();
        request.loginToken = mail;
        request.getCode = password;
        UserBusinessHelper.toFindPassword(request).subscribe(new Action1<ToFindPasswordResponse>() {
            @Override
            public void call(ToFindPasswordResponse toFindPasswordResponse) {
                progressDialog.dismiss();
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), ChangePasswordActivity.class);
                intent.putExtra("GUID", toFindPasswordResponse.GUID);
                startActivity(intent);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    progressDialog.dismiss();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = "请求失败,请重试";
                    }
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
            }
        });
    }


    /**
     * Fetches the profile for the token just saved. On success it caches the response and reports
     * success to the login dialog. On failure it reports the failure text, and the token and login
     * state are kept either way.
     */
    private void getUserInfo(final ProgressDialog dialog) {
        UserInfoRequest request = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(request).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse) {
                CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfoResponse);
                dialog.loadSuccess(getString(R.string.login_tip_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.loadFailed(getString(R.string.get_user_info_failed));
            }
        });
    }

    private void toNextPage() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        // finish takes the login screen off the back stack once the index page has started.
        finish();
    }

    /**
     * Holds the time of the last back press that showed the quit tip. It starts at 0, so the first
     * press always shows the tip.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {

        // If a second press comes 1500 ms after the tip, the difference is not above 2000 and the
        // app quits. At 2500 ms the tip shows again and the timer restarts.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
            exitTime = System.currentTimeMillis();
        } else {
            quit();
            finish();
        }
    }

}
