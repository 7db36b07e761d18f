/*
 * Password-change screen that first shows a loading fragment, then settles on either one page or
 * two tabbed pages. onCreate wires the tab strip to the pager and adds a loading fragment tagged
 * "CheckCanCorpPay"; onStringEvent reacts to that same string by asking PayManager for the pay
 * types. If pre-deposit or credit consumption is supported, corp pay info is fetched and stored in
 * isHavePhone and phone before the two-page adapter is attached; every other outcome goes through
 * showLoginPageOnly. The adapter field stays null until one of those paths runs, which
 * onBackPressed allows for.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCorpPayInfoRequest;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.user.fragment.UserModifyCorpPayFragment;
import com.quarovio.android.user.fragment.UserModifyLoginFragment;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.widget.MyViewPager;

import rx.functions.Action1;

public class UserModifyPassWordActivity extends BaseActivity {
    @Bind(R.id.view_pager)
    MyViewPager mViewPager;
    /**
     * Replaced with a new instance on each path that sets it, never reused.
     */
    PagerAdapter adapter;
    TabLayout tabLayout;
    /**
     * Filled from the corp pay info response and read by the adapter when it builds the second
     * page.
     */
    boolean isHavePhone;
    String phone;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_pwd_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.change_passwd_label));
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 0x88FFFFFF is white at alpha 0x88 (136 of 255), so unselected tab titles are dimmed
        // against the selected pure white.
        tabLayout.setTabTextColors(0x88FFFFFF, Color.WHITE);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        addLoadingFragment(R.id.loading_layout, "CheckCanCorpPay", ContextCompat.getColor(this, R.color.flight));
    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals("CheckCanCorpPay")) {
            PayManager payManager = new PayManager(this);
            payManager.getPayType(true, 0, new PayManager.OnGetPayTypeDoneListener() {
                @Override
                public void onGetPayTypeDone(GetPaymentMethodResponse response, String errorMsg) {
                    // A null response shows the error and falls back to single-page mode.
                    if (response != null) {
                        // Only the exact string "T" counts as success; any other value leads to
                        // the login page only.
                        if (response.isSuccess.equals("T")) {
                            // Either supported corp payment option is enough to fetch corp pay
                            // info and show both pages.
                            if (response.isSupportPreDeposit || response.isSupportCreditConsume)
                                getCorpPayInfo();
                            else {
                                showLoginPageOnly();
                            }
                        } else {
                            showLoginPageOnly();
                        }
                    } else {
                        Toast.makeText(UserModifyPassWordActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        showLoginPageOnly();
                    }
                }
            });
        }
    }

    private void getCorpPayInfo() {
        GetCorpPayInfoRequest request = new GetCorpPayInfoRequest();
        UserBusinessHelper.getCorpPayInfp(request).subscribe(new Action1<GetCorpPayInfoResponse>() {
            @Override
            public void call(GetCorpPayInfoResponse getCorpPayInfoResponse) {
                // These must be stored before the adapter is created, because getItem reads them
                // when it creates the second page.
                isHavePhone = getCorpPayInfoResponse.hasMobile;
                phone = getCorpPayInfoResponse.receiveMobile;
                adapter = new PagerAdapter(getFragmentManager());
                mViewPager.setAdapter(adapter);
                mViewPager.setOffscreenPageLimit(0);
                // The loading fragment is removed only after the adapter is set, so it gives way
                // to a populated pager.
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the screen falls back to single-page mode with the login page only.
                showLoginPageOnly();
            }
        });
    }

    private void showLoginPageOnly() {
        // Scrolling is turned off through setCanScroll(false) and the tabs are hidden, leaving
        // page 0 on show even though the adapter still reports two pages.
        mViewPager.setCurrentItem(0);
        mViewPager.setCanScroll(false);
        tabLayout.setVisibility(View.GONE);
        getSupportActionBar().setTitle(getString(R.string.user_password_chang_register));
        adapter = new PagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(0);
        removeLoadingFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button goes through onBackPressed so it gets the same cleanup as the back
        // key; other items go to the superclass.
        boolean skip;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            skip = true;
        } else skip = super.onOptionsItemSelected(item);
        return skip;
    }

    @Override
    public void onBackPressed() {
        // The adapter and the corp pay page may not exist yet while loading
        if (adapter != null && adapter.getModifyCorpFragment() != null
                && !adapter.getModifyCorpFragment().isGetCropPayPwdCanClick)
            adapter.getModifyCorpFragment().mc0.cancel();
        super.onBackPressed();
    }

    /**
     * Serves two pages, position 0 the login-password page and position 1 the corp-pay page, with
     * titles taken from modify_pwd_array by position.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        /**
         * Holds the latest page-1 fragment so the activity can reach it; stays null until
         * getItem(1) runs.
         */
        UserModifyCorpPayFragment modifyCorpPayFragment;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.modify_pwd_array);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //Generate title based on item position
            return titles[position];
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {
                case 0: {
                    fragment = new UserModifyLoginFragment();
                    ((UserModifyLoginFragment) fragment).setUID(getIntent().getStringExtra("uid"));
                    break;
                }
                case 1: {
                    modifyCorpPayFragment = new UserModifyCorpPayFragment();
                    // The activity's values are passed when the page is created, so changes made
                    // after this call do not reach it.
                    modifyCorpPayFragment.getMobile(isHavePhone, phone);
                    fragment = modifyCorpPayFragment;
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two even in single-page mode; showLoginPageOnly limits the view through
            // disabled scrolling and hidden tabs instead.
            return 2;
        }

        public UserModifyCorpPayFragment getModifyCorpFragment() {
            return modifyCorpPayFragment;
        }
    }
}
