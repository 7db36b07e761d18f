/*
 * Shows an insurance information page in a WebView under the toolbar, with a progress bar that
 * tracks loading. onCreate inflates the layout, puts the "type" extra from the launching intent
 * into the page's query string, starts the load, and enables JavaScript and zoom. The inner
 * WebChromeClient then drives mProgressBar from the load progress, and onDestroy hands the
 * finished activity to the LeakCanary RefWatcher.
 */
package com.quarovio.android.flight.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;

public class FlightInsuranceInfoActivity extends BaseActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    
    public static final String TAG = "FlightInsuranceInfoActivity";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the RefWatcher reports this activity if it is still strongly
        // reachable once garbage collection has run.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(this);
        refWatcher.watch(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_insurance_info_fragment);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.flight_insurance_info));
        mWebView = (WebView) findViewById(R.id.web_insurance_info);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The extra is percent-encoded so spaces or & cannot break the query, e.g. "a b" becomes
        // type=a%20b. If the extra is missing, Uri.encode returns null and the concatenation
        // yields type=null.
        String url = "http://webresource.example/WebResource/insurance/insurance.html?type=" + Uri.encode(getIntent().getStringExtra("type"));
        
        mWebView.loadUrl(url);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        /**
         * 设置内置的缩放控件。
         * 若为false，则该WebView不可缩放
         */
        webSettings.setBuiltInZoomControls(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // The client is a non-static inner class, so its callbacks read mProgressBar from this
        // activity, which is assigned above.
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * WebChromeClient subclass handles UI-related calls
     * 向用户显示网页加载的进度
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value first re-shows a hidden bar and then sets
            // it, so a later load brings the bar back, e.g. 30 after a finished load shows it at
            // 30.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            }
            else {
                if (mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
