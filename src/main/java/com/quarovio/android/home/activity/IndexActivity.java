/*
 * Hosts the signed-in home screen: it checks for a session token, applies the saved language, and
 * builds three bottom-navigation tabs that are added lazily and then toggled with hide and show.
 * On start it fetches the user profile, which then triggers client registration, push alias setup
 * and three corporate-settings requests that save their results to preferences. It also fetches
 * the app version and runs a self-update flow: a confirm dialog, an update panel, a
 * DownloadManager download and an install banner. These steps share the fields url, versionName,
 * notes and downLoadPath. A set of boolean flags lets the back key close whichever overlay is open
 * before it reaches the double-press exit.
 */
package com.quarovio.android.home.activity;

import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.DownLoadCompleteReceiver;
import com.quarovio.android.LoginActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CostCenterSelectItem;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.GetCorpInfoRequest;
import com.quarovio.android.business.account.GetCorpInfoResponse;
import com.quarovio.android.business.account.GetCorpNoteToolTipRequest;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.account.GetSourceModeRequest;
import com.quarovio.android.business.account.GetSourceModeResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.business.comm.RegisterClientRequest;
import com.quarovio.android.business.comm.RegisterClientResponse;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.taxi.GetCityCarRequest;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ScheduleFragment;
import com.quarovio.android.fragment.TravelFragment;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.HttpHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.fragment.TripFragment;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.fragment.UserInfoFragment;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.LogUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyViewPager;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.SlidingFrameLayout;

import io.yunba.android.manager.YunBaManager;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.xml.sax.XMLReader;

import rx.functions.Action1;

/**
 * Implements ViewPager.OnPageChangeListener with empty callbacks, and handles its own clicks for
 * the download banner and the update panel buttons in onClick.
 */
public class IndexActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * A String posted on the event bus with exactly this value makes onStringEvent finish the
     * activity.
     */
    public static final String ACTION_LANGUAGE_CHANGED = "languageChanged";
    private View mViewDownload;
    private TextView mViewInstall;
    private View mViewHide;
    private MyViewPager mViewPager;
    private DownLoadCompleteReceiver mCompleteReceiver;

    /**
     * True from the end of onCreate and from onResume until onPause. The version callback checks
     * it, so a response that arrives while the screen is paused is dropped and causes no dialog or
     * download.
     */
    private boolean visible = false;

    /**
     * Overlay flags that onBackPressed reads in a fixed priority order. Each remove method clears
     * its own flag, even when no fragment with the tag is found, so the next back press moves on
     * to the next check.
     */
    private boolean showDetailDown = false;
    private boolean showTrainDetailDown = false;
    private boolean isApprovalDetailShown = false;
    private boolean isApplyChangeShown = false;
    private boolean isHotelOrderShown = false;
    private boolean isScheduleFragment = false;
    /**
     * Update details kept by showUpdateLayot, so that the promptly button in the update panel can
     * start the same download later without another version request.
     */
    private String url;
    private String versionName;
    private String notes;
    /**
     * Local APK path stored under a key built as the title prefix plus the version name, the same
     * string startDownLoad uses as the download title. showInstall opens it.
     */
    private String downLoadPath;
    /**
     * Profile from the last successful request, or from the cache when userLocalInfo falls back.
     * sendRegisterClient and initUserInfo read its uid and ids, so it must be set before either
     * runs.
     */
    private UserInfoResponse userInfo;

    /**
     * Update panel shown by showUpdateLayot. The later and promptly buttons hide it, and so does
     * the back key.
     */
    private SlidingFrameLayout updateLayout;
    private PaperButton laterButton;
    private PaperButton promptlyButton;
    private TextView versionCodeText;
    private TextView versionContextText;
    private String newVersion;

    /**
     * With no token it logs out, opens LoginActivity with CLEAR_TOP so activities above an
     * existing login screen are dropped, and finishes this one. finish() only schedules the close,
     * so onCreate still runs its remaining setup in the same call.
     */
    private void checkUserCache() {
        MiutripApplication app = (MiutripApplication) this.getApplication();
        if (!app.hasToken()) {
            //退出
            app.logout();
            Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Routes clicks by view id: hide dismisses the download banner, install opens the APK, and
     * later only hides the update panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hide_view:
                mViewDownload.setVisibility(View.GONE);
                break;
            case R.id.install:
                showInstall();
                break;
            case R.id.later_button:
                updateLayout.setVisibility(View.GONE);
                break;
            // Uses the url, versionName and notes saved by showUpdateLayot. On mobile data it
            // shows the confirm dialog again, and cancelling that dialog reopens this panel. With
            // wifi or no network it logs an analytics event and starts the download directly.
            case R.id.promptly_button:
                updateLayout.setVisibility(View.GONE);
                if (HttpHelper.hasNetwork(getApplicationContext())
                        && !HttpHelper.isWifiConnected(getApplicationContext())) {
                    showConfirmDialog(url, versionName, notes);
                } else {
                    MobclickAgent.onEvent(this, "update_click", "channel=" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
                    startDownLoad(url, versionName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Launches the system package installer with ACTION_VIEW and the APK MIME type. downLoadPath
     * must be non-null: the install text only becomes clickable after getVersion has found an
     * existing file at that path.
     */
    public void showInstall() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(downLoadPath));
        // setDataAndType below replaces the data set by the constructor, so the file URI built
        // here is the one the installer receives.
        Uri uri = Uri.fromFile(new File(downLoadPath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Order matters here: the language goes first so that views inflated later pick up the chosen
     * locale, and the session check comes before any network request. The Trip tab is added at
     * once so the first screen is not empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        updateLanguage();
        checkUserCache();

        // Clears the guest data held in the shared GuestKeeper singleton, so each new home screen
        // starts without leftover guest state.
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        guestKeeper.clear();

        // An EXIT extra lets another screen close the app by starting this activity with the flag
        // set.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        setContentView(R.layout.index_content_layout);

        setUpToolbar();

        mViewDownload = findViewById(R.id.download_view);
        mViewHide = findViewById(R.id.hide_view);
        mViewHide.setOnClickListener(this);
        mViewInstall = (TextView) findViewById(R.id.install);
        mViewInstall.setOnClickListener(this);

        updateLayout = (SlidingFrameLayout) findViewById(R.id.update_layout);
        versionCodeText = (TextView) findViewById(R.id.version_code_text);
        versionContextText = (TextView) findViewById(R.id.version_context_text);
        laterButton = (PaperButton) findViewById(R.id.later_button);
        promptlyButton = (PaperButton) findViewById(R.id.promptly_button);
        laterButton.setOnClickListener(this);
        promptlyButton.setOnClickListener(this);

        // One instance of each tab lives for the life of the activity. The navigation listener
        // below captures them and shows, hides or adds these same objects.
        final TripFragment tripFragment = new TripFragment();
        final TravelFragment travelFragment = new TravelFragment();
        final UserInfoFragment userInfoFragment = new UserInfoFragment();
        getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();

        final BottomNavigation bottomNavigationView = (BottomNavigation) findViewById(R.id.bottomNavigation);
        assert bottomNavigationView != null;
        // The alternative menu is inflated only when DateUtils.isBehindTimeLimit() returns false.
        if (!DateUtils.isBehindTimeLimit()){
            bottomNavigationView.inflateMenu(R.menu.new_year_index_menu);
        }
        // The second int is the tab position: 0 Trip, 1 Travel, 2 user info. Each tab has its own
        // container, so a fragment is added once, the first time its tab is picked, and after that
        // it is only shown. Reselecting a tab does nothing.
        bottomNavigationView.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
            @Override
            public void onMenuItemSelect(@IdRes int i, int i1, boolean b) {
                switch (i1) {
                    case 0:
                        // The tag lookup tells first use apart from a return to the tab. Adding
                        // the fragment a second time would put a duplicate instance in the
                        // container.
                        if (getFragmentManager().findFragmentByTag("TripFragment") == null) {
                            getFragmentManager().beginTransaction().add(R.id.detail_layout, tripFragment, "TripFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).show(tripFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TravelFragment", travelFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);
                        break;
                    case 1:
                        if (getFragmentManager().findFragmentByTag("TravelFragment") == null) {
                            getFragmentManager().beginTransaction().add(R.id.detail_layout1, travelFragment, "TravelFragment").commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().show(travelFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("UserInfoFragment", userInfoFragment);
                        break;
                    case 2:
                        if (getFragmentManager().findFragmentByTag("UserInfoFragment") == null) {
                            // Here setCustomAnimations is called after add, so it applies to later
                            // operations only, which are the last argument's pop animations. The
                            // add runs with no animation.
                            getFragmentManager().beginTransaction().add(R.id.detail_layout2, userInfoFragment, "UserInfoFragment").setCustomAnimations(0, 0, 0, R.animator.slide_in_right).commitAllowingStateLoss();
                        } else {
                            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).show(userInfoFragment).commitAllowingStateLoss();
                        }
                        hideFragment("TripFragment", tripFragment);
                        hideFragment("TravelFragment", travelFragment);
                        break;
                }
            }

            @Override
            public void onMenuItemReselect(@IdRes int i, int i1, boolean b) {

            }
        });

        // Both requests run asynchronously. The profile result starts the rest of the account
        // setup through initUserInfo, and the version result may show the update UI once the
        // screen is visible.
        getUserInfo();
        getVersion();
        // The receiver gets the download id from startDownLoad so it can match the completion
        // broadcast. onDestroy unregisters it and sets it to null.
        mCompleteReceiver = new DownLoadCompleteReceiver();
        registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Set here as well as in onResume, so a version reply that comes before the first resume
        // is not ignored.
        visible = true;
        insertTaxiCityListToDB();
    }

    /**
     * The local variable only carries the handled result. The Home button maps to back handling,
     * so it closes overlays the same way the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean shouldLogout = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            shouldLogout = super.onOptionsItemSelected(item);
        }
        return shouldLogout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpToolbar();
        visible = true;
    }

    /**
     * The receiver is unregistered inside try/catch because unregisterReceiver throws if it is not
     * registered. The null check and reset keep a second call from trying again.
     */
    @Override
    public void onDestroy() {
        Bus.getDefault().unregister(this);
        try {
            if (mCompleteReceiver != null) {
                unregisterReceiver(mCompleteReceiver);
                mCompleteReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //do nothing
    }

    @Override
    public void onPageSelected(int position) {
        //do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    /**
     * override onBack button action, if a detail fragment or the update layout is shown,
     * then close it rather than exit.
     */
    @Override
    public void onBackPressed() {
        // Priority order: apply change, hotel order, flight order, train order, approval detail,
        // schedule, then the update panel. Only when none of these is open does back go to the
        // double-press exit.
        if (isApplyChangeShown) {
            removeApplyChangeFragment();
        } else if (isHotelOrderShown) {
            removeHotelOrderFragment();
        } else if (showDetailDown) {
            removeFlightOrderFragment();
        } else if (showTrainDetailDown) {
            removeTrainOrderFragment();
        } else if (isApprovalDetailShown) {
            removeApprovalDetailFragment();
        } else if (isScheduleFragment) {
            removeScheduleFragment();
        } else if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
        } else {
            exit();
        }
    }

    /**
     * super is not called, so no fragment or view state goes into the bundle. That is why every
     * fragment commit in this class uses commitAllowingStateLoss.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is deliberately not saved
    }

    /**
     * Passes a non-null bundle on to the default restore and skips it when there is none.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives String events from the Bus. Only the language-changed topic is acted on: finishing
     * lets the screen be created again with the new locale applied in onCreate.
     */
    @BusReceiver
    public void onStringEvent(String topic) {
        if (ACTION_LANGUAGE_CHANGED.equals(topic)) {
            finish();
        }
    }

    /**
     * Reads the language from default shared preferences. The value "default" maps to the device
     * language. The value is written into the base context's resource configuration, so only
     * resources loaded afterwards use it.
     */
    private void updateLanguage() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String lang = prefs.getString("language", "");
        if (lang.equals("default")) {
            lang = Locale.getDefault().getLanguage();
        }
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.setLocale(new Locale(lang));
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Refreshes the taxi city table at most once a day. The timestamp changes only on success, so
     * a failed request is retried on the next launch.
     */
    private void insertTaxiCityListToDB() {
        final DBHelper dbHelper = new DBHelper(this);
        long timeStamp = PreferencesKeeper.getTaxiCityTimeStamp(getApplicationContext());
        // 1000*60*60*24 = 86,400,000 ms. If the last refresh was at 10:00 yesterday and it is
        // 09:00 now, 23 hours have passed, which is under the limit, so no request is made.
        if (System.currentTimeMillis() - timeStamp >= 1000 * 60 * 60 * 24) {
            GetCityCarRequest cityCarRequest = new GetCityCarRequest();
            cityCarRequest.phone = "13800000000";
            cityCarRequest.rule = 201;
            // The request uses the fixed phone and rule values set above. On success the timestamp
            // is saved before the list goes into DBHelper.
            TaxiBusinessHelper.queryDiDiCity(cityCarRequest).subscribe(new Action1<ArrayList<TaxiCityModel>>() {
                @Override
                public void call(ArrayList<TaxiCityModel> taxiCityModels) {
                    PreferencesKeeper.setTaxiCityTimeStamp(getApplicationContext(), System.currentTimeMillis());
                    dbHelper.insertTaxiCityList(taxiCityModels);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The same error pattern is used throughout this class: only a
                    // RequestErrorThrowable is shown as a toast with its message, and any other
                    // throwable is dropped silently.
                    if (throwable instanceof RequestErrorThrowable == false) {
                        return;
                    }
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), requestErrorThrowable.getMessage());
                }
            });
        }
    }

    /**
     * Registers this client for push with the user's uid as both uid and alias, on the
     * MiutripApplication.YUNBA_SUBSCRIBE topic. A successful response is ignored. It is only
     * called from initUserInfo, after userInfo is set.
     */
    private void sendRegisterClient() {
        RegisterClientRequest registerClientRequest = new RegisterClientRequest();
        registerClientRequest.uid = userInfo.uid;
        registerClientRequest.alias = userInfo.uid;
        registerClientRequest.topic = MiutripApplication.YUNBA_SUBSCRIBE;
        UserBusinessHelper.getRegisterClient(registerClientRequest).subscribe(new Action1<RegisterClientResponse>() {
            @Override
            public void call(RegisterClientResponse registerClientResponse) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable == false) {
                    return;
                }
                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), requestErrorThrowable.getMessage());
            }
        });
    }


    /**
     * Asks for the latest version on MiutripApplication.APP_CHANNEL and picks one path: do
     * nothing, show the install banner for an APK already downloaded, ask first on mobile data, or
     * otherwise show a notice and download at once.
     */
    private void getVersion() {
        CommonBusinessHelper.getAppVersion(MiutripApplication.APP_CHANNEL).subscribe(new Action1<GetAppVersionResponse>() {
                                                                                         @Override
                                                                                         public void call(GetAppVersionResponse getAppVersionResponse) {
                                                                                             if (visible) {
                                                                                                 // Builds the same key that startDownLoad uses as the
                                                                                                 // download title, so the path is found for the very
                                                                                                 // version the server reports.
                                                                                                 downLoadPath = PreferencesKeeper.getDownLoadPath(IndexActivity.this, "下载新版?" + getAppVersionResponse.mTMC_AndroidNewVersion);
                                                                                                 // Example: a remote code of 42 against an installed
                                                                                                 // 41 continues, while 41 against 41 does nothing. An
                                                                                                 // existing file means the APK is already here, so
                                                                                                 // only the install banner is shown and no new
                                                                                                 // download starts. If hasNetwork is false, the code
                                                                                                 // skips the mobile-data branch and takes the direct
                                                                                                 // download path.
                                                                                                 if (getAppVersionResponse.mTMC_AndroidNewVersionCode > getVersionNumCode()) {
                                                                                                     if (!StringUtils.isEmpty(downLoadPath)) {
                                                                                                         File file = new File(downLoadPath);
                                                                                                         if (file.exists()) {
                                                                                                             mViewInstall.setText("立即安装");
                                                                                                             mViewDownload.setVisibility(View.VISIBLE);
                                                                                                             return;
                                                                                                         }
                                                                                                     }
                                                                                                     //非wifi
                                                                                                     if (HttpHelper.hasNetwork(
                                                                                                             getApplicationContext())
                                                                                                             && !HttpHelper.isWifiConnected(
                                                                                                             getApplicationContext())) {
                                                                                                         //弹出提示
                                                                                                         showConfirmDialog(getAppVersionResponse.mTMC_AndroidNewVersionUrl, getAppVersionResponse.mTMC_AndroidNewVersion, getAppVersionResponse.mTMC_AndroidNewVersionExplain);
                                                                                                     } else {
                                                                                                         //下载
                                                                                                         ViewHelper.buildNoTitleTextDialog(IndexActivity.this, "正在为您自动下载最新客户端,下载完成后请安装,当前为wifi环境,不产生流量费").show();
                                                                                                         // The download starts right after the non-blocking
                                                                                                         // notice dialog is shown. Nothing waits for the user
                                                                                                         // to close it.
                                                                                                         startDownLoad(getAppVersionResponse.mTMC_AndroidNewVersionUrl, getAppVersionResponse.mTMC_AndroidNewVersion);
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         }
                                                                                     }, new Action1<Throwable>() {
                                                                                         @Override
                                                                                         public void call(Throwable throwable) {
                                                                                             if (throwable instanceof RequestErrorThrowable == false) {
                                                                                                 return;
                                                                                             }
                                                                                             RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                                                                             ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), requestErrorThrowable.getMessage());
                                                                                         }
                                                                                     }
        );
    }

    /**
     * Returns the installed versionCode from PackageManager, or 0 if the lookup fails. In that
     * case any positive remote code counts as newer.
     */
    private int getVersionNumCode() {
        int versionCode = 0;
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Success stores the profile and runs the follow-up setup. Error codes 96 and 91 post an empty
     * Message to mHandler, which shows the re-login dialog. Any other request error falls back to
     * the cached profile.
     */
    private void getUserInfo() {
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        UserBusinessHelper.getUserLoginInfo(userInfoRequest).subscribe(new Action1<UserInfoResponse>() {
            @Override
            public void call(UserInfoResponse userInfoResponse) {
                userInfo = userInfoResponse;
                initUserInfo();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable == false) {
                    return;
                }
                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                if (requestErrorThrowable.getErrorCode() == 96 || requestErrorThrowable.getErrorCode() == 91) {
                    Message message = new Message();
                    mHandler.sendMessage(message);
                } else {
                    userLocalInfo();
                }
            }
        });
    }

    /**
     * Saves the policy and corp ids, then replaces the cached profile: deleting before saving
     * means no stale copy is left. The later corp requests read the corp id through
     * PreferencesKeeper.getUserCropId.
     */
    private void initUserInfo() {
        PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
        CacheManager.getInstance().deleteUserInfo(getApplicationContext());
        CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
        // Rebuilds the options menu so it reflects the profile just loaded. userLocalInfo does the
        // same after reading the cache.
        invalidateOptionsMenu();
        sendRegisterClient();
        // Sets the push alias to the uid. The outcome is only logged, so a failure leaves setup
        // going on without retry.
        YunBaManager.setAlias(getApplicationContext(), userInfo.uid, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.i("setAlias success", iMqttToken.getAlias());
            }

            @Override

            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.e("setAlias failed", throwable.getMessage());
            }
        });
        // Three independent requests whose results are saved to preferences. They run in parallel,
        // so nothing relies on the order they finish in.
        getCorpNoteToolTip();
        getSourceMode();
        getHotelPrepay();
    }

    /**
     * Offline fallback: uses the cached profile if there is one. Otherwise it shows a toast and
     * leaves userInfo as it was. The menu is rebuilt either way.
     */
    private void userLocalInfo() {
        //获取缓存的用户信息
        Object obj = CacheManager.getInstance().getUserInfo(
                getApplicationContext());
        if (obj != null) {
            userInfo = (UserInfoResponse) obj;
        } else {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), R.string.get_user_info_failed);
        }
        invalidateOptionsMenu();
    }

    /**
     * Used on mobile data. OK downloads at once. Cancel does not drop the update: it opens the
     * update panel, so the user can still choose later or promptly there.
     */
    private void showConfirmDialog(final String url, final String versionName, final String mTMC_AndroidNewVersionExplain) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.update_confirm_text));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                showUpdateLayot(versionName, mTMC_AndroidNewVersionExplain, url);
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                startDownLoad(url, versionName);
            }
        });
        builder.build().show();
    }

    /**
     * Does nothing for an empty url. Mobile and wifi are both allowed, and the entry is hidden
     * from the Downloads UI. The title matches the key getVersion uses to look up downLoadPath.
     */
    private void startDownLoad(String url, String versionName) {
        if (!StringUtils.isEmpty(url)) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //设置在什么网络情况下进行下载
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);
            request.setTitle("下载新版?" + versionName);
            request.setDescription("正在更新...");
            long downloadId = downloadManager.enqueue(request);
            // Hands the enqueued id to the completion receiver so it can tell this download apart
            // from others. mCompleteReceiver must still be registered, which is true between
            // onCreate and onDestroy.
            mCompleteReceiver.setDownloadId(downloadId);
        }
    }

    /**
     * Any message shows the session-expired dialog. The positive button opens LoginActivity
     * without finishing this activity, and the message contents are never read.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ViewHelper.buildNoTitleTextDialog2(IndexActivity.this, "登录失效,请重新登录", new ViewHelper.OnPositiveBtnClickedListener() {

                @Override
                public void onPositiveBtnClicked(MaterialDialog dialog) {
                    //重新登录
                    Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }).show();

        }
    };

    /**
     * Opens the flight order screen with the order id from the model's flightOrderModel. Request
     * code 1 is not handled by onActivityResult, which only calls super.
     */
    public void addFlightOrderDetail(ScheduleItemViewModel model) {
        Intent intent = new Intent(this, FlightOrderDetailActivity.class);
        intent.putExtra("orderId", model.flightOrderModel.id);
        startActivityForResult(intent, 1);
    }

    /**
     * Removes the fragment with a reverse slide if it exists. The flag is cleared whether or not
     * it was found, so onBackPressed cannot stay stuck on this branch.
     */
    private void removeFlightOrderFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        showDetailDown = false;
    }

    private void removeTrainOrderFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        showTrainDetailDown = false;
    }

    private void removeApprovalDetailFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApprovalDetailActivity");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        isApprovalDetailShown = false;
    }

    /**
     * Besides removing the fragment, it restores the order-detail title, because the apply-change
     * view sits on top of the order detail.
     */
    private void removeApplyChangeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        //change the title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        isApplyChangeShown = false;
    }

    private void removeHotelOrderFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
        }
        isHotelOrderShown = false;
    }

    private void getCostCenter(final FlightOrderModel model) {
        GetCorpCostRequest costRequest = new GetCorpCostRequest();
        costRequest.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        UserBusinessHelper.getCorpCost(costRequest).subscribe(new Action1<GetCorpCostResponse>() {
                                                                  @Override
                                                                  public void call(GetCorpCostResponse getCorpCostResponse) {
                                                                      CacheManager.getInstance().putBeanToMemoryCache(getCorpCostResponse.getClass().getName(), getCorpCostResponse);
                                                                      getGuests(model);
                                                                  }
                                                              }, new Action1<Throwable>() {
                                                                  @Override
                                                                  public void call(Throwable throwable) {
                                                                      if (throwable instanceof RequestErrorThrowable == false) {
                                                                          return;
                                                                      }
                                                                      RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                                                      ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), requestErrorThrowable.getMessage());
                                                                  }
                                                              }
        );
    }

    private ArrayList<PersonModel> getGuests(final FlightOrderModel model) {
        GetCorpCostResponse costResponse = null;
        ResponseData responseData = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (responseData != null) {
            costResponse = (GetCorpCostResponse) responseData;
        } else {
            getCostCenter(model);
        }
        OrderFlightModel orderFlightModel = model.flights.get(0);
        PersonModel person;
        ArrayList<PersonModel> personModels = new ArrayList<PersonModel>();
        for (int i = 0; i < model.passengers.size(); i++) {
            person = new PersonModel();
            person.approvalType = model.passengers.get(i).approvalType;
            person.userName = model.passengers.get(i).passengerName;
            person.costCenter = new CostCenterSelectItem();
            if (costResponse != null) {
                for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                    CostCenterSelectItem costCenterModel;
                    costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
                    if (model.passengers.get(i).costCenterID == costCenterModel.id) {
                        person.costCenter.costHeads = costCenterModel.costHeads;
                        person.costId = costCenterModel.id;
                    }
                    //合法判断
                    GuestKeeper guestKeeper = GuestKeeper.getInstance();
                    guestKeeper.clear();
                    guestKeeper.isLegal = !TextUtils.isEmpty(orderFlightModel.rCofDaysCode) || !TextUtils.isEmpty(orderFlightModel.rCofPriceCode) || !TextUtils.isEmpty(orderFlightModel.rCofRateCode);
                }
            }
            personModels.add(person);
        }
        return personModels;
    }

    public void hideInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Adds the schedule list over the current content and records a back-stack entry. When it is
     * removed, the listener asks the Trip fragment, if one exists, to show its next alert.
     */
    public void showScheduleFragment(List<ScheduleItemViewModel> data) {
        ScheduleFragment scheduleFragment = new ScheduleFragment();
        scheduleFragment.setScheduleAdapterData(data);
        scheduleFragment.setOnRemovedListener(new ScheduleFragment.OnRemovedListener() {
            @Override
            public void onRemovedListener() {
                if (getTripFragment() != null) {
                    getTripFragment().showNextAlert();
                }
            }
        });
        // The enter animation is slide_in_right and the exit animation is 0, so the fragment
        // slides in but leaves without one.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.schedule_layout, scheduleFragment, "ScheduleFragment").addToBackStack("").commitAllowingStateLoss();
        isScheduleFragment = true;
    }

    /**
     * Removes the fragment and pops its back-stack entry, so that entry does not replay later,
     * then prompts the Trip fragment for its next alert. The flag is cleared even when no fragment
     * is found.
     */
    private void removeScheduleFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ScheduleFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            if (getTripFragment() != null) {
                getTripFragment().showNextAlert();
            }
        }
        isScheduleFragment = false;
    }

    private String getFragmentNameByIndex(int index) {
        return "android:switcher:" + mViewPager.getId() + ":" + index;
    }

    /**
     * Looks up the Trip tab by tag and returns null if it has not been added, so callers check for
     * null before calling showNextAlert.
     */
    private TripFragment getTripFragment() {
        String name = "TripFragment";
        Fragment fragment = getFragmentManager().findFragmentByTag(name);
        if (fragment != null) {
            fragment = (TripFragment) fragment;
        } else {
            fragment = null;
        }
        return (TripFragment) fragment;
    }

    /**
     * Saves the three note tooltips as one comma-joined order remark. Empty entries become a fixed
     * placeholder first. The response array must hold at least three entries. A failure is
     * ignored, and any remark saved earlier stays.
     */
    private void getCorpNoteToolTip() {
        GetCorpNoteToolTipRequest request = new GetCorpNoteToolTipRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        CommonBusinessHelper.getCorpNoteToolTip(request).subscribe(new Action1<GetCorpNoteToolTipResponse>() {
                                                                       @Override
                                                                       public void call(GetCorpNoteToolTipResponse getCorpNoteToolTipResponse) {
                                                                           if ("".equals(getCorpNoteToolTipResponse.NoteToolTips[0])) {
                                                                               getCorpNoteToolTipResponse.NoteToolTips[0] = "无";
                                                                           }
                                                                           if ("".equals(getCorpNoteToolTipResponse.NoteToolTips[1])) {
                                                                               getCorpNoteToolTipResponse.NoteToolTips[1] = "无";
                                                                           }
                                                                           if ("".equals(getCorpNoteToolTipResponse.NoteToolTips[2])) {
                                                                               getCorpNoteToolTipResponse.NoteToolTips[2] = "无";
                                                                           }
                                                                           // Example: entries A, empty and C give
                                                                           // "A,<placeholder>,C". There are always exactly two
                                                                           // commas, so the three slots can be split apart
                                                                           // again by position.
                                                                           String orderRemark = getCorpNoteToolTipResponse.NoteToolTips[0] + "," + getCorpNoteToolTipResponse.NoteToolTips[1] + "," + getCorpNoteToolTipResponse.NoteToolTips[2];
                                                                           PreferencesKeeper.setRemarkOrder(getApplicationContext(), orderRemark);
                                                                       }
                                                                   }, new Action1<Throwable>() {
                                                                       @Override
                                                                       public void call(Throwable throwable) {
                                                                           //do nothing
                                                                       }
                                                                   }
        );
    }

    /**
     * Saves the app code url and a contact number. When sourceTel is empty a fixed fallback number
     * is saved, so the preference always holds a value after a successful response. Failures are
     * ignored.
     */
    private void getSourceMode() {
        GetSourceModeRequest getSourceModeRequest = new GetSourceModeRequest();
        CommonBusinessHelper.getSourceMode(getSourceModeRequest).subscribe(new Action1<GetSourceModeResponse>() {
                                                                               @Override
                                                                               public void call(GetSourceModeResponse getSourceModeResponse) {
                                                                                   PreferencesKeeper.setAppCodeUrl(getApplicationContext(), getSourceModeResponse.appCodeUrl);
                                                                                   if (StringUtils.isEmpty(getSourceModeResponse.sourceDTOMode.sourceTel)) {
                                                                                       PreferencesKeeper.setTMCMobile(getApplicationContext(), "4000000000");
                                                                                   } else {
                                                                                       PreferencesKeeper.setTMCMobile(getApplicationContext(), getSourceModeResponse.sourceDTOMode.sourceTel);
                                                                                   }
                                                                               }
                                                                           }, new Action1<Throwable>() {
                                                                               @Override
                                                                               public void call(Throwable throwable) {
                                                                               }
                                                                           }
        );
    }

    /**
     * Saves the corp's hotel payment setting as a three-state int: htlDisplayPay true gives 0,
     * false gives 1, and a failed request gives -1, so readers can tell "unknown" apart from
     * either answer.
     */
    private void getHotelPrepay() {
        GetCorpInfoRequest getCorpInfoRequest = new GetCorpInfoRequest();
        getCorpInfoRequest.corpID = PreferencesKeeper.getUserCropId(this);
        UserBusinessHelper.getCorpInfo(getCorpInfoRequest).subscribe(new Action1<GetCorpInfoResponse>() {
                                                                         @Override
                                                                         public void call(GetCorpInfoResponse getCorpInfoResponse) {
                                                                             PreferencesKeeper.setHotelPrepay(getApplicationContext(), getCorpInfoResponse.htlDisplayPay ? 0 : 1);
                                                                         }
                                                                     }, new Action1<Throwable>() {
                                                                         @Override
                                                                         public void call(Throwable throwable) {
                                                                             PreferencesKeeper.setHotelPrepay(getApplicationContext(), -1);
                                                                         }
                                                                     }
        );
    }

    /**
     * Time of the last first back press. Starting at 0 means the first press always shows the tip.
     */
    private long exitTime = 0;

    /**
     * exit app
     */
    private void exit() {
        // Double-press exit with a 2000 ms window. Example: a press at t=10,000 shows the tip and
        // stores 10,000. A press at 11,500 differs by 1,500, so quit() runs. A press at 12,500
        // differs by 2,500, so the tip shows again and the time is reset.
        if (System.currentTimeMillis() - exitTime > 2000) {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), R.string.quit_tip);
            exitTime = System.currentTimeMillis();
        } else {
            quit();
        }
    }

    /**
     * Hides the fragment only if its tag is already in the manager, so a tab that was never opened
     * gets no hide transaction.
     */
    private void hideFragment(String tag, Fragment fragment) {
        if (getFragmentManager().findFragmentByTag(tag) != null) {
            getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Html.fromHtml calls this on both the opening and the closing of each ul, ol and li tag. The
     * handler ignores the opening flag: it toggles first instead, so every other li callback adds
     * text. parent remembers the most recent list type, and index numbers ordered items starting
     * at 1 for each new handler.
     */
    public class MyTagHandler implements Html.TagHandler {
        boolean first = true;
        String parent = null;
        int index = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul")) parent = "ul";
            else if (tag.equals("ol")) parent = "ol";
            // Example: <ol><li>A</li><li>B</li></ol> gives "\n\t1. A\n\t2. B", and a ul gives
            // "\n\tA" without numbers.
            if (tag.equals("li")) {
                if (parent.equals("ul")) {
                    if (first) {
                        output.append("\n\t");
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    if (first) {
                        output.append("\n\t").append(index + "").append(". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }

            }
        }
    }

    /**
     * Saves the update details for the promptly button, converts the HTML notes to plain text,
     * reformats them and shows the panel. It is only called from the cancel action of
     * showConfirmDialog.
     */
    private void showUpdateLayot(String versionName, String versionContext, String url) {
        this.url = url;
        this.versionName = versionName;
        this.notes = versionContext;
        // A new MyTagHandler for each call resets the ordered-list counter to 1.
        String contextToShow = Html.fromHtml(versionContext, null, new MyTagHandler()) + "";
        // Drops everything up to and including the first ':'. If there is none, indexOf returns
        // -1, so the start is 0 and the whole text is kept.
        contextToShow = contextToShow.substring(contextToShow.indexOf(":") + 1, contextToShow.length());
        //replace some symbol in Sever
        contextToShow = contextToShow.replace("\n", "").replace("\t", "").replace("；", "\n").replace(" ", "");
        // The next step strips newlines, tabs and every space, then turns each full-width
        // semicolon into a line break. Example: "Notes:fix a；fix b" becomes "fixa\nfixb". The
        // newlines MyTagHandler added are removed here too.
        versionCodeText.setText("v " + versionName);
        versionContextText.setText(contextToShow);
        updateLayout.setVisibility(View.VISIBLE);

    }

}
