/*
 * Order list screen with four tabs: three order-list pages chosen by position and a taxi-order
 * page at position 3. onCreate builds the pager, selects the tab named by the "index" extra, and
 * loads corporate cost-center data into costResponse from the memory cache or the network. Two
 * flags mark detail and apply-change fragments, and onBackPressed closes the apply-change one
 * first, then the details, before leaving. getGuests uses costResponse to build per-passenger
 * cost-center entries and, while doing so, updates the shared GuestKeeper.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CostCenterSelectItem;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.fragment.OrderListFragment;
import com.quarovio.android.user.fragment.TaxiOrderListFragment;
import com.quarovio.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserOrderListActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Checked by onBackPressed; removeFragment sets it back to false.
     */
    boolean showDetailDown = false;
    /**
     * Checked first by onBackPressed; removeApplyChangeFragment clears it.
     */
    boolean isApplyChangeShown = false;
    /**
     * Stays null until the cache lookup or the request succeeds; getGuests returns null meanwhile.
     */
    GetCorpCostResponse costResponse;
    /**
     * The tab requested by the launching intent, or -1 when the extra is missing; it also decides
     * where back leads.
     */
    int index;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.user_all_order);
        OrderPagerAdapter adapter = new OrderPagerAdapter(getFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page alive once created, since no page is more
        // than 3 positions from the current one.
        mViewPager.setOffscreenPageLimit(4);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(0x88FFFFFF, Color.WHITE);
        tabLayout.setupWithViewPager(mViewPager);
        index = getIntent().getIntExtra("index", -1);
        // ViewPager clamps -1 to 0, so a missing extra opens the first tab.
        mViewPager.setCurrentItem(index);
        getCostCenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Apply-change is checked before detail, so with both flags set the first back press
        // removes only the apply-change fragment.
        if (isApplyChangeShown)
            removeApplyChangeFragment();
        else if (showDetailDown)
            removeFragment();
        else {
            // When the screen was opened with an index, back goes to the index page instead of the
            // previous screen.
            if (index != -1)
                toIndexPage();
            else
                super.onBackPressed();
        }
    }

    private void toIndexPage() {
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        // The shared guest list is emptied before IndexActivity starts; finish() then removes this
        // screen.
        guestKeeper.guests.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    public void removeFragment() {
        // Each of the three detail tags is looked up and removed on its own, so whichever is
        // present slides out; commitAllowingStateLoss lets this run even after state has been
        // saved.
        Fragment f = getFragmentManager().findFragmentByTag("FlightOrderDetailActivity");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }

        f = getFragmentManager().findFragmentByTag("HotelOrderDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        f = getFragmentManager().findFragmentByTag("TrainOrderDetailFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .remove(f).commitAllowingStateLoss();
        }
        // The list title is restored and any subtitle set for a detail is cleared.
        getSupportActionBar().setTitle(R.string.user_order_list_title);
        getSupportActionBar().setSubtitle(null);
        showDetailDown = false;
    }

    public void removeApplyChangeFragment() {
        Fragment f = getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        if (f != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right).remove(f).commitAllowingStateLoss();
        }
        // Leaving apply-change returns to the order detail, so the detail title is restored.
        getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        isApplyChangeShown = false;
    }

    //动态生成乘客的costcenter
    public ArrayList<PersonModel> getGuests(FlightOrderModel orderModel) {
        // Returns null while cost-center data is missing; otherwise one PersonModel per passenger,
        // in passenger order, each with a fresh CostCenterSelectItem.
        ArrayList<PersonModel> guestList = null;
        if (costResponse == null) {
            return guestList;
        }
        // get(0) requires the order to have at least one flight, and only that flight's codes are
        // consulted.
        OrderFlightModel flightModel = orderModel.flights.get(0);
        guestList = new ArrayList<>();
        for (int i = 0; i < orderModel.passengers.size(); i++) {
            PersonModel guest = new PersonModel();
            guest.approvalType = orderModel.passengers.get(i).approvalType;
            guest.userName = orderModel.passengers.get(i).passengerName;
            guest.costCenter = new CostCenterSelectItem();
            // Only the first cost-center group's items are matched. Example: a passenger with
            // costCenterID 7 takes costHeads and costId from the item whose id is 7; with no
            // matching item neither field is assigned.
            for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
                if (orderModel.passengers.get(i).costCenterID == costCenterModel.id) {
                    guest.costCenter.costHeads = costCenterModel.costHeads;
                    guest.costId = costCenterModel.id;
                }
                // GuestKeeper is cleared on every pass of the item loop, then isLegal is set to
                // false when any of rCofDaysCode, rCofPriceCode or rCofRateCode on the first
                // flight is non-empty; otherwise this code leaves it as clear() left it.
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                if ((flightModel.rCofDaysCode != null) && (!flightModel.rCofDaysCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
                if ((flightModel.rCofPriceCode != null) && (!flightModel.rCofPriceCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
                if ((flightModel.rCofRateCode != null) && (!flightModel.rCofRateCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
            }
            guestList.add(guest);
        }
        return guestList;
    }

    private void getCostCenter() {
        // The memory cache is keyed by the response class name; a hit skips the request entirely.
        ResponseData responseFromCache = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (responseFromCache != null) {
            GetCorpCostResponse response = (GetCorpCostResponse) responseFromCache;
            this.costResponse = response;
        } else {
            GetCorpCostRequest request = new GetCorpCostRequest();
            // The request is scoped to the user's corp id read from preferences.
            request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
            UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
                @Override
                public void call(GetCorpCostResponse getCorpCostResponse) {
                    // The result arrives asynchronously, so getGuests may run before this and
                    // return null.
                    costResponse = getCorpCostResponse;
                }
            }, new Action1<Throwable>() {
                // Errors are ignored, leaving costResponse null.
                @Override
                public void call(Throwable throwable) {

                }
            });
        }
    }

    /**
     * Page titles come from order_title_array by position, so it must hold at least four entries.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        String[] mPagerTitleArray;
        /**
         * Kept so the taxi page can be handed this activity.
         */
        UserOrderListActivity activity;

        public OrderPagerAdapter(FragmentManager fm, UserOrderListActivity activity) {
            super(fm);
            this.activity = activity;
            mPagerTitleArray = getResources().getStringArray(R.array.order_title_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //Generate title based on item position
            return mPagerTitleArray[position];
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            // Position 3 is the taxi page; positions 0 to 2 share OrderListFragment, with the
            // position as its type.
            if (pos == 3) {
                fragment = new TaxiOrderListFragment();
                ((TaxiOrderListFragment) fragment).setData(activity, getApplicationContext());
            } else {
                fragment = new OrderListFragment();
                ((OrderListFragment) fragment).setType(pos);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Four pages, positions 0 to 3, matching the title lookup in getPageTitle.
            return 4;
        }
    }

}
