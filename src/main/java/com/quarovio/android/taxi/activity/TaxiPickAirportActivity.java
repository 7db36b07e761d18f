/*
 * Reuses the ride order form for airport pickups, with the start place and ride time coming from a
 * flight. The start field opens the flight lookup; the returned flight's arrival airport is found
 * by POI search and matched to a city that offers the service. The airport, with its terminal,
 * becomes the start place. The flight's arrival time then decides between ride now and a
 * reservation before the estimate is queried. Orders go through the pickup view model, and
 * corporate remark labels replace the default ones once they load.
 */
package com.quarovio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.taxi.viewModel.TaxiPickAirportViewModel;
import com.quarovio.android.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.Observable;

/**
 * 接机：出发地一栏查航班（TaxiFlightInfomationActivity），以航班到达的机场航站楼为出发地、
 * 到达时间为用车时间（已到达则现在用车），再选目的地和车型叫车；备注项取企业配置的工作事由
 */
public class TaxiPickAirportActivity extends TaxiFillOrderActivity {
    private static final int REQUEST_FLIGHT = 13;

    private TaxiPickAirportViewModel pickViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.taxi_pick_airport);
        // The pickup entry is hidden because this screen already is the pickup form.
        findViewById(R.id.pick_airport).setVisibility(View.GONE);
        mTvFromAddress.setHint(R.string.taxi_flight_hint);
        pickViewModel = new TaxiPickAirportViewModel(this);
        pickViewModel.getCorpNoteToolTip(new TaxiPickAirportViewModel.OnResponseDoneListener() {
            @Override
            public void onResponseDoneListener(boolean b, String errorMsg) {
                if (b) {
                    // On success the corporate note labels replace the default remarks and the
                    // remark fields are redrawn; on failure the defaults stay.
                    remarks = pickViewModel.corpNoteToolTipResponse.NoteToolTips;
                    showRemarks();
                }
            }
        });
    }

    // 出发地：查航班
    @Override
    public void submit(View view) {
        startActivityForResult(new Intent(this, TaxiFlightInfomationActivity.class), REQUEST_FLIGHT);
    }

    // 用车时间随航班
    @Override
    public void bookingOnClick() {
    }

    @Override
    Observable<PlaceOrderMiutripResponse> place(PlaceOrderMiutripRequest request) {
        return pickViewModel.submitTaxiOrder(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles city and passenger results first; only flight results go on from
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FLIGHT || data == null) {
            return;
        }
        final FlightDynamicModel flight = (FlightDynamicModel) data.getSerializableExtra("data");
        // The airport is searched by name with no city limit, and only the first result of a
        // search with code 1000 is used; otherwise setAirport receives null.
        PoiSearch search = new PoiSearch(this, new PoiSearch.Query(flight.flightArrAirport, "", ""));
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                setAirport(flight, code == 1000 && !result.getPois().isEmpty() ? result.getPois().get(0) : null);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        search.searchPOIAsyn();
    }

    /**
     * 到达机场所在城市开通了专车才可接机
     */
    private void setAirport(FlightDynamicModel flight, PoiItem airport) {
        // Falls back to getTaxiCityData when the first city list is empty.
        ArrayList<TaxiCityModel> cities = mViewModel.getTaxiCityDiDiList();
        if (cities.isEmpty()) {
            cities = mViewModel.getTaxiCityData();
        }
        TaxiCityModel airportCity = null;
        for (TaxiCityModel model : cities) {
            // A city matches when the airport POI's city name begins with the city's name; if
            // several match, the last one in the list wins. A null airport matches nothing and
            // ends in the no-service error.
            if (airport != null && airport.getCityName().startsWith(model.name)) {
                airportCity = model;
            }
        }
        if (airportCity == null) {
            showError(getString(R.string.taxi_airport_no_service));
            return;
        }
        city = airportCity;
        mTvCityView.setText(city.name);
        // A new start place keeps the airport's id, location and snippet, with the flight's
        // terminal appended to the title.
        fromPoi = new PoiItem(airport.getPoiId(), airport.getLatLonPoint(),
                airport.getTitle() + StringUtils.formatEmptyString(flight.flightTerminal), airport.getSnippet());
        mTvFromAddress.setText(flight.flightNo + "  " + fromPoi);
        // The ready arrival time is used when present, otherwise the planned one.
        String arrival = StringUtils.isEmpty(flight.flightArrtimeReadyDate) ? flight.flightArrtimePlanDate : flight.flightArrtimeReadyDate;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // A reservation at the arrival minute is made only if flightArrtimeDate is empty and the
        // arrival is later than now. Both strings are "yyyy-MM-dd HH:mm" of equal width, so
        // comparing them as text gives time order.
        if (StringUtils.isEmpty(flight.flightArrtimeDate) && arrival.substring(0, 16).compareTo(now) > 0) {
            orderType = 2;
            departureTime = arrival.substring(0, 16);
            mTvBookingTime.setText(departureTime);
        } else {
            orderType = 1;
            departureTime = null;
            mTvBookingTime.setText(R.string.user_car_now);
        }
        // The city may have changed and the start place has, so the estimate is re-queried; it
        // runs only if a destination is already set.
        queryEstimate();
    }
}
