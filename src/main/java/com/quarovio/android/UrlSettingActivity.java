/*
 * Developer screen for switching the backend base URL the app talks to. Each preset button writes
 * a tenant id and a URL into static fields on MiutripApplication, shows that URL, and
 * re-highlights the matching preset. The edit button sets only the URL, taken from free text. Code
 * that reads those static fields afterward sees the new values process-wide.
 */
package com.quarovio.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.utils.StringUtils;

public class UrlSettingActivity extends BaseActivity implements View.OnClickListener{

    TextView url;
    TextView baoleiUrl;
    TextView produceUrl;
    TextView testUrl;
    TextView parkTest;
    TextView taxiTest;
    TextView parkURL;
    TextView taxiUrl;
    TextView parkProdice;
    TextView taxiProduce;
    TextView parkUAT;
    TextView taxiTest1;
    private EditText editUrl;
    private boolean hasPressedBack;

    @Override
    public void onClick(View v) {
        // The taxi and park views are also registered with this listener, but they have no case
        // here, so clicking them changes nothing.
        switch (v.getId()) {
            case R.id.test_url:
                // Each preset sets TMC_ID and URL as a pair before refreshing the display.
                MiutripApplication.TMC_ID = "408";
                MiutripApplication.URL = "http://192.168.0.101:80/api/";
                url.setText("http://192.168.0.101:80/api/");
                updateUrlBackground();
                break;
            case R.id.produce_url:
                MiutripApplication.TMC_ID = "1222";
                MiutripApplication.URL = "http://203.0.113.10/api/";
                url.setText("http://203.0.113.10/api/");
                updateUrlBackground();
                break;
            case R.id.baolei_url:
                MiutripApplication.TMC_ID = "1153";
                MiutripApplication.URL = "http://203.0.113.20/api/";
                url.setText("http://203.0.113.20/api/");
                updateUrlBackground();
                break;
            case R.id.btn_edit:
                // Blank or whitespace-only input is ignored. Otherwise the trimmed text is stored
                // unchecked, and TMC_ID keeps whatever value it had before.
                if (!StringUtils.isEmpty(editUrl.getText().toString().trim())){
                    MiutripApplication.URL = editUrl.getText().toString().trim();
                    url.setText(editUrl.getText().toString().trim());
                    updateUrlBackground();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.urlsetting_layout);
        url = (TextView) findViewById(R.id.url);
        testUrl = (TextView) findViewById(R.id.test_url);
        testUrl.setOnClickListener(this);
        produceUrl = (TextView) findViewById(R.id.produce_url);
        produceUrl.setOnClickListener(this);
        baoleiUrl = (TextView) findViewById(R.id.baolei_url);
        baoleiUrl.setOnClickListener(this);
        editUrl = (EditText) findViewById(R.id.edit_url);
        View editBtn = findViewById(R.id.btn_edit);
        editBtn.setOnClickListener(this);
        taxiUrl = (TextView) findViewById(R.id.taxi_url);
        taxiTest = (TextView) findViewById(R.id.taxi_test);
        taxiTest.setOnClickListener(this);
        taxiTest1 = (TextView)findViewById(R.id.taxi_test1);
        taxiTest1.setOnClickListener(this);
        taxiProduce = (TextView) findViewById(R.id.taxi_produce);
        parkURL = (TextView) findViewById(R.id.park_url);
        taxiProduce.setOnClickListener(this);
        // Shows the URL currently in effect, whether it came from a preset or from an earlier
        // free-text entry.
        url.setText(MiutripApplication.URL);

        parkProdice = (TextView) findViewById(R.id.park_produce);
        parkProdice.setOnClickListener(this);

        parkTest = (TextView) findViewById(R.id.park_test);
        parkTest.setOnClickListener(this);
        parkUAT = (TextView) findViewById(R.id.park_uat);
        parkUAT.setOnClickListener(this);
        // Runs after every view lookup because it touches the three preset views.
        updateUrlBackground();
    }

    public void updateUrlBackground() {
        if ("http://192.168.0.101:80/api/".contains(MiutripApplication.URL)) {
            testUrl.setBackgroundColor(getResources().getColor(R.color.blue));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.white));
        } else if ("http://api.travel-service.example/api/".contains(MiutripApplication.URL)) {
            testUrl.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.blue));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.white));
        } else if ("http://203.0.113.30/api/".contains(MiutripApplication.URL)) {
            testUrl.setBackgroundColor(getResources().getColor(R.color.white));
            produceUrl.setBackgroundColor(getResources().getColor(R.color.white));
            baoleiUrl.setBackgroundColor(getResources().getColor(R.color.blue));
        }

    }
}
