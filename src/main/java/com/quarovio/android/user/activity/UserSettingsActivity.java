/*
 * Runs the settings screen. It shows the installed version and the chosen language, fetches the
 * latest app version from the server and, when a newer version code exists, offers a slide-in
 * update panel that queues the package with DownloadManager. It also handles logout, language
 * switching and a dialog showing an image from a stored address. Views bound in onCreate are used
 * by every handler, and url and versionName are filled by showUpdateLayot before doUpdate reads
 * them. versionResponse stays null until a version request succeeds.
 */
package com.quarovio.android.user.activity;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.DownLoadCompleteReceiver;
import com.quarovio.android.LoginActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.LogoutRequest;
import com.quarovio.android.business.account.LogoutResponse;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.fragment.UpdateDialogFragment;
import com.quarovio.android.helper.HttpHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.user.viewModel.UserSettingsViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.SlidingFrameLayout;

import java.util.Locale;

import org.xml.sax.XMLReader;

import rx.functions.Action1;

public class UserSettingsActivity extends BaseActivity {

    @Bind(R.id.version_text)
    TextView mTvVersionText;
    @Bind(R.id.current_language)
    TextView mTvCurrentLanguage;
    @Bind(R.id.download_pic)
    TextView downloadBtn;
    @Bind(R.id.update_layout)
    SlidingFrameLayout updateLayout;
    @Bind(R.id.version_code_text)
    TextView versionCodeText;
    @Bind(R.id.version_context_text)
    TextView versionContextText;
    @Bind(R.id.update_version)
    TextView mTvUpdateVersion;

    /**
     * Label for the current language, set in onCreate from the stored preference and again after a
     * choice in the language dialog.
     */
    String language;
    /**
     * Package address and version for the update panel. showUpdateLayot writes them and doUpdate
     * consumes them; they are null until the panel has been filled.
     */
    String url;
    String versionName;
    /**
     * Created and registered in onCreate and unregistered in onDestroy. startDownLoad hands it
     * each new download id.
     */
    DownLoadCompleteReceiver mCompleteReceiver;
    @OnClick(R.id.later_button)
    void hideUpdateLayout() {
        updateLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.promptly_button)
    void doUpdate() {
        updateLayout.setVisibility(View.GONE);
        if (HttpHelper.hasNetwork(this.getApplicationContext()) && !HttpHelper.isWifiConnected(this.getApplicationContext())) {
            showConfirmDialog(url, versionName);
        } else {
            MobclickAgent.onEvent(this, "update_click", "channel="+MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
            startDownLoad(url, versionName);
        }
    }

    @OnClick(R.id.back_setting)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.download_pic)
    public void onDownLoadPic() {
        showDownLoadPicDialog();
    }

    /**
     * Null until a version request succeeds; checkUpdate does nothing while it is null.
     */
    GetAppVersionResponse versionResponse;


    UserSettingsViewModel settingsViewModel;
    /**
     * Set only by checkUpdate's re-request. After a manual check the success callback therefore
     * opens the update panel, while the request from onCreate only changes the status label.
     */
    boolean isReNet = false;

    @OnClick(R.id.update)
    public void checkUpdate() {

        if (versionResponse != null) {

            if (versionResponse.mTMC_AndroidCurrentVersionCode == 0) {
                //重新请求
                isReNet = true;
                settingsViewModel.getVersion().subscribe(new Action1<GetAppVersionResponse>() {
                    @Override
                    public void call(GetAppVersionResponse getAppVersionResponse) {
                        versionResponse = getAppVersionResponse;
                        if (!checkVersion()) {
                            mTvUpdateVersion.setText(getString(R.string.no_update));
                        } else {
                            mTvUpdateVersion.setText(getString(R.string.has_new_version));
                            if (isReNet){
                                showUpdateLayot(versionResponse.mTMC_AndroidNewVersion,versionResponse.mTMC_AndroidNewVersionExplain,versionResponse.mTMC_AndroidNewVersionUrl);
                            }
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable failures are shown, as a toast anchored on
                        // the content view; other errors produce no message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorThrowable.getMessage());
                        }
                    }
                });


            }

            if (checkVersion()) {
                showUpdateLayot(versionResponse.mTMC_AndroidNewVersion,versionResponse.mTMC_AndroidNewVersionExplain,versionResponse.mTMC_AndroidNewVersionUrl);

            } else {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText(getString(R.string.user_not_update));
                errorDialog.show(getFragmentManager(),"");

            }
        }
    }

    @OnClick(R.id.logout)
    public void exit() {
        showConfirmDialog();
    }

    @OnClick(R.id.select_language)
    public void changeLanguage() {
        showLanguageDialog();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_settings_layout);
        ButterKnife.bind(this);
        View placeHolderView = findViewById(R.id.setting_place_holder_view);
        // On API 21 and later the content is drawn under a transparent status bar, so the
        // placeholder is kept INVISIBLE to reserve its space. Older versions remove it with GONE.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        // The stored preference picks the label. "zh" and "en" map to their names, and any other
        // value, including an unset preference, shows the system-language label.
        if ("zh".equals(getLang())) {
            language = getString(R.string.cn);
        } else if (getLang().equals("en")) {
            language = getString(R.string.en);

        } else {
            language = getString(R.string.system_language);

        }
        mTvCurrentLanguage.setText(language);
        String appCodeUrl = PreferencesKeeper.getAppCodeUrl(this.getApplicationContext());
        // The image button appears only when an address for it has been stored, since
        // showDownLoadPicDialog has nothing to load without one.
        if (StringUtils.isEmpty(appCodeUrl
        )) {
            downloadBtn.setVisibility(View.GONE);
        } else {
            downloadBtn.setVisibility(View.VISIBLE);
        }

        getLocalVersion();

        settingsViewModel = new UserSettingsViewModel();
        // isReNet is still false here, so this request only updates the status label and never
        // opens the panel.
        settingsViewModel.getVersion().subscribe(new Action1<GetAppVersionResponse>() {
            @Override
            public void call(GetAppVersionResponse getAppVersionResponse) {
                versionResponse = getAppVersionResponse;

                if (!checkVersion()) {

                    mTvUpdateVersion.setText(getString(R.string.no_update));


                } else {

                    mTvUpdateVersion.setText(getString(R.string.has_new_version));
                    if (isReNet){
                        showUpdateLayot(versionResponse.versionName,versionResponse.updateNotes,versionResponse.apkUrl);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorThrowable.getMessage());
                }
            }
        });
        // Listens for every download completion; startDownLoad gives it the id to match.
        mCompleteReceiver = new DownLoadCompleteReceiver();
        /** register download success broadcast **/
        registerReceiver(mCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    protected void onDestroy() {
        // The try block is needed because unregistering a receiver that is not registered throws
        // IllegalArgumentException. The null check covers an onCreate that stopped before creating
        // it.
        try {
            if(mCompleteReceiver != null)
                unregisterReceiver(mCompleteReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open update panel. Only a second press leaves, returning to
        // IndexActivity with CLEAR_TOP so the activities above it are removed.
        if (updateLayout.getVisibility() == View.VISIBLE) {
            updateLayout.setVisibility(View.GONE);
        } else {
            Intent intentReSet = new Intent();
            intentReSet.setClass(UserSettingsActivity.this, IndexActivity.class);
            intentReSet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentReSet);
            finish();
            super.onBackPressed();
        }
    }

    //logout
    private void showConfirmDialog() {
        // Logout runs only after the user confirms in this dialog.
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(getString(R.string.log_out_confirm));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                logout();
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    private void logout() {

        // The progress dialog stays up during the request. On success it shows a message, and the
        // real logout work waits for its auto-dismiss.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.log_out_ing));
        progressDialog.show(getFragmentManager(), "");
        LogoutRequest logoutRequest = new LogoutRequest();
        UserBusinessHelper.logout(logoutRequest).subscribe(new Action1<LogoutResponse>() {
            @Override
            public void call(LogoutResponse logoutResponse) {

                progressDialog.loadSuccess(getString(R.string.login_tip_success));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Local sign-out happens only after the server accepted the logout. It
                        // clears application state, stored user info and the cache, posts
                        // "languageChanged" on the bus, tells analytics of the sign-off, and
                        // replaces this screen with the login screen.
                        MiutripApplication application = (MiutripApplication)getApplication();
                        application.logout();
                        CacheManager.getInstance().deleteUserInfo(UserSettingsActivity.this);
                        CacheManager.getInstance().clearCache();
                        Bus.getDefault().post("languageChanged");

                        MobclickAgent.onProfileSignOff();
                        Intent intent = new Intent(UserSettingsActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable produces a toast, with fallback text when its message
                // is empty. Other throwables skip the toast, and loadFailed is called in both
                // cases.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = getString(R.string.log_out_failed);
                    }
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
                progressDialog.loadFailed(errorMsg);
            }
        });

    }

    /**
     * Shows the installed versionName. A lookup failure is printed and leaves the text unchanged.
     */
    private void getLocalVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;

            mTvVersionText.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the server's new version code is larger than the installed one, for example 42
     * against 41. With the fallback code of 0, any positive server code counts as newer.
     * versionResponse must be non-null.
     */
    private boolean checkVersion() {

        return versionResponse.mTMC_AndroidNewVersionCode > getVersionNumCode();
    }


    /**
     * 获取当前程序的版本号，获取失败时返回0
     */
    private int getVersionNumCode() {
        // Starts at 0 so a failed lookup returns that value.
        int i = 0;
        try {

            // 获取packagemanager的实例
            PackageManager packageManager = this.getPackageManager();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            i = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return i;
    }


    /**
     * Shows the notes in a dialog. On confirmation it applies the same network rule as doUpdate:
     * mobile data asks once more, otherwise the download starts at once.
     */
    private void showUpdateDialog(String versionName, String updateNotes, final String url) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        fragment.setText(updateNotes);
        fragment.setAppUrl(url);
        fragment.setVersionName(versionName);
        fragment.setOnConfirmedListener(new UpdateDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                if (HttpHelper.hasNetwork(UserSettingsActivity.this.getApplicationContext()) && !HttpHelper.isWifiConnected(UserSettingsActivity.this.getApplicationContext())) {
                    showConfirmDialog(url, versionName);
                } else {
                    startDownLoad(url, versionName);
                }
            }
        });
        fragment.show(getFragmentManager(), "UpdateDialogFragment");
    }

    /**
     * Extra confirmation asked before downloading over a connection that is not Wi-Fi.
     */
    private void showConfirmDialog(final String url, final String versionName) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(getString(R.string.update_confirm_text));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                startDownLoad(url, versionName);
            }
        });
        fragment.show(getFragmentManager(), null);
    }

    private void startDownLoad(String url, String versionName) {
        // An empty url queues nothing, so the receiver keeps its previous id.
        if (!StringUtils.isEmpty(url)) {
            DownloadManager down = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);
            // 不显示下载界面
            request.setVisibleInDownloadsUi(false);
            request.setTitle(getString(R.string.user_download) + versionName);
            request.setDescription(getString(R.string.user_update));
            // 将下载请求加入下载队列
            long downloadId = down.enqueue(request);
            // 记录下载id，供下载完成广播使用
            mCompleteReceiver.setDownloadId(downloadId);
        }
    }

    private void showLanguageDialog() {

        // List positions 0, 1 and 2 map to the stored values "default", "zh" and "en".
        String[] items = {getString(R.string.system_language), getString(R.string.cn), getString(R.string.en)};
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_language, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                if (pos == 0) {
                    changeLang("default");
                    language = getString(R.string.system_language);
                }
                if (pos == 1) {
                    changeLang("zh");
                    language = getString(R.string.cn);
                }

                if (pos == 2) {
                    changeLang("en");
                    language = getString(R.string.en);
                }
                mTvCurrentLanguage.setText(language);
            }
        });
        dialog.show();

    }

    /**
     * Builds a dialog from a custom layout. The image loads from the stored address with the same
     * placeholder during loading and on error, and the hide text closes the dialog.
     */
    private void showDownLoadPicDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.user_dowload_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.hide_btn);
        ImageView downloadImageView = (ImageView) view.findViewById(R.id.download_code_imageview);
        String appCodeUrl = PreferencesKeeper.getAppCodeUrl(this.getApplicationContext());
        if (!StringUtils.isEmpty(appCodeUrl)) {
            Picasso.with(getApplicationContext()).load(appCodeUrl).placeholder(R.drawable.place_holder_big).error(R.drawable.place_holder_big).into(downloadImageView);
        }
        builder.customView(view, false);
        final MaterialDialog dialog = builder.build();
        dialog.show();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void changeLang(String lang) {
        // Does nothing when the choice equals the stored value. Otherwise it posts
        // "languageChanged", saves the value, sets the base context's locale from it, and restarts
        // at IndexActivity with CLEAR_TOP so screens reload with the new resources.
        if (!lang.equals(getLang())) {
            Bus.getDefault().post("languageChanged");
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
            ed.putString("language", lang);
            ed.apply();
            Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = new Locale(lang);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            Intent intent = new Intent();
            intent.setClass(UserSettingsActivity.this, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            if (!"".equals(lang)) {
                if (!config.locale.getLanguage().equals(lang)) {

                }
            }

        }
    }

    private String getLang() {
        // Returns the saved language value, or an empty string when none was saved.
        return PreferenceManager.getDefaultSharedPreferences(this).getString("language", "");
    }

    private void showUpdateLayot(String version, String updateNotes, String apkURL) {
        // Storing these first means the panel's update button downloads exactly the version being
        // shown.
        url = apkURL;
        versionName = version;
        // The notes are parsed from HTML with MyTagHandler handling list tags. The text is cut
        // after the first colon, or kept whole when there is none. Line breaks, tabs and spaces
        // are then removed, and each full-width semicolon starts a new line. For example, "Notes:
        // fix A；fix B" becomes "fixA" and "fixB" on two lines.
        String text = "" + Html.fromHtml(updateNotes,
                null, new MyTagHandler());
        text = text.substring(text.indexOf(":") + 1, text.length()).replace("\n", "").replace("\t", "").replace("；", "\n").replace(" ", "");
        versionCodeText.setText("v " + version);
        versionContextText.setText(text);
        updateLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Adds list markers while Html.fromHtml walks the notes. The opening flag is ignored: first
     * flips on each li callback, so with paired open and close calls only the opening one writes.
     * An ol with two items gains "\n\t1. " then "\n\t2. ", while ul items get just "\n\t".
     */
    public class MyTagHandler implements Html.TagHandler {
        boolean first = true;
        String parent = null;
        int index = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // parent records the most recent list kind and is not cleared when that list closes,
            // so it carries over to later li tags.
            if (tag.equals("ul")) {
                parent = "ul";
            } else if (tag.equals("ol")) {
                parent = "ol";
            }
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
                        output.append("\n\t").append("" + index).append(". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }
            }
        }
    }

}
