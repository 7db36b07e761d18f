/*
 * Lets the user pick a city for one of three businesses chosen by an integer intent extra: 0
 * flight, 1 hotel, 2 train. onCreate looks for that business's city list response in
 * CacheManager's memory cache. On a hit it adds the matching list fragment at once; on a miss it
 * shows a loading fragment keyed by "flight", "hotel" or "train". The same strings, arriving at
 * onStringEvent, start the network fetch, which caches the response, adds the fragment and removes
 * the loading view. A toolbar SearchView filters through the added fragment into a separate
 * RecyclerView, and saveData hands the chosen city back as the activity result.
 */
package com.quarovio.android;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.adapter.CitySearchResultAdapter;
import com.quarovio.android.business.account.GetNewFlightCityListResponse;
import com.quarovio.android.business.account.GetNewGetCityListRequest;
import com.quarovio.android.business.account.GetNewHotelCityListResponse;
import com.quarovio.android.business.account.GetNewTrainCityListResponse;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.flight.fragment.FlightCityListFragment;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.hotel.fragment.HotelCityListFragment;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.train.fragment.TrainCityListFragment;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 火车、机票、酒店的城市列表Activity
 *
 */
public class CityListActivity extends BaseActivity {

    /**
     * Intent extra key for the business type. Only 0, 1 and 2 are handled anywhere below; any
     * other value leaves the content area empty and makes search and selection do nothing.
     */
    public static final String BUSINESS_TYPE = "businessType";

    /**
     * 业务类型,根据这个字段判断在本Activity内加载具体的Fragment
     */
    private int businessType;

    /**
     * Train only: true means the departure city is being chosen. It picks the toolbar title and is
     * passed to TrainCityListFragment.setIsDepartCity.
     */
    private boolean isSelectDepartCity = false;

    /**
     * Flight only: true means the arrival city is being chosen, the opposite sense to
     * isSelectDepartCity. It is passed to FlightCityListFragment.setSelectArriveCity.
     */
    private boolean isSelectBackCity = false;

    /**
     * Read from the "isFlightDynamic" extra and passed only to
     * FlightCityListFragment.setFromWhere; hotel and train ignore it.
     */
    private boolean isFlightDynamic;

    /**
     * Search result list, made visible only while the search action view is expanded.
     */
    private RecyclerView mRecyclerView;

    private CitySearchResultAdapter mAdapter;

    /**
     * Holds the latest city fetch so onDestroy can cancel it. Each get*NewCity call overwrites it,
     * so only the most recent fetch is tracked.
     */
    private Subscription citySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_list_layout);
        setUpToolbar();
        // A missing extra falls back to the flight business value from BusinessEnum, so the switch
        // below depends on that enum value being 0.
        businessType = getIntent().getIntExtra(BUSINESS_TYPE, BusinessEnum.BUSINESS_FLIGHT.getValue());
        isFlightDynamic = getIntent().getBooleanExtra("isFlightDynamic", false);
        switch (businessType) {
            case 2:
                isSelectDepartCity = getIntent().getBooleanExtra("isSelectDepartCity", false);
                if (getSupportActionBar() != null) {
                    if (isSelectDepartCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    }
                }
                // A cached response skips the network entirely. The key must match the one
                // getTrainNewCity writes, and the cast assumes only that method stores under it.
                GetNewTrainCityListResponse memoryResponse = (GetNewTrainCityListResponse) CacheManager.getInstance().getResponseFromMemoryCache("trainCities");
                if (memoryResponse != null) {
                    addTrainCityListFragment(memoryResponse);
                } else {
                    // On a miss only the loading view appears; the fetch itself starts when the
                    // "train" string reaches onStringEvent.
                    addLoadingFragment(R.id.content_layout,"train", ContextCompat.getColor(getApplicationContext(),R.color.train_normal_color));
                }
                break;
            case 0:
                isSelectBackCity = getIntent().getBooleanExtra("isSelectBackCity", false);
                if (getSupportActionBar() != null) {
                    if (isSelectBackCity) {
                        getSupportActionBar().setTitle(getString(R.string.title_select_arrive_city));
                    } else {
                        getSupportActionBar().setTitle(getString(R.string.title_select_depart_city));
                    }
                }
                GetNewFlightCityListResponse memoryFlightResponse = (GetNewFlightCityListResponse)CacheManager.getInstance().getResponseFromMemoryCache("flightCities");
                if (memoryFlightResponse!=null){
                    addFlightCityListFragment(memoryFlightResponse);
                }else{
                    addLoadingFragment(R.id.content_layout,"flight", ContextCompat.getColor(getApplicationContext(),R.color.flight));
                }

                break;
            case 1:
                // Hotels have a single title with no depart/arrive choice, so no direction extra
                // is read here.
                getSupportActionBar().setTitle(getResources().getString(R.string.hotel_city_title));
                GetNewHotelCityListResponse memoryHotelResponse = (GetNewHotelCityListResponse)CacheManager.getInstance().getResponseFromMemoryCache("hotelCities");
                if (memoryHotelResponse!=null){
                    addHotelCityListFragment(memoryHotelResponse);
                }else{
                    addLoadingFragment(R.id.content_layout,"hotel", ContextCompat.getColor(getApplicationContext(),R.color.hotel_normal_color));
                }
                break;
        }

        // The search list is built after the switch for every business type, so the adapter exists
        // before any query text reaches filterCity.
        mRecyclerView = (RecyclerView)findViewById(R.id.search_result_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mAdapter = new CitySearchResultAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Requests the train city list with siteType "T". On success it caches the response under
     * "trainCities", so the next train onCreate skips loading, then adds the fragment and only
     * afterwards removes the loading view.
     */
    public void getTrainNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "T";
        citySubscription = CommonBusinessHelper.getNewTrainCityList(request).subscribe(new Action1<GetNewTrainCityListResponse>() {
            @Override
            public void call(GetNewTrainCityListResponse getNewTrainCityListResponse) {
                CacheManager.getInstance().putBeanToMemoryCache("trainCities",getNewTrainCityListResponse);
                addTrainCityListFragment(getNewTrainCityListResponse);
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable is shown to the user, inside the loading fragment
                // with its code and message. Any other error leaves the loading view as it is.
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable errorThrowable=(RequestErrorThrowable)throwable;
                    LoadingFragment loadingFragment=findLoadingFragment();
                    if(loadingFragment!=null){
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(),errorThrowable.getMessage(),false);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getTrainNewCity, with siteType "H" and the "hotelCities" cache key.
     */
    public void getHotelNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "H";
        citySubscription = CommonBusinessHelper.getNewHotelCityList(request).subscribe(new Action1<GetNewHotelCityListResponse>() {
            @Override
            public void call(GetNewHotelCityListResponse getNewHotelCityListResponse) {
                CacheManager.getInstance().putBeanToMemoryCache("hotelCities",getNewHotelCityListResponse);
                addHotelCityListFragment(getNewHotelCityListResponse);
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable errorThrowable=(RequestErrorThrowable)throwable;
                    LoadingFragment loadingFragment=findLoadingFragment();
                    if(loadingFragment!=null){
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(),errorThrowable.getMessage(),false);
                    }
                }
            }
        });
    }

    /**
     * Same flow as getTrainNewCity, with siteType "F" and the "flightCities" cache key.
     */
    public void getFlightNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "F";
        citySubscription = CommonBusinessHelper.getNewFlightCityList(request).subscribe(new Action1<GetNewFlightCityListResponse>() {
            @Override
            public void call(GetNewFlightCityListResponse getNewFlightCityListResponse) {
                CacheManager.getInstance().putBeanToMemoryCache("flightCities",getNewFlightCityListResponse);
                addFlightCityListFragment(getNewFlightCityListResponse);
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if(throwable instanceof RequestErrorThrowable){
                    RequestErrorThrowable errorThrowable=(RequestErrorThrowable)throwable;
                    LoadingFragment loadingFragment=findLoadingFragment();
                    if(loadingFragment!=null){
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(),errorThrowable.getMessage(),false);
                    }
                }
            }
        });
    }

    /**
     * Dispatches the keys given to addLoadingFragment in onCreate to the matching fetch; any other
     * string is ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if("train".equals(event)){
            getTrainNewCity();
            Log.e("laoading===","train");
        }else if("flight".equals(event)){
            getFlightNewCity();
        }else if("hotel".equals(event)){
            getHotelNewCity();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a fetch still in flight, so its callbacks never add fragments to a destroyed
        // activity or reach its loading view.
        if (citySubscription != null) {
            citySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The result list is shown only while search is expanded, so collapsing the search returns
        // the user to the full city list fragment underneath.
        MenuItemCompat.setOnActionExpandListener(searchItem,new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                mRecyclerView.setVisibility(View.VISIBLE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mRecyclerView.setVisibility(View.GONE);
                return true;
            }
        });
        SearchView searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView; filtering already
                    // happens on every text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Whitespace-only text counts as empty: "  " clears the results, while " Bei "
                    // is trimmed and filtered as "Bei".
                    String s = newText.trim();
                    if(s.isEmpty()) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        filterCity(s);
                    }
                    return false;
                }
            });
            searchView.setQueryHint(getString(R.string.city_search_hint));
            // Keeps the query field open inside the expanded action view instead of collapsing it
            // to an icon.
            searchView.setIconifiedByDefault(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void addFlightCityListFragment(GetNewFlightCityListResponse response) {
        FlightCityListFragment fragment = new FlightCityListFragment();
        fragment.setSelectArriveCity(isSelectBackCity);
        fragment.setCityData(response.list);
        fragment.setFromWhere(isFlightDynamic);
        // commitAllowingStateLoss lets the add go through even when a network callback arrives
        // after the activity state was saved. The tag is how filterFlightCity finds the fragment
        // again.
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment, "FlightCityListFragment").commitAllowingStateLoss();
    }

    private void addHotelCityListFragment(GetNewHotelCityListResponse response) {
        HotelCityListFragment fragment = new HotelCityListFragment();
        fragment.setCityData(response.list);
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment, "HotelCityListFragment").commitAllowingStateLoss();
    }

    private void addTrainCityListFragment(GetNewTrainCityListResponse response) {
        TrainCityListFragment fragment = new TrainCityListFragment();
        fragment.setIsDepartCity(isSelectDepartCity);
        fragment.setCityData(response.list);
        getFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment, "TrainCityListFragment").commitAllowingStateLoss();
    }

    private void filterFlightCity(String keyword) {
        // While the list is still loading, no fragment carries this tag, so the lookup returns
        // null and the search results are left unchanged.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightCityListFragment");
        if(fragment != null) {
            FlightCityListFragment fclFragment = (FlightCityListFragment)fragment;
            ArrayList<Object> result = fclFragment.filterCityByKeyword(keyword);
            // The second argument is a business code for the adapter: flight 0, hotel 11, train 2,
            // the same numbers saveData passes to setResult.
            mAdapter.setResult(result, 0);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void filterHotelCity(String keyword) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelCityListFragment");
        if(fragment != null) {
            HotelCityListFragment fclFragment = (HotelCityListFragment)fragment;
            ArrayList<Object> result = fclFragment.filterCityByKeyword(keyword);
            mAdapter.setResult(result, 11);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void filterTrainCity(String keyword) {
        Fragment fragment = getFragmentManager().findFragmentByTag("TrainCityListFragment");
        if(fragment != null) {
            TrainCityListFragment fclFragment = (TrainCityListFragment)fragment;
            ArrayList<Object> result = fclFragment.filterCityByKeyword(keyword);
            mAdapter.setResult(result, 2);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes the trimmed keyword to the fragment of the current business; unknown business types
     * do nothing.
     */
    private void filterCity(String keyword) {
        switch (businessType) {
            case 0:
                filterFlightCity(keyword);
                break;
            case 1:
                filterHotelCity(keyword);
                break;
            case 2:
                filterTrainCity(keyword);
                break;
        }
    }

    /**
     * Returns the picked city to the calling activity and finishes this one. data must be the
     * model type of the current business, or the cast throws ClassCastException. Each business
     * uses its own extra key ("data", "hotel", "model") and result code (0, 11, 2), which the
     * caller must match.
     */
    public void saveData(Object data) {
        switch (businessType) {
            case 0:
                FlightCityModel city = (FlightCityModel) data;
                Intent result = new Intent();
                result.putExtra("data", city);
                setResult(0, result);
                finish();
                break;
            case 1:
                HotelCityModel hotel = (HotelCityModel) data;
                Intent intent1 = new Intent();
                intent1.putExtra("hotel",hotel);
                setResult(11,intent1);
                finish();
                break;
            case 2:
                TrainCityModel model = (TrainCityModel) data;
                Intent intent = new Intent();
                intent.putExtra("model",model);
                setResult(2,intent);
                finish();
                break;
            default:
                break;
        }
    }
}
