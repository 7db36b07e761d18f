/*
 * Collects a hotel search condition on one screen and passes it to the hotel list. A single
 * HotelConditionModel is the shared state: the city picker result, the date picker, the location
 * and reverse-geocode callbacks, the keyword suggestions and the pay-type spinner all write into
 * it. search() reads the remaining spinners last, fills price, star and keyword, saves history and
 * starts HotelListActivity with it. Location runs in two asynchronous steps: a one-shot fix in
 * onLocationChanged, then reverse geocoding in onRegeocodeSearched. locationPoint carries the
 * coordinates from the first step to the second.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quarovio.android.business.comm.GetBusinessAndDistinctList;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.hotel.viewModel.HotelSearchViewModel;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.adapter.QuerySuggestionsAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 酒店查询：入住城市（或我的位置）、入住离店日期、价格、星级、支付方式和关键字，查询进入酒店列表
 */
public class HotelSearchActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener {
    /** 星级选项，"0" 为不限 */
    private static final String[] STARS = {"0", "2", "3", "4", "5"};

    private HotelSearchViewModel mViewModel;
    /**
     * Mutable condition shared by every callback here and sent as the intent extra on search, so
     * each field must be set before search() runs.
     */
    private HotelConditionModel condition;
    private TextView cityText;
    private TextView dateText;
    private Spinner priceSpinner;
    private Spinner starSpinner;
    private Spinner payTypeSpinner;
    private EditText keywordEdit;
    private RecyclerView suggestionList;
    private QuerySuggestionsAdapter suggestionsAdapter;
    private AMapLocationClient locationClient;
    private GeocodeSearch geocodeSearch;
    /**
     * Coordinates of the last successful fix, written in onLocationChanged and read again in
     * onRegeocodeSearched once the address arrives.
     */
    private LatLonPoint locationPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_search_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.hotel_search_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewModel = new HotelSearchViewModel(this);
        condition = new HotelConditionModel();
        // The first history city, if any, preselects the city. setCity only touches condition, so
        // it can run before the views are looked up.
        ArrayList<HotelCityModel> history = new RealmHelper(this).getHotelCityHistory();
        if (!history.isEmpty()) {
            setCity(history.get(0));
        }
        cityText = (TextView) findViewById(R.id.city_text);
        dateText = (TextView) findViewById(R.id.date);
        priceSpinner = (Spinner) findViewById(R.id.price_spinner);
        starSpinner = (Spinner) findViewById(R.id.star_spinner);
        payTypeSpinner = (Spinner) findViewById(R.id.pay_type_spinner);
        keywordEdit = (EditText) findViewById(R.id.keyword_edit);
        suggestionList = (RecyclerView) findViewById(R.id.suggestion_list);
        cityText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        // search() turns positions of this array into price bounds through getPriceRange, so the
        // entries must stay in step with those ranges.
        priceSpinner.setAdapter(createAdapter(getResources().getStringArray(R.array.hotel_price_range)));
        // Labels come from the view model for each code in STARS, so position i of starSpinner
        // always matches STARS[i], which search() relies on.
        String[] starTexts = new String[STARS.length];
        for (int i = 0; i < STARS.length; i++) {
            starTexts[i] = mViewModel.getStarTextById(STARS[i]);
        }
        starSpinner.setAdapter(createAdapter(starTexts));
        payTypeSpinner.setAdapter(createAdapter(getResources().getStringArray(R.array.array_trip_prepay)));
        // 与 HotelPayTypeAdapter 相同：0 预付(商旅酒店)，1 到店付，2 预付
        payTypeSpinner.setSelection(1);
        payTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flags follow from the position alone: 0 sets both isPrePay and isBusHotel, 1
                // clears both, and 2 sets only isPrePay.
                condition.isPrePay = position != 1;
                condition.isBusHotel = position == 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        initSuggestions();
        // Shows the history city if one was set above. updateDate assumes a new
        // HotelConditionModel starts with non-null check-in and check-out dates.
        updateCity();
        updateDate();
        // The view model uses this searcher for reverse geocoding, and the results come back to
        // this activity's listener methods.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // Until this response is in the memory cache, showSuggestions finds nothing and keeps the
        // list hidden.
        mViewModel.getBusinessAndDistinct(new GetBusinessAndDistinctByNameRequest());
    }

    /**
     * 关键字输入时列出所选城市中名称相符的行政区和商圈（onCreate 时取得，存于内存缓存）；
     * 选中一项即按其 districtId 或 hotelPositionId 查询，改动关键字则取消
     */
    private void initSuggestions() {
        suggestionsAdapter = new QuerySuggestionsAdapter(this);
        suggestionsAdapter.setOnEditDoneListener(new QuerySuggestionsAdapter.OnEditDoneListener() {
            @Override
            public void onEditDone(GetBusinessAndDistinctList item) {
                // setText fires afterTextChanged, which clears the ids and locationType. The
                // chosen values are therefore written after it, or they would be wiped at once.
                keywordEdit.setText(item.name);
                keywordEdit.setSelection(item.name.length());
                // A null id becomes an empty string because search() calls isEmpty on both ids.
                // locationType is 1 only when positionId is set.
                condition.districtId = item.districtId == null ? "" : item.districtId;
                condition.districtName = item.districtId == null ? "" : item.name;
                condition.hotelPositionId = item.positionId == null ? "" : item.positionId;
                condition.locationType = item.positionId == null ? 0 : 1;
                // An empty name always clears and hides the list, which closes it after the
                // choice.
                showSuggestions("");
            }
        });
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setAdapter(suggestionsAdapter);
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one made after picking a suggestion, drops the picked ids,
                // so the text is searched as a plain keyword again.
                condition.districtId = "";
                condition.districtName = "";
                condition.hotelPositionId = "";
                condition.locationType = 0;
                showSuggestions(s.toString().trim());
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each call. An area is kept when its cityId equals the
     * check-in city's id and its name contains the text anywhere, with districts listed before
     * business areas. With no cache, no city or empty text, the list stays empty and hidden.
     */
    private void showSuggestions(String name) {
        suggestionsAdapter.clearData();
        GetBusinessAndDistinctByNameResponse areas = (GetBusinessAndDistinctByNameResponse) CacheManager.getInstance()
                .getResponseFromMemoryCache(GetBusinessAndDistinctByNameResponse.class.getName());
        if (areas != null && condition.checkInCity != null && !name.isEmpty()) {
            for (ArrayList<GetBusinessAndDistinctList> list : Arrays.asList(areas.districts, areas.businessAreas)) {
                for (GetBusinessAndDistinctList area : list) {
                    if (area.cityId == condition.checkInCity.id && area.name.contains(name)) {
                        suggestionsAdapter.getData().add(area);
                    }
                }
            }
        }
        suggestionsAdapter.notifyDataSetChanged();
        suggestionList.setVisibility(suggestionsAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private ArrayAdapter<String> createAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        return adapter;
    }

    /**
     * Choosing a city always turns off nearby search and clears the address, so a caller that
     * wants nearby search must set it afterwards. Latitude and longitude are left as they were.
     */
    private void setCity(HotelCityModel city) {
        condition.checkInCity = city;
        condition.cityName = city.name;
        condition.isSearchNearBy = false;
        condition.hotelPosition = null;
    }

    /**
     * Nearby search shows the geocoded address instead of the city name. With neither set, the
     * text is left as it is.
     */
    private void updateCity() {
        if (condition.isSearchNearBy) {
            cityText.setText(condition.hotelPosition);
        } else if (condition.checkInCity != null) {
            cityText.setText(condition.checkInCity.name);
        }
    }

    private void updateDate() {
        // Shows both dates in date4j's year-month-day pattern, followed by the night count filled
        // into hotel_nights.
        dateText.setText(condition.checkInDate.format("YYYY-MM-DD") + " - " + condition.checkOutDate.format("YYYY-MM-DD")
                + "  " + String.format(getString(R.string.hotel_nights), condition.checkDays));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_text:
                // The picked city comes back through onActivityResult.
                Intent intent = new Intent(this, CityListActivity.class);
                intent.putExtra("businessType", 1);
                startActivityForResult(intent, 11);
                break;
            case R.id.date:
                addDatePicker();
                break;
            case R.id.location_btn:
                startLocation();
                break;
            case R.id.search_btn:
                search();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 11 with data is handled. The chosen city arrives as the "hotel"
        // extra, and setCity ends any nearby-location search.
        if (resultCode == 11 && data != null) {
            HotelCityModel city = data.getParcelableExtra("hotel");
            setCity(city);
            updateCity();
        }
    }

    /**
     * Adds the range picker into date_picker_layout under the tag "DatePickerFragment",
     * preselecting the current dates. The same tag is how removeDatePicker finds it again.
     */
    private void addDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setSelectType(2);
        datePicker.setSingleChoice(false);
        datePicker.setSelectedDate(condition.checkInDate, condition.checkOutDate);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                condition.checkInDate = fromDate;
                condition.checkOutDate = toDate;
                // checkDays counts nights: a check-out three days after check-in gives 3.
                condition.checkDays = fromDate.numDaysFrom(toDate);
                updateDate();
                removeDatePicker();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeDatePicker();
            }
        });
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost that the change may not be restored.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment").commitAllowingStateLoss();
    }

    /**
     * Returns whether a picker was found and removed, so onBackPressed can close the picker
     * instead of leaving the screen.
     */
    private boolean removeDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (fragment == null) {
            return false;
        }
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(fragment).commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!removeDatePicker()) {
            super.onBackPressed();
        }
    }

    /**
     * The client is built once and reused. Each startLocation call asks for one high-accuracy fix,
     * delivered to onLocationChanged.
     */
    private void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
        }
        // This placeholder stays until the geocoded address or a failure replaces it.
        cityText.setText(R.string.hotel_locating);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 marks success. The point is kept because the reverse-geocode callback
        // supplies only names and needs these coordinates.
        if (location != null && location.getErrorCode() == 0) {
            locationPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
            mViewModel.getAddress(locationPoint, geocodeSearch);
        } else {
            locationFailed();
        }
    }

    /**
     * Restores the city text from the current condition and shows a toast on the content view. The
     * condition itself is not changed.
     */
    private void locationFailed() {
        updateCity();
        ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.hotel_location_failed));
    }

    /**
     * 逆地理编码得到地址和城市：城市换成酒店城市库里同名的城市，按当前位置附近搜索
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Anything other than rCode 1000 with an address counts as a failure.
        if (rCode != 1000 || result == null || result.getRegeocodeAddress() == null) {
            locationFailed();
            return;
        }
        // An empty city name falls back to the province name.
        String city = TextUtils.isEmpty(result.getRegeocodeAddress().getCity()) ? result.getRegeocodeAddress().getProvince()
                : result.getRegeocodeAddress().getCity();
        // Only the first two characters are matched against the local hotel city table, and the
        // first match is taken. A null name or one shorter than two characters gives no match and
        // counts as a failure.
        ArrayList<HotelCityModel> cities = city == null || city.length() < 2 ? new ArrayList<HotelCityModel>()
                : new DBHelper(this).getHotelCityCodeByName(city.substring(0, 2));
        if (cities.isEmpty()) {
            locationFailed();
            return;
        }
        setCity(cities.get(0));
        // Set after setCity, which would otherwise reset it to false.
        condition.isSearchNearBy = true;
        condition.latitude = locationPoint.getLatitude();
        condition.longitude = locationPoint.getLongitude();
        condition.hotelPosition = result.getRegeocodeAddress().getFormatAddress();
        updateCity();
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    private void search() {
        if (condition.checkInCity == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.hotel_select_city));
            dialog.show(getFragmentManager(), "");
            return;
        }
        int priceIndex = priceSpinner.getSelectedItemPosition();
        condition.selectedPriceIndex = priceIndex;
        // Index 0 keeps both defaults. Index 1 uses the default low and getPriceRange(1) as high.
        // Any higher index n spans getPriceRange(n-1) to getPriceRange(n); for example, index 3
        // gives getPriceRange(2) to getPriceRange(3).
        condition.priceLow = priceIndex <= 1 ? HotelConditionModel.DEFAULT_PRICE_LOW : mViewModel.getPriceRange(priceIndex - 1);
        condition.priceHigh = priceIndex == 0 ? HotelConditionModel.DEFAULT_PRICE_HIGH : mViewModel.getPriceRange(priceIndex);
        int starIndex = starSpinner.getSelectedItemPosition();
        // Index 0 is the "0" code and is sent as null. Other indexes send the star code at the
        // same position.
        condition.starRated = starIndex == 0 ? null : STARS[starIndex];
        // 选中的行政区或商圈按 id 查询，其名称不再作关键字
        condition.keyWord = condition.districtId.isEmpty() && condition.hotelPositionId.isEmpty()
                ? keywordEdit.getText().toString().trim() : "";
        // History is saved for every search that passes the city check.
        mViewModel.insertHistory(condition);
        Intent intent = new Intent(this, HotelListActivity.class);
        intent.putExtra("condition", condition);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if location was ever requested.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
