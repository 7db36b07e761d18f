/*
 * Supports the hotel search screen with display and lookup helpers tied to the hosting Activity.
 * It maps price and star selections to values and labels, starts an AMap reverse-geocode, records
 * searched cities in Realm, and fetches business circles and districts. The Activity supplies
 * string resources, the Realm context and the fragment manager used to show errors. getAddress and
 * getBusinessAndDistinct return nothing: the first result arrives through the GeocodeSearch
 * listener, and the second lands in CacheManager's memory cache.
 */
package com.quarovio.android.hotel.viewModel;

import android.app.Activity;
import android.app.Fragment;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.quarovio.android.R;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;

import rx.functions.Action1;

public class HotelSearchViewModel {


    public HotelSearchViewModel(Activity activity) {
        this.activity = activity;
    }

    /**
     * Used by getStarTextById, insertHistory and the error path of getBusinessAndDistinct, and it
     * must not be null for those.
     */
    Activity activity;

    public int getPriceRange(int select) {
        int priceRange = 0;
        // Same table as HotelListViewModel.getPriceRange: select 2 gives 300, and unknown
        // positions give 0.
        switch (select) {
            case 1:
                priceRange = 150;
                break;
            case 2:
                priceRange = 300;
                break;
            case 3:
                priceRange = 450;
                break;
            case 4:
                priceRange = 600;
                break;
            case 5:
                priceRange = 100000;
                break;
        }
        return priceRange;
    }

    public String getStarTextById(String hotelLevel) {
        String hotelLevelTv = "";
        // Null, and any level other than "2" to "5", falls back to the unlimited label, so "1"
        // also shows unlimited.
        if (hotelLevel == null)
            hotelLevelTv = activity.getString(R.string.hotel_room_type_unlimited);
        else
            switch (hotelLevel) {
                case "5":
                    hotelLevelTv = activity.getString(R.string.hotel_room_luxury);
                    break;
                case "4":
                    hotelLevelTv = activity.getString(R.string.hotel_room_high_grade);
                    break;
                case "3":
                    hotelLevelTv = activity.getString(R.string.hotel_room_comfortable);
                    break;
                case "2":
                    hotelLevelTv = activity.getString(R.string.hotel_room_economy);
                    break;
                default:
                    hotelLevelTv = activity.getString(R.string.hotel_room_type_unlimited);
                    break;
            }
        return hotelLevelTv;
    }

    //根据经纬度获取地址
    public void getAddress(final LatLonPoint latLonPoint, GeocodeSearch geocodeSearch) {
        // Searches within 300 metres of the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 300, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // Returns at once; the address goes to the listener set on geocodeSearch, which the caller
        // must register.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * insert citys database.
     */
    public void insertHistory(HotelConditionModel conditionModel) {
        // Only city-based searches are recorded; a nearby search writes no history.
        if (!conditionModel.isSearchNearBy) {
            // A new RealmHelper is made on each call, with the Activity as its context.
            RealmHelper realmHelper = new RealmHelper(activity);
            realmHelper.insertHotelCityHistory(conditionModel.checkInCity);
        }
    }

    /**
     * request businesscircle
     */
    public void getBusinessAndDistinct(GetBusinessAndDistinctByNameRequest getBusinessAndDistinctByNameRequest) {
        CommonBusinessHelper.getBussDIsName(getBusinessAndDistinctByNameRequest).subscribe(new Action1<GetBusinessAndDistinctByNameResponse>() {
            @Override
            public void call(GetBusinessAndDistinctByNameResponse getBusinessAndDistinctByNameResponse) {
                // Keyed by the response's runtime class name, so readers must use that same name
                // to get it back.
                CacheManager.getInstance().putBeanToMemoryCache(getBusinessAndDistinctByNameResponse.getClass().getName(), getBusinessAndDistinctByNameResponse);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // The error is shown only when a fragment tagged LoadingFragment is attached,
                    // and the cast needs that fragment to be a LoadingFragment.
                    Fragment fragment = activity.getFragmentManager()
                            .findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        ((LoadingFragment) fragment).showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }

    /**
     * an interface to listen callback,  can deal with data and show as soon as get them.
     */
    public interface OnResponseDoneListener {
        void onResponse(boolean status, String msg);
    }

}
