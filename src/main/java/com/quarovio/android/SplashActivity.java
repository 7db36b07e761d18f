/*
 * Shows a full-screen splash image, then after a delay opens either the home screen or the login
 * screen. onCreate reads the stored login state and posts a delayed message to a handler, where
 * message what 1 leads to the index page and 0 to login. The handler holds the activity only
 * weakly, so a message that arrives after the activity is gone does nothing. A server token check
 * can drive the same two messages, with longer delays on its failure paths.
 */
package com.quarovio.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quarovio.android.business.account.CheckTokenRequest;
import com.quarovio.android.business.account.CheckTokenResponse;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class SplashActivity extends BaseActivity {

    /**
     * Created by the field initializer so it exists before onCreate posts to it.
     */
    private final MyHandler mHandler = new MyHandler(this);
    private FrameLayout splashLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        splashLayout = (FrameLayout) findViewById(R.id.splash_layout);
        splashLayout.setBackground(getResources().getDrawable(R.drawable.splash));
        // Also hides the navigation bar; the system clears these flags once the user touches the
        // screen, so they only hold while the splash is left undisturbed.
        int mUIFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(mUIFlag);
        // 检测本地登录数据
        boolean hasLogin = MiutripApplication.hasUserLogged();
        // 如果没有登录，跳转到登录页
        if (!hasLogin) {
            // what 0 means login and what 1 means index, as decoded in MyHandler; either way the
            // splash stays for 1000 ms.
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }else{
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // 跳转到下一界面,true:首页 false:登录页
    private void toNextPage(boolean isToIndexPage) {
        if (isToIndexPage == true) {
            toIndexPage();
        } else {
            toLoginPage();
        }
    }

    /**
     * Opens NewFeatureActivity with the same fade transition and finishes the splash, like the
     * other navigation methods.
     */
    private void toFeatureAnimateActivity() {
        Intent intent = new Intent(this, NewFeatureActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }

    /**
     * An empty stored token goes to login after 3000 ms; otherwise a successful server check goes
     * to the index after 1000 ms. On a RequestErrorThrowable, code 999 leads to login and any
     * other code to the index, both after 3000 ms. A Throwable of any other type posts no message.
     */
    private void checkToken() {
        String token = PreferencesKeeper.getUserToken(getApplicationContext());
        if (StringUtils.isEmpty(token)) {
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            CheckTokenRequest request = new CheckTokenRequest();
            UserBusinessHelper.checkToken(request)
                    .subscribe(new Action1<CheckTokenResponse>() {
                        @Override
                        public void call(CheckTokenResponse tokenResponse) {
                            mHandler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (throwable instanceof RequestErrorThrowable) {
                                RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                                if (errorThrowable.getErrorCode() == 999) {
                                    mHandler.sendEmptyMessageDelayed(0, 3000); // 延迟3秒跳转到登录页
                                } else {
                                    mHandler.sendEmptyMessageDelayed(1, 3000);
                                }
                            }
                        }
                    });
        }
    }

    private void toIndexPage() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        // finish removes the splash from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }

    private void toLoginPage() {
        //页面跳转
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }

    /**
     * Static, so it holds no implicit reference to the activity and a pending delayed message
     * cannot keep a finished splash in memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<SplashActivity> mActivity;

        public MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = mActivity.get();
            if (activity != null) {
                // what 1 maps to true (index) and any other value to false (login).
                activity.toNextPage(msg.what == 1 ? true : false);
            }
        }
    }
}
