/*
 * Hosts two approval list fragments in a ViewPager with fixed tabs, taking the tab titles from a
 * string array. An "index" extra marks entry from another screen. When it is present, back opens
 * IndexActivity and closes this screen instead of doing the normal back.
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

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.user.fragment.FlightApprovalOrderListFragment;
import com.quarovio.android.user.fragment.HotelApprovalOrderListFragment;

/**
 * My approvals in two tabs: those I applied for (HotelApprovalOrderListFragment) and those I
 * approve, waiting or handled (FlightApprovalOrderListFragment). Opened after booking ("index" set), back goes
 * home.
 */
public class ApprovalOrderListActivity extends BaseActivity {

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.approval_order_title);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter(getFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is translucent white and the selected tab is plain white.
        tabLayout.setTabTextColors(0x88FFFFFF, Color.WHITE);
        tabLayout.setupWithViewPager(viewPager);
        // -1 means the extra is absent. Any other value, including 0, switches back to going home.
        index = getIntent().getIntExtra("index", -1);
    }

    @Override
    public void onBackPressed() {
        if (index != -1) {
            startActivity(new Intent(getApplicationContext(), IndexActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        /**
         * Read from the activity's resources when the adapter is built in onCreate. Its length
         * sets the page count: position 0 gets one fragment and every later position the other.
         */
        private final String[] titles = getResources().getStringArray(R.array.approval_title_array);

        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created per call. FragmentPagerAdapter calls getItem only when it
            // has no fragment for that position yet.
            return position == 0 ? new HotelApprovalOrderListFragment() : new FlightApprovalOrderListFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
