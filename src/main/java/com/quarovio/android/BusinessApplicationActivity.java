/*
 * Runs a company registration form in three server steps. Tapping the picture fetches a Base64
 * picture code for the typed mobile number. The button sends the typed picture code to get an SMS
 * code, then locks itself for a 60 s countdown. Submit sends the company name, contact, mobile,
 * optional email and SMS code. Every click first checks the mobile number, so no step runs without
 * a valid one. mTimer is shared by the countdown and onDestroy, which cancels it, and a progress
 * dialog covers submit and closes the screen when it dismisses itself.
 */
package com.quarovio.android;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarovio.android.business.account.CreatCorpRegInfoRequest;
import com.quarovio.android.business.account.CreatCorpRegInfoResponse;
import com.quarovio.android.business.account.GetCorpRegCodeRequest;
import com.quarovio.android.business.account.GetCorpRegCodeResponse;
import com.quarovio.android.business.account.GetCorpRegImageCodeRequest;
import com.quarovio.android.business.account.GetCorpRegImageCodeResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * Company account application. The picture code for the mobile (a Base64 image) must be typed back
 * to get the SMS code, which is sent with the company and contact details.
 */
public class BusinessApplicationActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEditCorpName;
    private EditText mEditUserName;
    private EditText mEditPhone;
    private EditText mEditEmail;
    private EditText mEditImageCode;
    private EditText mEditSmsCode;
    private ImageView mImageCodeView;
    private Button mGetCodeBtn;
    /**
     * Set only once an SMS code was sent; null until then, which is why onDestroy checks it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_application_layout);
        setUpToolbar();
        mEditCorpName = (EditText) findViewById(R.id.corp_name);
        mEditUserName = (EditText) findViewById(R.id.user_name);
        mEditPhone = (EditText) findViewById(R.id.user_phone);
        mEditEmail = (EditText) findViewById(R.id.contact_email);
        mEditImageCode = (EditText) findViewById(R.id.image_code);
        mEditSmsCode = (EditText) findViewById(R.id.sms_code);
        mImageCodeView = (ImageView) findViewById(R.id.image);
        mGetCodeBtn = (Button) findViewById(R.id.btn_get_code);
        // The picture itself works as the button that fetches a new picture code.
        mImageCodeView.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        // The submit button has no branch of its own in onClick: any click that is not the picture
        // or the code button submits.
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Read and checked before the id is looked at, so an invalid number blocks all three
        // actions and only the phone field shows an error.
        String phone = mEditPhone.getText().toString().trim();
        if (!StringUtils.isPhone(phone)) {
            mEditPhone.setError(getString(R.string.input_phone_error));
        } else if (v.getId() == R.id.image) {
            getImageCode(phone);
        } else if (v.getId() == R.id.btn_get_code) {
            getSmsCode(phone);
        } else {
            submit(phone);
        }
    }

    private void getImageCode(String phone) {
        GetCorpRegImageCodeRequest request = new GetCorpRegImageCodeRequest();
        // The mobile number goes in the request's phpne field.
        request.phpne = phone;
        CommonBusinessHelper.getCorpRegImageCode(request).subscribe(new Action1<GetCorpRegImageCodeResponse>() {
            @Override
            public void call(GetCorpRegImageCodeResponse response) {
                // imageCode is the Base64 text of an encoded image. decodeByteArray returns null
                // for bytes it cannot decode, which leaves the view empty.
                byte[] image = Base64.decode(response.imageCode, Base64.DEFAULT);
                mImageCodeView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures show as a toast anchored on the content view; the picture stays as it
                // was.
                ViewHelper.showToast(getActionView(), throwable.getMessage());
            }
        });
    }

    private void getSmsCode(String phone) {
        // The SMS code is only requested once a picture code has been typed.
        if (StringUtils.isEmpty(mEditImageCode.getText().toString().trim())) {
            mEditImageCode.setError(getString(R.string.input_image_code));
            return;
        }
        GetCorpRegCodeRequest request = new GetCorpRegCodeRequest();
        request.mobilephone = phone;
        request.imageCode = mEditImageCode.getText().toString().trim();
        // Disabled before the request goes out, so it cannot be sent twice while waiting. The
        // error path enables it again, and the success path leaves that to the countdown.
        mGetCodeBtn.setEnabled(false);
        UserBusinessHelper.getCorpRegCode(request).subscribe(new Action1<GetCorpRegCodeResponse>() {
            @Override
            public void call(GetCorpRegCodeResponse response) {
                ViewHelper.showToast(getActionView(), getString(R.string.validity_code_send_tip));
                // Success starts the lock-out, so the button stays disabled until the countdown
                // ends.
                startCountDown();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mGetCodeBtn.setEnabled(true);
                ViewHelper.showToast(getActionView(), throwable.getMessage());
            }
        });
    }

    /**
     * The SMS code can be asked for again after 60 s.
     */
    private void startCountDown() {
        // 60000 ms in all, ticking every 1000 ms. The label shows whole seconds left by integer
        // division: 42500 ms left gives 42500 / 1000 = 42, followed by the try_again_later text.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.try_again_later));
            }

            @Override
            public void onFinish() {
                // The label and button come back only when the full time runs out; a timer
                // cancelled in onDestroy never gets here.
                mGetCodeBtn.setText(R.string.get_validity_code);
                mGetCodeBtn.setEnabled(true);
            }
        };
        mTimer.start();
    }

    private void submit(String phone) {
        // Checks run in form order and stop at the first failure, so only one field shows an error
        // at a time.
        if (StringUtils.isEmpty(mEditCorpName.getText().toString().trim())) {
            mEditCorpName.setError(getString(R.string.input_corp_name));
            return;
        }
        if (StringUtils.isEmpty(mEditUserName.getText().toString().trim())) {
            mEditUserName.setError(getString(R.string.input_contact_name));
            return;
        }
        String email = mEditEmail.getText().toString().trim();
        // Email is optional: an empty value passes, and a non-empty one must pass isEmail. The
        // trimmed value is sent even when empty.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmail(email)) {
            mEditEmail.setError(getString(R.string.input_email_error));
            return;
        }
        if (StringUtils.isEmpty(mEditSmsCode.getText().toString().trim())) {
            mEditSmsCode.setError(getString(R.string.no_validity_code_tip));
            return;
        }
        CreatCorpRegInfoRequest request = new CreatCorpRegInfoRequest();
        request.corpName = mEditCorpName.getText().toString().trim();
        request.userName = mEditUserName.getText().toString().trim();
        request.mobilephone = phone;
        request.email = email;
        request.code = mEditSmsCode.getText().toString().trim();
        // When the dialog dismisses itself, the screen closes; the listener is set before show so
        // it is in place whatever the result.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_submit));
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show(getFragmentManager(), "");
        UserBusinessHelper.creatCorpRegInfo(request).subscribe(new Action1<CreatCorpRegInfoResponse>() {
            @Override
            public void call(CreatCorpRegInfoResponse response) {
                // The success message goes into the dialog, not a toast.
                dialog.loadSuccess(getString(R.string.application_sent));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The server or error message is shown as it comes, with no fallback text.
                dialog.loadFailed(throwable.getMessage());
            }
        });
    }
}
