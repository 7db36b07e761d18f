/*
 * Shows hotels matching the HotelConditionModel passed in the intent as "condition", loading them
 * page by page through HotelListViewModel into a list fragment. A map fragment shares the list's
 * container, and the two are swapped by show and hide. Loading starts on a bus string event equal
 * to this class's name, which is the same tag handed to addLoadingFragment. For business travel
 * the corporate policy is fetched first. The sort, pay-type and map actions change the shared
 * fields (condition, sortType, radius, pageIndex) and load again. The public methods let the
 * fragments ask for the next page or for a search around a map point.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.hotel.HotelListModel;
import com.quarovio.android.business.hotel.HotelListSearchRequest;
import com.quarovio.android.business.hotel.HotelListSearchResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.hotel.adapter.HotelListAdapter;
import com.quarovio.android.hotel.adapter.HotelPayTypeAdapter;
import com.quarovio.android.hotel.fragment.HotelListFragment;
import com.quarovio.android.hotel.fragment.HotelListMapFragment;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.hotel.viewModel.HotelListViewModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

/**
 * 酒店列表：按查询条件（"condition"）分页加载，可切换地图、按价格排序、选支付方式；
 * 因公时先取差旅政策。地图上可按可见范围或长按的位置重新搜索
 */
public class HotelListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as pageSize with every search; whether more pages remain is decided by the totalPage in
     * the response, not by this size.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Changed in place by the policy result, the pay-type popup and the map searches; the same
     * object is put into the detail page's intent, so those changes go with it.
     */
    private HotelConditionModel condition;
    private HotelListViewModel mViewModel;
    private HotelListFragment listFragment;
    private HotelListMapFragment mapFragment;
    private View bottomBar;
    private TextView sortBtn;
    private TextView mapBtn;
    /**
     * The last page that loaded successfully; it is set only in the success callback, so after a
     * failed page loadNextPage asks for the same page number again.
     */
    private int pageIndex = 1;
    private int totalPage;
    /**
     * Kept from the latest response so that showing the map can display the count without another
     * request.
     */
    private int totalCount;
    private boolean isMapShown = false;
    /** 排序：0 默认，1 价格从低到高，2 价格从高到低 */
    private int sortType = 0;
    /** 按地图可见范围搜索时的半径（米），0 表示不按范围 */
    private float radius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_list_layout);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every later step reads condition, so the launching intent must carry it under this key.
        condition = getIntent().getParcelableExtra("condition");
        mViewModel = new HotelListViewModel();
        setListTitle();
        bottomBar = findViewById(R.id.bottom_layout);
        sortBtn = (TextView) findViewById(R.id.sort_btn);
        mapBtn = (TextView) findViewById(R.id.map_btn);
        sortBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
        findViewById(R.id.pay_type_btn).setOnClickListener(this);

        listFragment = new HotelListFragment();
        mapFragment = new HotelListMapFragment();
        // Both fragments go into the same container with the map hidden; the map button later just
        // swaps which one is visible.
        getFragmentManager().beginTransaction()
                .add(R.id.list_layout, listFragment, "HotelListFragment")
                .add(R.id.list_layout, mapFragment, "HotelListMapFragment")
                .hide(mapFragment)
                .commit();
        // Runs the commit at once, so the fragments are attached before setBottomBar and the first
        // load reach listFragment.
        getFragmentManager().executePendingTransactions();
        listFragment.setBottomBar(bottomBar);
        // The class name passed here is the same string onStringEvent waits for before it loads
        // anything.
        addLoadingFragment(R.id.loading_layout, HotelListActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
    }

    private void setListTitle() {
        // A nearby search with a named position shows that position as the title; otherwise the
        // check-in city's name is shown.
        getSupportActionBar().setTitle(condition.isSearchNearBy && condition.hotelPosition != null
                ? condition.hotelPosition : condition.checkInCity.name);
        getSupportActionBar().setSubtitle(condition.checkInDate.format("MM-DD") + " - "
                + condition.checkOutDate.format("MM-DD"));
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Events carrying any other string belong to other screens and are ignored.
        if (event.equals(HotelListActivity.class.getName())) {
            // Once the view model holds a policy response, the fetch is skipped and page 1 loads
            // directly.
            if (condition.isForPublic && mViewModel.corpPolicyResponse == null) {
                getPolicy();
            } else {
                loadPage(1);
            }
        }
    }

    /**
     * 因公先取本人的差旅政策，把政策说明和上限价写进查询条件，再加载列表
     */
    private void getPolicy() {
        CorpPolicyRequest request = new CorpPolicyRequest();
        // Uses the policy id stored for the current user; caching is allowed for this request.
        request.policyId = PreferencesKeeper.getUserPolicyId(getApplicationContext());
        request.isNeedCache = true;
        mViewModel.getPolicy(request, new HotelListViewModel.OnResponseDoneListener() {
            @Override
            public void onResponse(boolean status, String msg) {
                if (status) {
                    condition.policyText = HotelHelper.getHotelPolicyDesc(getApplicationContext(), mViewModel.corpPolicyResponse, condition);
                    condition.isHotelBooking = mViewModel.corpPolicyResponse.isHotelBooking;
                    loadPage(1);
                } else {
                    // No numeric error code comes with a policy failure, so -1 is passed with the
                    // message.
                    showError(-1, msg);
                }
            }
        });
    }

    private void showError(int code, String msg) {
        // After the first page succeeds the loading fragment is removed, so later calls find
        // nothing and show no error.
        LoadingFragment loadingFragment = findLoadingFragment();
        if (loadingFragment != null) {
            loadingFragment.showErrorView(code, msg, false);
        }
    }

    private HotelListSearchRequest getRequest(int page) {
        HotelListSearchRequest request = new HotelListSearchRequest();
        request.cityId = condition.checkInCity.id;
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.priceLow = condition.priceLow;
        request.priceHigh = condition.priceHigh;
        request.starRated = condition.starRated;
        request.keyWord = condition.keyWord;
        request.districtId = condition.districtId;
        request.hotelPositionId = condition.hotelPositionId;
        request.locationType = condition.locationType;
        // Coordinates and radius are sent only for nearby searches; after a map long press the
        // radius is 0.
        if (condition.isSearchNearBy) {
            request.latitude = condition.latitude;
            request.longitude = condition.longitude;
            request.radius = radius;
        }
        request.isPrePay = condition.isPrePay;
        request.pageIndex = page;
        request.pageSize = PAGE_SIZE;
        return request;
    }

    private void loadPage(final int page) {
        mViewModel.getHotelList(getRequest(page), condition.isBusHotel).subscribe(new Action1<HotelListSearchResponse>() {
            @Override
            public void call(HotelListSearchResponse response) {
                // A missing list is treated as empty, so page 1 shows the empty view instead of
                // failing.
                ArrayList<HotelListModel> hotels = response.hotels == null ? new ArrayList<HotelListModel>() : response.hotels;
                pageIndex = page;
                totalPage = response.totalPage;
                totalCount = response.totalCount;
                // Sorted by price, the hotels shown so far join the new page and are sorted again
                // as one list.
                if (page > 1 && sortType != 0) {
                    // Loading-row placeholders (isLoading == 1) are left out so only real hotels
                    // are merged. For example, 20 shown plus 20 new become one list of 40 that is
                    // sorted and then set in place of the old rows.
                    ArrayList<HotelListModel> shown = new ArrayList<>();
                    for (int i = 0; i < getLoadedData().getItemCount(); i++) {
                        if (getLoadedData().getItem(i).isLoading != 1) {
                            shown.add(getLoadedData().getItem(i));
                        }
                    }
                    hotels.addAll(0, shown);
                }
                // This does nothing in default order, which keeps the server's order.
                sort(hotels);
                // Set before the rows, so the list ends with a loading row only while pages remain.
                listFragment.setHasMoreItems(isHasMoreHotel());
                // Page 1 either shows the empty view or removes the loading fragment, and it
                // replaces the list's data in both cases.
                if (page == 1) {
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (hotels.isEmpty() && loadingFragment != null) {
                        loadingFragment.showEmptyView(getString(R.string.hotel_list_empty), false);
                    } else {
                        removeLoadingFragment();
                    }
                    listFragment.setShowDistance(condition.isSearchNearBy);
                    listFragment.setData(hotels);
                } else if (sortType != 0) {
                    listFragment.setData(hotels);
                } else {
                    listFragment.addData(hotels);
                }
                // A load made while the map is hidden leaves the markers alone; the map button
                // refreshes them when it shows the map.
                if (isMapShown) {
                    mapFragment.addMarkers();
                    mapFragment.setCountMessage(totalCount);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A throwable that is not a RequestErrorThrowable only hides the map's load view.
                mapFragment.hideLoadView();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // A failed first page shows the error view; a failed later page stops the list
                    // from asking for more.
                    if (page == 1) {
                        showError(error.getErrorCode(), error.getMessage());
                    } else {
                        listFragment.setHasMoreItems(false);
                    }
                }
            }
        });
    }

    private void reload() {
        // The list is fetched again from page 1 only when onStringEvent next receives this tag.
        addLoadingFragment(R.id.loading_layout, HotelListActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
    }

    private void sort(ArrayList<HotelListModel> hotels) {
        if (sortType == 0) {
            return;
        }
        Collections.sort(hotels, new Comparator<HotelListModel>() {
            @Override
            public int compare(HotelListModel a, HotelListModel b) {
                // The comparator reads sortType when it compares. 1 sorts ascending by
                // lowestPrice, so 300, 150, 220 become 150, 220, 300; 2 gives the reverse order.
                return sortType == 1 ? Float.compare(a.lowestPrice, b.lowestPrice) : Float.compare(b.lowestPrice, a.lowestPrice);
            }
        });
    }

    public void loadNextPage() {
        loadPage(pageIndex + 1);
    }

    public boolean isHasMoreHotel() {
        // For example, pageIndex 2 with totalPage 3 gives true, and after page 1 of a single page
        // it gives false.
        return pageIndex < totalPage;
    }

    public HotelListAdapter getLoadedData() {
        return listFragment.getAdapter();
    }

    public void toDetailPage(HotelListModel model) {
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("id", model.hotelId);
        intent.putExtra("name", model.hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("img", model.img);
        // The cast truncates, so a price of 299.9 is passed as 299.
        intent.putExtra("lowestPrice", (int) model.lowestPrice);
        intent.putExtra("isBusHotel", condition.isBusHotel);
        intent.putExtra("hotelListModel", model);
        startActivity(intent);
    }

    /**
     * 地图上按当前可见范围搜索：以中心点和半径重新加载第一页
     */
    public void searchVisibleRegion(LatLng center, float radius) {
        this.radius = radius;
        // isSearchNearBy stays true for every later load, including loads from the sort and
        // pay-type actions; the title is not changed here.
        condition.isSearchNearBy = true;
        condition.latitude = center.latitude;
        condition.longitude = center.longitude;
        loadPage(1);
    }

    public void disableSortBtn() {
        // Goes back to the server's order and disables the button; the button's text stays as it
        // was.
        sortType = 0;
        sortBtn.setEnabled(false);
    }

    /**
     * 地图长按的位置：换成该城市，在该点附近重新搜索
     */
    public void loadCurrentPositionPage(HotelCityModel city, LatLng latLng) {
        condition.checkInCity = city;
        condition.cityName = city.name;
        // A radius of 0 is sent, so the search is centred on the pressed point without the
        // visible-region radius.
        radius = 0;
        condition.isSearchNearBy = true;
        condition.latitude = latLng.latitude;
        condition.longitude = latLng.longitude;
        getSupportActionBar().setTitle(city.name);
        loadPage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_btn:
                // The first tap moves from default (0) to ascending (1); after that taps alternate
                // between 1 and 2 and never return to 0.
                sortType = sortType == 1 ? 2 : 1;
                sortBtn.setText(sortType == 1 ? R.string.hotel_sort_price_asc : R.string.hotel_sort_price_desc);
                reload();
                break;
            case R.id.pay_type_btn:
                showPayTypePopup(v);
                break;
            case R.id.map_btn:
                isMapShown = !isMapShown;
                mapBtn.setText(isMapShown ? R.string.hotel_list_mode : R.string.hotel_map_mode);
                Fragment show = isMapShown ? mapFragment : listFragment;
                Fragment hide = isMapShown ? listFragment : mapFragment;
                // commitAllowingStateLoss lets a tap made after the state is saved go through
                // without an exception.
                getFragmentManager().beginTransaction().show(show).hide(hide).commitAllowingStateLoss();
                if (isMapShown) {
                    mapFragment.addMarkers();
                    mapFragment.setCountMessage(totalCount);
                }
                break;
        }
    }

    private void showPayTypePopup(View anchor) {
        final ListPopupWindow popup = new ListPopupWindow(this);
        // The adapter starts from the current pay type and hotel kind; a choice writes both back
        // into condition and reloads.
        HotelPayTypeAdapter adapter = new HotelPayTypeAdapter(this, condition.isPrePay, condition.isBusHotel);
        adapter.setOnItemSelectedListener(new HotelPayTypeAdapter.OnItemListener() {
            @Override
            public void OnItemSelected(boolean isPay, boolean isBusHotel) {
                popup.dismiss();
                condition.isPrePay = isPay;
                condition.isBusHotel = isBusHotel;
                reload();
            }
        });
        popup.setAdapter(adapter);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        popup.show();
    }
}
