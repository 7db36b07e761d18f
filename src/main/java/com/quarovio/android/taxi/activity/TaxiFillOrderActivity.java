/*
 * Drives the city ride-hailing order form that sits under the map screen. Choosing a city unlocks
 * place search: the form lists saved places, and once the user types a keyword it runs an
 * asynchronous POI search limited to that city. Picking both a start and an end place starts an
 * estimate request; its response chooses the car level and shows that level's price. Submitting
 * first validates the city, places, car level, passenger phone, cost center and remarks. It then
 * builds the order request and places it through place(), which a subclass may override. On
 * success it saves both places to history, stores the order in TaxiAfreshCallKeeper and opens
 * TaxiOrderActivity.
 */
package com.quarovio.android.taxi.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.taxi.CityCarLevel;
import com.quarovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.common.activity.SelectGroupOrderActivity;
import com.quarovio.android.common.helper.OrderFormHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.storage.TaxiAfreshCallKeeper;
import com.quarovio.android.taxi.viewModel.TaxiViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.SlideSwitcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 专车叫车：地图首页下方的地址栏选城市、出发地和目的地（历史地点或按关键字搜索），点地址栏展开
 * 用车时间、乘车人、车型，因公时选成本中心由企业支付，因私个人支付；提交后进入 TaxiOrderActivity 等待司机接单。
 * 「接机」进入 TaxiPickAirportActivity
 */
public class TaxiFillOrderActivity extends TaxiIndexActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Request code for the passenger picker; onActivityResult matches it together with
     * SelectContactActivity.CONTACT_EDIT.
     */
    private static final int REQUEST_CONTACT = 12;

    TextView mTvCostCenterInfo;
    View mLayoutCostCenter;
    TextView mTvBookingTime;
    TextView mTvTaxiType;
    TextView mTvBookingName;
    TextView mTvCityView;
    TextView mTvFromAddress;
    View mEditLayout;
    View mLine;
    TextView mTvToAddress;
    PaperButton mTvSubmitTaxiType;
    ImageView mIvSearchMarker;
    ScrollView scrollView;
    SlideSwitcher mCostSwitch;
    TextView mTvPaySelect;
    TextView mTvTaxiDidiPrice;
    View mLayoutSearchList;
    RecyclerView searchRecyclerView;
    AppCompatEditText mEditSearchView;
    AppCompatEditText remarkOneText;
    AppCompatEditText remarkTwoText;
    AppCompatEditText remarkThreeText;
    TextInputLayout remarkOneInput;
    TextInputLayout remarkTwoInput;
    TextInputLayout remarkThreeInput;
    LinearLayout phoneLayout;
    LinearLayout estimatePriceLayout;
    ImageView carTypeImageView;

    TaxiViewModel mViewModel;
    private UserInfoResponse userInfo;
    TaxiCityModel city;
    /**
     * Start and end places; both must be set before an estimate is requested or an order can be
     * submitted, and a city change clears them.
     */
    PoiItem fromPoi;
    private PoiItem toPoi;
    /** 正在选的是出发地 */
    private boolean isSearchFrom;
    /** 1 现在用车，2 预约用车 */
    int orderType = 1;
    /**
     * Null for a ride now; for a reservation it holds the chosen slot text as formatted in
     * bookingOnClick, and it is sent unchanged as departureTime.
     */
    String departureTime;
    private String passengerName;
    private String passengerPhone;
    /**
     * Set only through the bus event; it stays null until a cost center is picked, which
     * submitTaxiType requires while the switch is on.
     */
    private GetCostCenterModel costCenter;
    /**
     * Null until an estimate succeeds and reset on failure or city change; selectType checks it
     * before reading the levels.
     */
    private GetDiEstimatePriceResponse estimateResponse;
    /**
     * Key into estimateResponse.data for the chosen car level; it becomes requireLevel in the
     * order.
     */
    private String carLevel;
    /**
     * Remark labels handed to OrderFormHelper; a subclass may swap in other labels and call
     * showRemarks again.
     */
    String[] remarks;
    private SiteAdapter siteAdapter = new SiteAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.taxi_title);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.taxi_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewModel = new TaxiViewModel(this);
        // The booking user is the default passenger; the contact picker can replace both name and
        // phone.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        passengerName = userInfo.userName;
        passengerPhone = userInfo.mobile;
        mTvBookingName.setText(passengerName);
        mTvBookingTime.setText(R.string.user_car_now);
        // The phone row is hidden when the TMC mobile preference is empty and shown otherwise.
        phoneLayout.setVisibility(PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("") ? View.GONE : View.VISIBLE);
        estimatePriceLayout.setVisibility(View.GONE);
        mLayoutSearchList.setVisibility(View.GONE);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(siteAdapter);
        mEditSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the search, and an empty box brings the saved places back.
                searchSite(s.toString().trim());
            }
        });
        // The switch is checked before its listener is attached, so the change fires no callback
        // and setExpenseType is called directly below to show the matching layout.
        mCostSwitch.setChecked(true);
        mCostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setExpenseType();
            }
        });
        setExpenseType();
        remarks = OrderFormHelper.remarks(this);
        showRemarks();
    }

    void showRemarks() {
        OrderFormHelper.showRemarks(remarks, remarkOneInput, remarkTwoInput, remarkThreeInput);
    }

    /**
     * 因公（开关打开）选成本中心、企业支付；因私个人支付
     */
    private void setExpenseType() {
        boolean isPublic = mCostSwitch.isChecked();
        mLayoutCostCenter.setVisibility(isPublic ? View.VISIBLE : View.GONE);
        mTvPaySelect.setText(isPublic ? R.string.taxi_pay_corp : R.string.taxi_pay_self);
    }

    /**
     * Opens the city list for a result; the cached city list is passed only when it has entries,
     * otherwise the list screen gets no extra.
     */
    public void cityView() {
        Intent intent = new Intent(this, TaxiCityListActivity.class);
        ArrayList<TaxiCityModel> cities = mViewModel.getTaxiCityDiDiList();
        if (cities != null && !cities.isEmpty()) {
            intent.putParcelableArrayListExtra("data", cities);
        }
        startActivityForResult(intent, TaxiCityListActivity.TAXI_CITY_LIST);
    }

    // 出发地
    public void submit(View view) {
        showSearch(true);
    }

    public void toAddressView(View view) {
        showSearch(false);
    }

    /**
     * 显示地点搜索：先列出历史地点，输入关键字后在所选城市内搜索
     */
    private void showSearch(boolean isFrom) {
        // A city is required first because searchSite uses city.name to limit the keyword search.
        if (city == null) {
            showError(getString(R.string.taxi_select_city));
            return;
        }
        isSearchFrom = isFrom;
        // Clearing the box fires the text watcher, which reloads the history; the next lines then
        // set the hint and history for the chosen side.
        mEditSearchView.setText("");
        mEditSearchView.setHint(isFrom ? R.string.taxi_from_hint : R.string.taxi_to_hint);
        siteAdapter.setData(mViewModel.getTaxiSiteHistory(isFrom));
        // The form and the search list take turns on screen; hideSearch reverses this swap.
        scrollView.setVisibility(View.GONE);
        mLayoutSearchList.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when it actually closed the search list, so onBackPressed uses a true
     * result to close the list instead of leaving the screen.
     */
    private boolean hideSearch() {
        if (mLayoutSearchList.getVisibility() != View.VISIBLE) {
            return false;
        }
        mLayoutSearchList.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        return true;
    }

    private void searchSite(String keyword) {
        if (keyword.isEmpty()) {
            siteAdapter.setData(mViewModel.getTaxiSiteHistory(isSearchFrom));
            return;
        }
        // An empty category and city.name limit the keyword search to the chosen city, with up to
        // 20 results per page; results arrive in onPoiSearched.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city.name);
        query.setPageSize(20);
        PoiSearch search = new PoiSearch(this, query);
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Results come back asynchronously, so a late response is dropped if the box has been
        // emptied meanwhile; otherwise it would replace the history list that searchSite("") has
        // just shown.
        if (code == 1000 && result != null && mEditSearchView.getText().length() > 0) {
            siteAdapter.setData(result.getPois());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }

    /**
     * Whichever side the search was opened for receives the item, and the estimate is re-queried
     * because a new pair of places can change prices and available levels.
     */
    private void onSiteSelected(PoiItem item) {
        hideSearch();
        if (isSearchFrom) {
            fromPoi = item;
            mTvFromAddress.setText(item.toString());
        } else {
            toPoi = item;
            mTvToAddress.setText(item.toString());
        }
        queryEstimate();
    }

    /**
     * 出发地和目的地都选好后查询各车型的预估价
     */
    void queryEstimate() {
        if (fromPoi == null || toPoi == null) {
            return;
        }
        GetDiEstimatePriceRequest request = new GetDiEstimatePriceRequest();
        request.cityId = city.cityId;
        request.flat = fromPoi.getLatLonPoint().getLatitude();
        request.flng = fromPoi.getLatLonPoint().getLongitude();
        request.tlat = toPoi.getLatLonPoint().getLatitude();
        request.tlng = toPoi.getLatLonPoint().getLongitude();
        mViewModel.queryDidiEstFee(request).subscribe(new Action1<GetDiEstimatePriceResponse>() {
            @Override
            public void call(GetDiEstimatePriceResponse response) {
                estimateResponse = response;
                // A previously chosen level is kept if the new estimate still offers it; otherwise
                // carLevel becomes the first entry in map iteration order whose price equals the
                // value from getCarlevelPrice.
                if (carLevel == null || !response.data.containsKey(carLevel)) {
                    carLevel = null;
                    float lowest = mViewModel.getCarlevelPrice(response);
                    for (Map.Entry<String, CityCarLevel> entry : response.data.entrySet()) {
                        if (carLevel == null && entry.getValue().price == lowest) {
                            carLevel = entry.getKey();
                        }
                    }
                }
                setCarLevel();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the old estimate is dropped and the price row hidden, so selectType
                // shows its choose-address error until a later estimate succeeds.
                estimateResponse = null;
                estimatePriceLayout.setVisibility(View.GONE);
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
            }
        });
    }

    /**
     * Reads the level named by carLevel from the latest estimate and shows its name and formatted
     * price.
     */
    private void setCarLevel() {
        CityCarLevel level = estimateResponse.data.get(carLevel);
        mTvTaxiType.setText(level.name);
        mTvTaxiDidiPrice.setText(mViewModel.processEstPriceStyle(StringUtils.getFinalPrice(level.price) + ""));
        estimatePriceLayout.setVisibility(View.VISIBLE);
    }

    // 车型
    public void selectType() {
        if (estimateResponse == null) {
            showError(getString(R.string.taxi_select_address));
            return;
        }
        // The keys are copied into a list so the clicked row position in the dialog maps back to
        // the same key.
        final ArrayList<String> keys = new ArrayList<>(estimateResponse.data.keySet());
        String[] items = new String[keys.size()];
        for (int i = 0; i < items.length; i++) {
            CityCarLevel level = estimateResponse.data.get(keys.get(i));
            items[i] = level.name + "  " + getString(R.string.taxi_estimate) + "￥" + StringUtils.getFinalPrice(level.price);
        }
        ViewHelper.buildListDialog(this, R.string.taxi_select_type, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                carLevel = keys.get(pos);
                setCarLevel();
            }
        }).show();
    }

    // 预估价明细：各车型的预估价
    public void showDetail() {
        StringBuilder detail = new StringBuilder();
        for (CityCarLevel level : estimateResponse.data.values()) {
            detail.append(level.name).append("  ").append(getString(R.string.taxi_estimate)).append("￥").append(StringUtils.getFinalPrice(level.price)).append('\n');
        }
        ViewHelper.buildNoTitleTextDialog(this, detail.toString().trim()).show();
    }

    // 用车时间：现在，或此后 24 小时内每半小时一个预约时间
    public void bookingOnClick() {
        // The first reserved slot falls 30 to 60 minutes ahead on a half-hour mark. At 10:17 the
        // step is 30 - 17 + 30 = 43 minutes, giving 11:00; at 10:30 the step is 60, giving 11:30.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, 30 - time.get(Calendar.MINUTE) % 30 + 30);
        // Slot 0 is ride now and slots 1 to 48 follow every 30 minutes, so the last one is 23.5
        // hours after the first.
        final String[] items = new String[49];
        items[0] = getString(R.string.user_car_now);
        for (int i = 1; i < items.length; i++) {
            items[i] = format.format(time.getTime());
            time.add(Calendar.MINUTE, 30);
        }
        ViewHelper.buildListDialog(this, R.string.taxi_booking_time, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                // Position 0 means ride now (orderType 1, no departure time); any other position
                // is a reservation at that slot's text.
                orderType = pos == 0 ? 1 : 2;
                departureTime = pos == 0 ? null : items[pos];
                mTvBookingTime.setText(items[pos]);
            }
        }).show();
    }

    public void pickAirport(View view) {
        startActivity(new Intent(this, TaxiPickAirportActivity.class));
    }

    // 乘车人
    public void bookingOtherLayout() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        intent.putExtra("type_color", 10);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    // 成本中心
    public void costLayout() {
        startActivity(new Intent(this, SelectGroupOrderActivity.class));
    }

    @BusReceiver
    public void onCostCenterEvent(GetCostCenterModel model) {
        costCenter = model;
        mTvCostCenterInfo.setText(model.CostCenterListName);
    }

    public void payTips() {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_pay_tips)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as a cancelled picker, leaves the form unchanged.
        if (data == null) {
            return;
        }
        // A different city clears the places and the estimate, since they belong to the old city;
        // choosing the same city again keeps them.
        if (resultCode == TaxiCityListActivity.TAXI_CITY_LIST) {
            TaxiCityModel selected = (TaxiCityModel) data.getSerializableExtra("model");
            if (city == null || city.cityId != selected.cityId) {
                fromPoi = null;
                toPoi = null;
                estimateResponse = null;
                mTvFromAddress.setText("");
                mTvToAddress.setText("");
                estimatePriceLayout.setVisibility(View.GONE);
            }
            city = selected;
            mTvCityView.setText(city.name);
        } else if (requestCode == REQUEST_CONTACT && resultCode == SelectContactActivity.CONTACT_EDIT) {
            ContactModel contact = (ContactModel) data.getSerializableExtra("data");
            passengerName = contact.userName;
            passengerPhone = contact.mobilephone;
            mTvBookingName.setText(passengerName);
        }
    }

    void showError(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Called only after submitTaxiType has validated the form, so the places, city and, with the
     * switch on, the cost center are non-null here.
     */
    private PlaceOrderMiutripRequest getRequest() {
        PlaceOrderMiutripRequest request = new PlaceOrderMiutripRequest();
        request.cityId = city.cityId;
        request.requireLevel = carLevel;
        request.startAddr = fromPoi.toString();
        request.startLat = fromPoi.getLatLonPoint().getLatitude();
        request.startLng = fromPoi.getLatLonPoint().getLongitude();
        request.destAddr = toPoi.toString();
        request.destLat = toPoi.getLatLonPoint().getLatitude();
        request.destLng = toPoi.getLatLonPoint().getLongitude();
        request.orderType = orderType;
        request.departureTime = departureTime;
        request.actualUserName = passengerName;
        request.customerPhone = passengerPhone;
        // Switch on gives payType 1 with the cost center name; switch off gives payType 2 with no
        // cost center.
        request.payType = mCostSwitch.isChecked() ? 1 : 2;
        request.costCenterName = mCostSwitch.isChecked() ? costCenter.CostCenterListName : null;
        request.moreRemarkOne = remarkOneText.getText().toString().trim();
        request.moreRemarkTwo = remarkTwoText.getText().toString().trim();
        request.moreRemarkThree = remarkThreeText.getText().toString().trim();
        request.noteTooLTipOne = OrderFormHelper.remarkTitle(remarks, 0);
        request.noteTooLTipTwo = OrderFormHelper.remarkTitle(remarks, 1);
        request.noteTooLTipThree = OrderFormHelper.remarkTitle(remarks, 2);
        return request;
    }

    // 提交叫车
    public void submitTaxiType() {
        String error = null;
        if (city == null) {
            error = getString(R.string.taxi_select_city);
        } else if (fromPoi == null || toPoi == null || carLevel == null) {
            error = getString(R.string.taxi_select_address);
        } else if (StringUtils.isEmpty(passengerPhone)) {
            error = getString(R.string.taxi_passenger_phone);
        } else if (mCostSwitch.isChecked() && costCenter == null) {
            error = getString(R.string.taxi_cost_center_empty);
        } else {
            for (AppCompatEditText remark : new AppCompatEditText[]{remarkOneText, remarkTwoText, remarkThreeText}) {
                if (!mViewModel.checkSpeical(remark.getText().toString())) {
                    error = getString(R.string.hotel_remark_invalid);
                }
            }
        }
        if (error != null) {
            showError(error);
            return;
        }
        submitOrder(getRequest(), OrderFormHelper.showProgress(this, R.string.submit));
    }

    /**
     * Package-private so a subclass can send the same request through a different view model.
     */
    Observable<PlaceOrderMiutripResponse> place(PlaceOrderMiutripRequest request) {
        return mViewModel.submitTaxiOrder(request);
    }

    private void submitOrder(final PlaceOrderMiutripRequest request, final ProgressDialog progressDialog) {
        place(request).subscribe(new Action1<PlaceOrderMiutripResponse>() {
            @Override
            public void call(PlaceOrderMiutripResponse response) {
                progressDialog.dismissAllowingStateLoss();
                DBHelper dbHelper = new DBHelper(TaxiFillOrderActivity.this);
                // Both places go into history with the start flag true or false, matching the side
                // that getTaxiSiteHistory(isFrom) lists.
                dbHelper.insertTaxiSiteHistory(fromPoi.toString(), request.startLat, request.startLng, city.name, true);
                dbHelper.insertTaxiSiteHistory(toPoi.toString(), request.destLat, request.destLng, city.name, false);
                // The places, request and order type are kept in the shared keeper so the order
                // can be placed again later without refilling this form.
                TaxiAfreshCallKeeper keeper = TaxiAfreshCallKeeper.getInstance();
                keeper.fromPoiItem = fromPoi;
                keeper.toPoiItem = toPoi;
                keeper.request = request;
                keeper.orderType = orderType;
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", response.tpOrderId);
                intent.putExtra("orderId", response.orderId);
                intent.putExtra("startLoc", request.startAddr);
                intent.putExtra("start_lat", request.startLat);
                intent.putExtra("start_lang", request.startLng);
                intent.putExtra("destLoc", request.destAddr);
                intent.putExtra("dest_lat", request.destLat);
                intent.putExtra("dest_lang", request.destLng);
                intent.putExtra("orderType", orderType);
                intent.putExtra("request", request);
                startActivity(intent);
                // The form closes so that Back from the order screen does not come back to a
                // submitted form.
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable && ((RequestErrorThrowable) throwable).getErrorCode() == 10010) {
                    // 无企业支付权限：确认后改为个人支付重新提交
                    progressDialog.dismissAllowingStateLoss();
                    ViewHelper.buildNoTitleTextDialog(TaxiFillOrderActivity.this, getString(R.string.taxi_acount_confirm),
                            new ViewHelper.OnPositiveBtnClickedListener() {
                                @Override
                                public void onPositiveBtnClicked(MaterialDialog dialog) {
                                    dialog.dismiss();
                                    // The same request object is resent with personal payment and
                                    // a fresh progress dialog; the first dialog is already
                                    // dismissed, and a second failure goes through this same
                                    // handler again.
                                    request.payType = 2;
                                    submitOrder(request, OrderFormHelper.showProgress(TaxiFillOrderActivity.this, R.string.submit));
                                }
                            }).show();
                    return;
                }
                // Every other failure goes to OrderFormHelper.orderFailed with the progress dialog
                // for it to handle.
                OrderFormHelper.orderFailed(TaxiFillOrderActivity.this, progressDialog).call(throwable);
            }
        });
    }

    public void customer_service_click(View view) {
        OrderFormHelper.callService(this);
    }

    @Override
    public void onBackPressed() {
        if (!hideSearch()) {
            super.onBackPressed();
        }
    }

    /**
     * 地点列表：历史地点或搜索结果，点一行选中
     */
    private class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the list it is given rather than a copy; null becomes an empty list so
         * getItemCount never fails.
         */
        private ArrayList<PoiItem> sites = new ArrayList<>();

        void setData(ArrayList<PoiItem> data) {
            sites = data == null ? new ArrayList<PoiItem>() : data;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final PoiItem item = sites.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(item.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(item.getSnippet());
            // Each row captures its own item, so a click selects that item even after the list is
            // later replaced.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSiteSelected(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return sites.size();
        }
    }
}
