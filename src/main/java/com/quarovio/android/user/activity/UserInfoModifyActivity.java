/*
 * Shows the cached profile in editable fields. On submit, checkValue validates them and only then
 * does save build an UpdatePersonalInformationRequest and hand it to UserInfoViewModel. The view
 * model answers through OnUserInfoListener. Success copies the request's values back into the
 * cached profile and finishes with result 9; failure leaves the form open with the error in the
 * progress dialog. Names are sent upper-cased, so the cache afterwards holds the upper-cased forms
 * as well.
 */
package com.quarovio.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UpdatePersonalInformationRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.viewModel.UserInfoViewModel;
import com.quarovio.android.utils.StringUtils;

/**
 * Edits the user's own profile (names, e-mail, gender, birthday). On success the cached
 * user is updated and the screen answers 9.
 */
public class UserInfoModifyActivity extends BaseActivity {

    /**
     * May be null; then the fields start empty, the request carries a null uid, and nothing is
     * written back to the cache on success.
     */
    private UserInfoResponse userInfo;
    private EditText lastName;
    private EditText firstName;
    private EditText middleName;
    private EditText email;
    private EditText birthday;
    private RadioGroup gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_modify_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_info_modify_title);
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        lastName = (EditText) findViewById(R.id.last_name);
        firstName = (EditText) findViewById(R.id.first_name);
        middleName = (EditText) findViewById(R.id.middle_name);
        email = (EditText) findViewById(R.id.user_email);
        birthday = (EditText) findViewById(R.id.birthday);
        gender = (RadioGroup) findViewById(R.id.gender_group);
        if (userInfo != null) {
            lastName.setText(userInfo.lastName);
            firstName.setText(userInfo.firstName);
            middleName.setText(userInfo.middleName);
            email.setText(userInfo.userEmail);
            birthday.setText(userInfo.birthday);
            // Any gender other than "F", null included, preselects male.
            gender.check("F".equals(userInfo.gender) ? R.id.gender_female : R.id.gender_male);
        }
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
    }

    /**
     * Trimmed field text; every check and request value goes through it, so leading and trailing
     * spaces never reach the request.
     */
    private String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private boolean checkValue() {
        // Last and first name are required. Checks stop at the first failing field, so only one
        // error shows at a time.
        for (EditText edit : new EditText[]{lastName, firstName}) {
            if (StringUtils.isEmpty(text(edit))) {
                edit.setError(getString(R.string.tip_input_name));
                return false;
            }
        }
        for (EditText edit : new EditText[]{lastName, firstName, middleName}) {
            if (!text(edit).matches("[\\u4e00-\\u9fa5A-Za-z ]*")) {
                edit.setError(getString(R.string.user_info_name_error));
                return false;
            }
        }
        // E-mail and birthday are optional: only a non-empty value is validated.
        if (!StringUtils.isEmpty(text(email)) && !StringUtils.isEmail(text(email))) {
            email.setError(getString(R.string.input_email_error));
            return false;
        }
        // Only the digit shape is checked, not the calendar, so a value such as 0000-99-99 passes.
        if (!StringUtils.isEmpty(text(birthday)) && !text(birthday).matches("\\d{4}-\\d{2}-\\d{2}")) {
            // The field's own hint text doubles as the error message.
            birthday.setError(birthday.getHint());
            return false;
        }
        return true;
    }

    private void save() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        final UpdatePersonalInformationRequest request = new UpdatePersonalInformationRequest();
        request.uid = userInfo == null ? null : userInfo.uid;
        request.lastName = text(lastName).toUpperCase();
        request.firstName = text(firstName).toUpperCase();
        request.middleName = text(middleName).toUpperCase();
        request.email = text(email);
        request.birthday = text(birthday);
        // Falls back to "M" whenever female is not checked, including when no button is checked.
        request.gender = gender.getCheckedRadioButtonId() == R.id.gender_female ? "F" : "M";
        UserInfoViewModel viewModel = new UserInfoViewModel();
        viewModel.mOnUserInfoListener = new UserInfoViewModel.OnUserInfoListener() {
            @Override
            public void OnUserInfoDown(boolean isSuccess, String error) {
                // The error comes from the view model, or the generic save_failed text when it is
                // empty; the screen stays open.
                if (!isSuccess) {
                    dialog.loadFailed(StringUtils.isEmpty(error) ? getString(R.string.save_failed) : error);
                    return;
                }
                dialog.dismissAllowingStateLoss();
                if (userInfo != null) {
                    // userName is rebuilt as last name directly followed by first name, with no
                    // separator or middle name; "LI" and "MING" give "LIMING".
                    userInfo.userName = request.lastName + request.firstName;
                    userInfo.lastName = request.lastName;
                    userInfo.firstName = request.firstName;
                    userInfo.middleName = request.middleName;
                    userInfo.userEmail = request.email;
                    userInfo.birthday = request.birthday;
                    userInfo.gender = request.gender;
                    CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                }
                setResult(9);
                finish();
            }
        };
        // The listener has to be in place before this call, since the result arrives only through
        // it.
        viewModel.savePersoalInfoRequest(request);
    }
}
