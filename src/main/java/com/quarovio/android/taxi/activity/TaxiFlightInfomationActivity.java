/*
 * Looks up flight status for a chosen airport pickup and returns one flight to the caller. The
 * user enters a flight number and picks a date from today or the next two days; a search sends
 * both to the view model. When the view model reports back, the list is refilled from
 * viewModel.list. Tapping a row returns the matching FlightDynamicModel under the extra "data"
 * with RESULT_OK.
 */
package com.quarovio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.taxi.viewModel.TaxiFlightInfomationViewModel;
import com.quarovio.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 接机查航班：输入航班号、选日期（今天起三天）查航班动态，点一个航班带回（extra "data"）
 */
public class TaxiFlightInfomationActivity extends BaseActivity {
    private EditText flightNoText;
    private TextView dateText;
    private ArrayAdapter<String> adapter;
    private TaxiFlightInfomationViewModel viewModel = new TaxiFlightInfomationViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_flight_info_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.taxi_flight_title);
        flightNoText = (EditText) findViewById(R.id.flight_no_text);
        dateText = (TextView) findViewById(R.id.flight_date);
        // Three dates starting today, each formatted "yyyy-MM-dd"; the chosen text in dateText is
        // sent as the request date unchanged.
        final String[] dates = new String[3];
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < dates.length; i++) {
            dates[i] = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        dateText.setText(dates[0]);
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.buildListDialog(TaxiFlightInfomationActivity.this, R.string.taxi_flight_date, dates,
                        new ViewHelper.OnListItemClickedListener() {
                            @Override
                            public void onListItemClicked(int pos, String value) {
                                dateText.setText(value);
                            }
                        }).show();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.flight_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes viewModel.list directly, which holds because the
                // adapter is filled from that list in the same order on each response.
                setResult(RESULT_OK, new Intent().putExtra("data", viewModel.list.get(position)));
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // The flight number is trimmed and upper-cased before sending; an empty entry shows the
        // hint as an error without making a request.
        String flightNo = flightNoText.getText().toString().trim().toUpperCase();
        if (flightNo.isEmpty()) {
            showError(getString(R.string.taxi_flight_hint));
            return;
        }
        FlightDynamicRequest request = new FlightDynamicRequest();
        request.fnum = flightNo;
        request.date = dateText.getText().toString();
        viewModel.flightDynamic(request, new TaxiFlightInfomationViewModel.OnResponseDoneListener() {
            @Override
            public void onResponseDoneListener(boolean b, String error) {
                // Old rows are cleared before checking the outcome, so a failed search leaves an
                // empty list rather than rows from an earlier flight.
                adapter.clear();
                if (!b) {
                    showError(error);
                    return;
                }
                for (FlightDynamicModel flight : viewModel.list) {
                    // Each row shows number and status, departure and arrival airports with their
                    // terminals, and the planned arrival cut to its first 16 characters, the
                    // "yyyy-MM-dd HH:mm" part.
                    adapter.add(flight.flightNo + "  " + flight.flightState + "\n" + flight.flightDepAirport
                            + StringUtils.formatEmptyString(flight.flightHTerminal) + " → " + flight.flightArrAirport
                            + StringUtils.formatEmptyString(flight.flightTerminal) + "\n" + getString(R.string.taxi_flight_arrive)
                            + flight.flightArrtimePlanDate.substring(0, 16));
                }
            }
        });
    }

    private void showError(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }
}
