/*
 * Sets up the application process. At start it reads channel, topic, tenant and URL values from
 * the config.properties asset into static fields. It then starts the crash handler, analytics
 * encryption and a YunBa push subscription to the configured topic. It restores the auth token and
 * login flag from preferences and sets up the cache, LeakCanary and the Dagger component. The
 * token and login flag are static, so activities read them without an instance, and saveToken,
 * saveLoginState and logout update both the static value and preferences.
 */
package com.quarovio.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.Injector.AppComponent;
import com.quarovio.android.Injector.AppModule;
import com.quarovio.android.Injector.DaggerAppComponent;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.LogUtils;

import io.yunba.android.manager.YunBaManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MiutripApplication extends Application {
    private AppComponent appComponent;
    private static MiutripApplication sInstance;
    /**
     * These defaults are replaced in onCreate once the config loads. A key missing from the file
     * makes getProperty return null, and that null replaces the default.
     */
    public static String YUNBA_SUBSCRIBE = "quarovio2016";
    public static String APP_CHANNEL = "xyxtrip";
    public static String YUNBA_BOOKING_ORDER_CHANNEL = "QUAROVIO";
    public static String TMC_ID = "478";
    /**
     * URL and PAY_URL have no defaults, so they stay null when the config can't be read.
     */
    public static String URL;
    public static String PAY_URL;
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_CN = "zh";
    public static final String LANGUAGE_DEFAULT = "default";
    public static final int USER_LOGGED = 1;
    public static final int USER_NOT_LOGIN = 0;
    public static final int FLIGHT_TYPER_COLOR = 10;
    public static final int HOTEL_TYPER_COLOR = 11;
    public static final int TRAIN_TYPER_COLOR = 12;
    public static final int TAXI_TYPER_COLOR = 13;
    public static final int PARKING_TYPER_COLOR = 14;
    /**
     * Set from preferences in onCreate and by saveToken and saveLoginState. Activities read them
     * through getToken and hasUserLogged.
     */
    private static String authTkn;
    private static boolean hasUserLogged = false;

    public static String getToken() {
        return MiutripApplication.authTkn;
    }

    public static boolean hasUserLogged() {
        return MiutripApplication.hasUserLogged;
    }

    private RefWatcher refWatcher;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can be loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Properties pro = new Properties();
        try {
            InputStream is = this.getAssets().open("config.properties");
            pro.load(is);
            Log.e("Properties",pro.toString());
            YUNBA_SUBSCRIBE = pro.getProperty("yunbaTopic");
            // The chained assignment gives APP_CHANNEL and YUNBA_BOOKING_ORDER_CHANNEL the same
            // channel value.
            APP_CHANNEL = YUNBA_BOOKING_ORDER_CHANNEL = pro.getProperty("channel");
            TMC_ID = pro.getProperty("tmcId");
            URL = pro.getProperty("productUrl");
            PAY_URL = pro.getProperty("payUrl");
            is.close();
            pro.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        CrashHandler mCrashHandler = CrashHandler.getInstance();
        mCrashHandler.init(this);
        MobclickAgent.enableEncrypt(true);
        YunBaManager.start(getApplicationContext());
        // The subscription uses YUNBA_SUBSCRIBE, so it has to come after the config is loaded.
        YunBaManager.subscribe(getApplicationContext(), new String[]{YUNBA_SUBSCRIBE}, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.i("yunba", "Subscribe topic succeed");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.e("yunba", "Subscribe topic failed");
            }
        });
        authTkn = PreferencesKeeper.getUserToken(this);

        hasUserLogged = PreferencesKeeper.hasUserLogged(this);
        CacheManager.getInstance().init(this);
        refWatcher =LeakCanary.install(this);
        // getContextObject returns null until this line runs. initComponent passes sInstance to
        // AppModule, so it must come after this line.
        sInstance = this;
        initComponent();
    }


    public static Context getContextObject() {
        return sInstance;
    }

    private void initComponent() {
        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(sInstance))
                .build();
    }

    public AppComponent getAppComponent(){
        return appComponent;
    }


    private void applayHotFix() {
    }

    public static RefWatcher getRefWatcher(Context context) {
        // The cast assumes the application context is this class, which the manifest-declared
        // application provides.
        MiutripApplication application = (MiutripApplication) context.getApplicationContext();
        return application.refWatcher;
    }


    /**
     * Save user authentication token.
     */
    public void saveToken(String tkn) {
        // The static field updates right away for getToken, and preferences keep the token for the
        // next start.
        authTkn = tkn;
        PreferencesKeeper.saveUserToken(this, tkn);
    }


    public void saveLoginState(String userName) {
        // Stores the user name with USER_LOGGED (1). NewFeatureActivity reads the static flag to
        // choose between the index and login screens.
        hasUserLogged = true;
        PreferencesKeeper.saveUserInfo(this, userName, USER_LOGGED);
    }

    public void logout() {
        // Clears the flag and stores USER_NOT_LOGIN (0) in preferences. The token is left
        // unchanged.
        hasUserLogged = false;
        PreferencesKeeper.updateLogState(this, USER_NOT_LOGIN);
    }

    /**
     * Check if user has been signed in.
     *
     * @return If cached user info exists, return true.
     */
    public boolean hasToken() {
        UserInfoResponse userInfoResponse = CacheManager.getInstance().getUserInfo(this);

        return userInfoResponse != null;
    }


}
