/*
 * Lets the user pick travellers for a flight, hotel or train booking from two tabs, employees and
 * contacts. It then has the user pick who sets the travel policy, fetches that policy and opens
 * the matching order screen. The booking kind comes from the businessType extra and steers the
 * titles, head-count limits, which condition model is read from the intent and which policy path
 * runs. Chosen people live in the shared GuestKeeper guest list, which the tabs, the search
 * results and the checks all read and change. Boolean flags record which overlay is up so that
 * Back closes the top one first, and policy replies are cached in memory under the
 * CorpPolicyResponse class name for later steps.
 */
package com.quarovio.android.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightViewModelComponent;
import com.quarovio.android.Injector.Flight.FlightViewModelComponent;
import com.quarovio.android.Injector.Flight.FlightViewModule;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.GetCorpStuffRequest;
import com.quarovio.android.business.account.GetCorpStuffResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.common.adapter.PassengerListAdapter;
import com.quarovio.android.common.fragment.ContactListFragment;
import com.quarovio.android.common.fragment.EmployeeListFragment;
import com.quarovio.android.common.fragment.SelectPassengerFragment;
import com.quarovio.android.flight.adapter.FlightPassengerSearchResultAdapter;
import com.quarovio.android.flight.model.FlightPolicyRuleModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ModifyPassengerFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.fragment.UserAddPassengerFragment;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.hotel.activity.HotelOrderActivity;
import com.quarovio.android.hotel.fragment.HotelConsumerModifyFragment;
import com.quarovio.android.hotel.fragment.HotelPolicyRuleFragment;
import com.quarovio.android.hotel.fragment.RoomPolicyDialog;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.activity.TrainOrderActivity;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.MyLayoutManager;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Acts as the click listener for the floating button. The state fields are filled in onCreate and
 * read by the booking paths below, so most methods expect onCreate to have run and the condition
 * model for the current booking type to be loaded.
 */
public class SelectPolicyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v13.app.FragmentStatePagerAdapter}.
     */
    SelectPassengerPagerAdapter adapter;
    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;
    /**
     * Hidden on the employee tab and shown on the contact tab; overlays hide it and their removal
     * shows it again.
     */
    FloatingActionButton floatButton;
    /**
     * Window coordinates of the floating button, filled in onClick just before the add-passenger
     * screen opens.
     */
    int downX;
    int downY;
    /**
     * These three flags, together with isSearchListShown, are checked in onBackPressed in the
     * order modify, add, search, policy picker, so Back closes the topmost overlay before leaving
     * the activity.
     */
    boolean isAddPassengerFragmentShown = false;
    boolean selectPassengerFragmentShown = false;
    boolean selectModifyShown = false;
    /**
     * Both menu items are null until onCreateOptionsMenu runs, and the overlay methods toggle
     * their visibility.
     */
    public MenuItem doneItem;
    public MenuItem searchItem;
    /**
     * Holds one search's results, staff first and then contacts; it is cleared before each new
     * query and when the search closes.
     */
    ArrayList<PersonModel> passengerlist = new ArrayList<>();
    View searchLayout;
    SearchView searchView;
    boolean isSearchListShown = false;
    RecyclerView passengerSearchRecyclerView;
    FlightPassengerSearchResultAdapter passengerSearchResultAdapter;
    /**
     * 0 is flight, 1 hotel and 2 train, read from the intent with -1 as the default; -1 matches
     * none of the branches in onCreate, so no condition model is loaded for it.
     */
    private int businessType;
    boolean orderType;
    /**
     * Passenger form type passed to UserAddPassengerFragment; onCreate maps flight to 0, hotel to
     * 2 and train to 1.
     */
    int type;
    /**
     * Class chosen before this screen; when present, its quantity caps the head count in
     * doSelected.
     */
    FlightClassModel classModel;
    /**
     * Injected by injectActivity, then replaced by the intent's condition extra for flight
     * bookings when that extra is present.
     */
    @Inject
    FlightSearchConditionsModel condition;
    TrainConditionModel tCondition;
    SeatModel seatModel;
    TrainListModel currentListModel;
    HotelRoomModel roomModel;
    HotelConditionModel hotelCondition;
    /**
     * Train and hotel policy replies, kept so they can be attached to the order intent when the
     * booking breaks policy.
     */
    CorpPolicyResponse trainCorpPolicyResponse;
    CorpPolicyResponse hotelCorpPolicyResponse;
    SelectPassengerFragment selectPassengerFragment;
    TabLayout tabLayout;
    int hotelId;
    String hotelName;
    /**
     * Set while a passenger search is running; onQueryTextChange ignores non-blank keys until it
     * clears.
     */
    boolean isLoading = false;

    /**
     * Holds both tab fragments for the adapter's whole life. The field initialisers and the
     * constructor read the outer businessType and orderType, so an instance must be built only
     * after onCreate has read those values from the intent.
     */
    public class SelectPassengerPagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles come from a string array that needs at least two entries, one per tab index.
         */
        String[] mPagerTitleArray = getResources().
                getStringArray(R.array.selectpassenger_title_array);
        EmployeeListFragment employeeListFragment = new EmployeeListFragment();
        ContactListFragment contactListFragment;
        Fragment[] fragments;
        /**
         * Sets the employee tab to show policy info and no button, and gives both tabs the booking
         * and order types. Index 0 is employees and index 1 is contacts, which onPageSelected and
         * replacePersonToEmployee rely on.
         */
        public SelectPassengerPagerAdapter(FragmentManager fm) {
            super(fm);
            employeeListFragment.setSelectType(businessType);
            employeeListFragment.setOrderType(orderType);
            employeeListFragment.setHasButton(false);
            employeeListFragment.setShowPolicy(true);
            contactListFragment = new ContactListFragment();
            contactListFragment.setSelectType(businessType);
            contactListFragment.setOrderType(orderType);
            fragments  = new Fragment[]{employeeListFragment,contactListFragment};
        }

        /**
         * Called after a contact is added or edited so that the contact tab fetches its data
         * again.
         */
        public void reLoadContactDate() {
            contactListFragment.reLoadData(true);
        }

        /**
         * Refreshes both tabs; used when the shared guest list changes from the search or from the
         * policy picker.
         */
        public void reLoadAll() {
            contactListFragment.reload();
            employeeListFragment.reload();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPagerTitleArray[position];
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Returns the same fragment object on every call, so the state on each tab survives
         * paging.
         */
        @Override
        public Fragment getItem(int pos) {
            return fragments[pos];
        }
        @Override
        public int getCount() {
            // Show 2 total pages.
            return 2;
        }

    }

    /**
     * Handles only the floating button. For hotel bookings a consumer dialog opens and reloads the
     * contacts when it finishes; for other bookings the button's window position is saved and the
     * add-passenger overlay is pushed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_floating_action:
                if(businessType ==1){
                    HotelConsumerModifyFragment fragment = new HotelConsumerModifyFragment();
                    fragment.setData(false,false,0,true);
                    fragment.setModifyFinishedListener(new HotelConsumerModifyFragment.OnModifyFinishedListener() {
                        @Override
                        public void onModifyFinished(MaterialDialog dialog) {
                            dialog.dismiss();
                            adapter.reLoadContactDate();
                        }
                    });
                    fragment.show(getFragmentManager(),"");
                }else {
                    // getLocationInWindow fills the two-element array with x, then y.
                    int[] location = new int[2];
                    floatButton.getLocationInWindow(location);
                    downX = location[0];
                    downY = location[1];
                    showAddPassengerFragment();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reads the booking type and models from the intent before building the pager adapter, because
     * the adapter constructor reads businessType and orderType; moving the adapter creation
     * earlier would give the tabs the wrong types.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_add_layout);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        // A missing type_color falls back to 10, the blue scheme, which is the same default
        // showTabLayoutColor uses.
        showActionBarTypeColor(getIntent().getIntExtra("type_color",10));
        passengerSearchRecyclerView= (RecyclerView) findViewById(R.id.search_recyclerView);
        MyLayoutManager myLayoutManager = new MyLayoutManager(this);
        passengerSearchRecyclerView.setLayoutManager(myLayoutManager);

        businessType = getIntent().getIntExtra("businessType", -1);
        orderType = getIntent().getBooleanExtra("orderType",false);
        setTitle();

        // classModel is read for every booking type; doSelected checks its quantity only when it
        // is non-null.
        if (getIntent().getSerializableExtra("classModel")!=null){
            classModel = (FlightClassModel) getIntent().getSerializableExtra("classModel");
        }

        // Each booking type reads its own condition model. If the condition extra is absent, the
        // model keeps its current value (injected for flight, null for hotel and train), and type
        // is still set.
        if (businessType==0){
            if (getIntent().getParcelableExtra("condition")!=null){
                condition = getIntent().getParcelableExtra("condition");
            }
            type =0;
        }
        if (businessType==1){
            if (getIntent().getParcelableExtra("condition")!=null){
                hotelCondition = getIntent().getParcelableExtra("condition");
                hotelId = getIntent().getIntExtra("hotelId",-1);
                hotelName = getIntent().getStringExtra("hotelName");
                roomModel = getIntent().getParcelableExtra("classModel");
            }
            type =2;
        }
        if (businessType==2){
            if (getIntent().getParcelableExtra("condition")!=null){
                tCondition = getIntent().getParcelableExtra("condition");
                seatModel = getIntent().getParcelableExtra("seatModel");
                currentListModel = getIntent().getParcelableExtra("train");
            }
            type =1;
        }
        isBackTrip = getIntent().getBooleanExtra("isBackTrip", false);
        mViewPager = (ViewPager) findViewById(R.id.add_view_pager);

        // Set up the ViewPager with the sections adapter.
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
        // With two pages, a limit of one keeps both tab fragments alive while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Unselected tab text is white with 0x88 alpha; selected tab text is opaque white.
        tabLayout.setTabTextColors(0x88ffffff,0xffffffff);
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        floatButton = (FloatingActionButton) findViewById(R.id.button_floating_action);
        floatButton.setOnClickListener(this);
        // Hidden at start because page 0, the employee tab, has no add button.
        floatButton.setVisibility(View.GONE);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Switching tabs refreshes the list that comes into view, so selections made on the
            // other tab appear, and shows the add button only on the contact tab.
            @Override
            public void onPageSelected(int position) {
                Fragment fragment = adapter.getItem(position);
                if (fragment==null){
                    return;
                }
                if(position==0){
                    EmployeeListFragment listFragment = (EmployeeListFragment) fragment;
                    floatButton.setVisibility(View.GONE);
                    PassengerListAdapter listAdapter = listFragment.getAdapter();
                    if (listAdapter!=null){
                        listAdapter.notifyDataSetChanged();
                    }
                }else {
                    ContactListFragment listFragment = (ContactListFragment) fragment;
                    floatButton.setVisibility(View.VISIBLE);
                    listFragment.refreshAdapter();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showTabLayoutColor();
    }
    /**
     * Maps type_color 10, 11 and 12 to the blue, hotel and train colours for the tabs and the
     * floating button; any other value leaves the layout's own colours. Called from onCreate and
     * again from every onResume.
     */
    public void  showTabLayoutColor(){
        switch (getIntent().getIntExtra("type_color",10)){
            case 10:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                floatButton.setRippleColor(getResources().getColor(R.color.blue));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.blue));
                break;
            case 11:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.hotel_normal_color));
                floatButton.setRippleColor(getResources().getColor(R.color.hotel_normal_color));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.hotel_normal_color));
                break;
            case 12:
                tabLayout.setBackgroundColor(getResources().getColor(R.color.train_normal_color));
                floatButton.setRippleColor(getResources().getColor(R.color.train_normal_color));
                floatButton.setBackgroundTintList(getResources().getColorStateList(R.color.train_normal_color));
                break;
        }
    }

    /**
     * Builds the flight view-model component and injects the condition field; when no intent extra
     * supplies a condition, this is where it comes from.
     */
    @Override
    public void injectActivity() {
        FlightViewModelComponent component = DaggerFlightViewModelComponent.builder().flightViewModule(new FlightViewModule()).build();
        component.inject(this);
    }

    /**
     * Keeps references to the done and search items so that overlays can hide and show them later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Home acts like Back, done runs the selection checks, and search swaps the action bar for a
     * search field. Other items return false so the framework can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean consumed = false;
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            consumed = true;
        }else if(menuItem.getItemId()==R.id.done){
            doSelected();
            consumed = true;
        }else if (menuItem.getItemId() == R.id.contact_search) {
            // A new search layout and a new result adapter (through setPassenger) are created each
            // time search is opened.
            searchLayout  = getLayoutInflater().inflate(R.layout.toolbar_search, null, false);
            searchView = (SearchView) searchLayout.findViewById(R.id.search_text);
            SpannableString ss;
            if (businessType ==1){
                ss = new SpannableString(getString(R.string.search_passenger));
            }else{
                ss = new SpannableString(getString(R.string.search_passenger));
            }

            // Colours the whole hint white, from index 0 to its length, to suit the coloured
            // toolbar.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            searchView.setQueryHint(ss);
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String key) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String key) {
                    // A blank or whitespace-only key clears the results without a request; any
                    // other key starts a search only if no search is running.
                    if (key.trim().isEmpty()){
                        passengerSearchResultAdapter.clearData();
                        passengerSearchResultAdapter.notifyDataSetChanged();

                    }else if (!isLoading){
                        filterSearchList(key);
                    }

                    return false;
                }
            });

            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(searchLayout);
            searchItem.setVisible(false);
            doneItem.setVisible(false);
            //初始化联系人搜索结果适配
            setPassenger();
            passengerSearchRecyclerView.setVisibility(View.VISIBLE);
            isSearchListShown = true;
            // Records an analytics event tagged with the booking channel.
            MobclickAgent.onEvent(this, "search_passenger_clicked", "channel=" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
        }
        return consumed;
    }
    /**
     * Flight and train use the passenger title and hotel uses the consumer title; any other
     * booking type leaves the title unchanged.
     */
    public void  setTitle() {
        if (businessType == 0) {
            getSupportActionBar().setTitle(R.string.select_passenger);
        }
        if (businessType==1){
            getSupportActionBar().setTitle(R.string.select_consumer);
        }

        if(businessType==2){
            getSupportActionBar().setTitle(R.string.select_passenger);
        }
    }
    /**
     * Replaces the adapter with one that holds new tab fragments, so both lists are rebuilt from
     * scratch.
     */
    public void reloadData(){
        adapter = null;
        adapter = new SelectPassengerPagerAdapter(getFragmentManager());
        mViewPager.setAdapter(adapter);
    }

    /**
     * Hides the pager, tabs and add button and slides in the picker for the policy executor.
     * Picking a person restores the tabs and removes the picker; finishing the pick runs
     * toListPage to fetch that person's policy.
     */
    public void addSelectPolicyFragment(){
        mViewPager.setVisibility(View.GONE);
        floatButton.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        selectPassengerFragment = new SelectPassengerFragment();
        selectPassengerFragment.setSelectType(businessType);
        selectPassengerFragment.setOnSelectPersonListener(new SelectPassengerFragment.OnSelectPersonListener() {
            @Override
            public void OnSelectPerson() {
                mViewPager.setVisibility(View.VISIBLE);
                floatButton.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                removeSelectPassengerFragment();
            }
        });
        selectPassengerFragment.setOnSelectPersonDoneListener(new OnSelectPersonDoneListener() {
            @Override
            public void onSelectPersonDone() {
                toListPage();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).add(R.id.layout_container, selectPassengerFragment, "SelectPassengerFragment").commitAllowingStateLoss();
        selectPassengerFragmentShown = true;
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        getSupportActionBar().setTitle(getString(R.string.policy_executor));
    }
    /**
     * Dispatches by booking type: 0 goes to flight, 1 to hotel, and any other value to train.
     */
    private void toListPage() {
        if (businessType == 0) {
            getPolicy();
        }else if (businessType==1){
            hGetPolicy();
        }else{
            getTrainPolicy();
        }

    }

    /**
     * Asks the server for the executor's policy only when the executor has a policy id and the
     * trip is for public business; otherwise RC is marked as not needed and the order opens at
     * once. On success, tCondition's train fields are filled and the reply is cached. The order
     * page opens from the dialog's auto-dismiss listener, not from the success callback.
     */
    private void getTrainPolicy() {
        CorpPolicyRequest policyRequest = new CorpPolicyRequest();
        policyRequest.policyId  = GuestKeeper.getInstance().executor.policyId;
        boolean isNeedTrainRC = tCondition.isForPublic;
        if (policyRequest.policyId!=0&&isNeedTrainRC){
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setMessage(getString(R.string.send_police));
            progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    toTrainOrder(seatModel);
                }
            });
            progressDialog.show(getFragmentManager(), "");
            UserBusinessHelper.getCorpPolicy(policyRequest).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    trainCorpPolicyResponse = corpPolicyResponse;
                    tCondition.isTrainBooking = corpPolicyResponse.isTrainBooking;
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                    // RC fields are copied only when isTrainNeedRC is "T" in any letter case; for
                    // any other value only isTrainNeedRc is changed, to false.
                    if ("T".equalsIgnoreCase(corpPolicyResponse.isTrainNeedRC)) {
                        tCondition.policyName = corpPolicyResponse.policyName;
                        tCondition.isTrainNeedRc = true;
                        tCondition.policyGSeat = corpPolicyResponse.gSeat;
                        tCondition.policyDSeat = corpPolicyResponse.dSeat;
                        tCondition.policyCSeat = corpPolicyResponse.commonSeat;
                        tCondition.trainReason = corpPolicyResponse.trainReason;
                    } else {
                        tCondition.isTrainNeedRc = false;
                    }
                    progressDialog.loadSuccess(getString(R.string.login_tip_success));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Only a RequestErrorThrowable is reported through loadFailed; other throwable
                    // types are not handled here.
                    if(throwable instanceof RequestErrorThrowable){
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        progressDialog.loadFailed(error.getMessage());
                    }
                }
            });
        }else{
            tCondition.isTrainNeedRc = false;
            toTrainOrder(seatModel);
        }
    }

    /**
     * Checks the seat against policy only for public trips that need RC; otherwise isLegal stays
     * false. Train numbers starting with G or C use the G-seat limit, D uses the D-seat limit, and
     * any other prefix uses checkPTKSeat with the common-seat limit. For example, trainNumber
     * "D312" checks seatName against policyDSeat.
     */
    private void toTrainOrder(SeatModel seat) {
        boolean isLegal = false;
        //判断是不是对公并且需要RC
        if (tCondition.isForPublic&&tCondition.isTrainNeedRc){
            //判断是不是高铁或者城际
            if (currentListModel.trainNumber.startsWith("G")||currentListModel.trainNumber.startsWith("C")){
                isLegal = TrainHelper.checkDGSeat(getApplicationContext(), seat.seatName, tCondition.policyGSeat);
            }else{
                if(currentListModel.trainNumber.startsWith("D")){
                    isLegal = TrainHelper.checkDGSeat(getApplicationContext(), seat.seatName, tCondition.policyDSeat);
                }else{
                    isLegal = TrainHelper.checkPTKSeat(getApplicationContext(), seat.seatName, tCondition.policyCSeat);
                }
            }
        }
        toTrainOrderPage(seat,tCondition,isLegal);
    }

    /**
     * Forwards the train, seat, condition and the incoming service-fee extras to the order screen.
     * The stored policy reply is attached only when the seat broke policy on a public trip that
     * needs RC.
     */
    private void toTrainOrderPage(SeatModel seat,TrainConditionModel condition,boolean isLegal){
        Intent intent = new Intent(getApplicationContext(), TrainOrderActivity.class);
        intent.putExtra("train", currentListModel);
        intent.putExtra("seat", seat);
        intent.putExtra("condition", condition);
        intent.putExtra("serviceFee",getIntent().getFloatExtra("serviceFee",0f));
        intent.putExtra("corpServiceFee",getIntent().getStringExtra("corpServiceFee"));
        if (!isLegal) {
            //是对公的情况下发送已经保存的，并且是需要RC的
            if(condition.isForPublic&&tCondition.isTrainNeedRc){
                // The cast picks the Serializable overload of putExtra.
                intent.putExtra("corpPolicyResponse", (Serializable) trainCorpPolicyResponse);
            }
        }
        startActivity(intent);
    }

    /**
     * If the executor's hotelRC is not "T", the trip is marked as having no policy and the order
     * form opens directly, which skips the advance-booking and stay-length checks in
     * toOrderDetail. Otherwise the policy is fetched, its description is stored on hotelCondition,
     * and hToNextPage runs when the progress dialog auto-dismisses.
     */
    private void hGetPolicy() {
        CorpPolicyRequest policyRequest = new CorpPolicyRequest();
        policyRequest.policyId  = GuestKeeper.getInstance().executor.policyId;
        if(!"T".equalsIgnoreCase(GuestKeeper.getInstance().executor.hotelRC)){
            hotelCondition.hasPolicy = false;
            toFillOrderPage(roomModel,hotelCondition.pricePolicie);
        }else{
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setMessage(getString(R.string.send_police));
            progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hToNextPage(roomModel);
                }
            });
            progressDialog.show(getFragmentManager(), "");
            UserBusinessHelper.getCorpPolicy(policyRequest).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    hotelCorpPolicyResponse = corpPolicyResponse;
                    hotelCondition.isHotelBooking = corpPolicyResponse.isHotelBooking;
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                    // A null description from createPolicyDesc means there is no policy text to
                    // show, so hasPolicy is cleared.
                    String policyText = FlightHelper.createPolicyDesc(getApplicationContext(), corpPolicyResponse);
                    if (policyText!=null){
                        hotelCondition.policyText = policyText;
                        hotelCondition.hasPolicy = true;

                    }else {
                        hotelCondition.hasPolicy = false;
                    }
                    progressDialog.loadSuccess(getString(R.string.login_tip_success));
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        // The error message is shown as a failure.
                        progressDialog.loadFailed(error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Picks the price cap for the check-in city from the cached policy. The city key is the
     * check-in city id and the city name joined by a comma, tested against firstLevelCities and
     * then secondLevelCities; hotelAmountLimtMax is used when neither matches or there is no
     * check-in city. For example, id 2 with a match in firstLevelCities sets policyMaxPrice to
     * hotelOneAmountMax. With a null hotelCondition nothing happens.
     */
    private void hToNextPage(HotelRoomModel roomModel) {
        int maxPrice = 0;
        // Reads the reply stored in the memory cache by hGetPolicy rather than the
        // hotelCorpPolicyResponse field.
        CorpPolicyResponse hotelCorpPolicy = (CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        maxPrice = hotelCorpPolicy.hotelAmountLimtMax;
        if(hotelCondition!=null){
            if(hotelCondition.checkInCity!=null){
                String currentCity = hotelCondition.checkInCity.id + "," + hotelCondition.cityName;
                if(hotelCorpPolicy.firstLevelCities!=null&&hotelCorpPolicy.firstLevelCities.contains("" + currentCity)){
                    maxPrice = hotelCorpPolicy.hotelOneAmountMax;
                }else if(hotelCorpPolicy.secondLevelCities!=null&&hotelCorpPolicy.secondLevelCities.contains("" + currentCity)){
                    maxPrice = hotelCorpPolicy.hotelTwoAmountMax;
                }else{
                    maxPrice = hotelCorpPolicy.hotelAmountLimtMax;
                }
            }else{
                maxPrice = hotelCorpPolicy.hotelAmountLimtMax;
            }
            hotelCondition.policyMaxPrice = maxPrice;
            toOrderDetail(roomModel,hotelCondition.pricePolicie);
        }
    }

    /**
     * Applies the room's booking rules only when isCanBook is 0; for any other value the method
     * does nothing. A failed rule shows a dialog and stops; otherwise the order form opens.
     */
    public void toOrderDetail(HotelRoomModel roomTypeBean,HotelsRoomPricePolicie roomPolice){
        if (roomPolice.isCanBook==0){
            // 如果需要提前X天才能预定该房型
            if (roomPolice.advDays>0){
                //获取往前推X天，才能预定房间类型数
                int pre = roomPolice.advDays;
                //预定日期 - 当前日期
                int realPre = DateUtils.getCurrentDate().numDaysFrom(hotelCondition.checkInDate);
                // Example: advDays 3 with a check-in two days after today gives realPre 2, which
                // is below 3, so the advance-booking tip is shown with 3 filled in.
                if (realPre<pre){
                    String never = String.format(getString(R.string.hotel_pre_days_tip), pre);
                    showRoomPolicyDialog(never);
                    return;
                }
            }
            // 如果连续住X天，才能预定房间类型并且最低房价的连续住
            if (roomPolice.continuousType!=0){
                //获取连续住X天才能预定房间类型数
                int con = roomPolice.continuousDays;
                //连住天数
                int realDays = hotelCondition.checkDays;
                // Example: continuousDays 3 with checkDays 2 fails and shows the stay-length tip;
                // a continuousType of 0 skips this rule entirely.
                if (realDays<con){
                    String continuous = String.format(getString(R.string.hotel_continuous_days_tip), con);
                    showRoomPolicyDialog(continuous);
                    return;
                }
            }
            toFillOrderPage(roomTypeBean, roomPolice);
        }
    }

    /**
     * Shows a rule message in a room policy dialog; the callers return right after, so the order
     * form does not open.
     */
    private void showRoomPolicyDialog(String s) {
        RoomPolicyDialog dialog = new RoomPolicyDialog();
        dialog.setMessage(s);
        dialog.show(getFragmentManager(),"");
    }

    /**
     * Builds the over-limit rule dialog from the cached policy and the first price entry's sale
     * price. It needs a cached CorpPolicyResponse and at least one priceInfo entry.
     */
    public void showRuleDialog(HotelRoomModel room,int policyPrice,HotelsRoomPricePolicie policie){
        CorpPolicyResponse hotelCorpPolicy = (CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
        HotelPolicyRuleFragment fragment = new HotelPolicyRuleFragment();
        float roomPrice = policie.priceInfo.get(0).salePrice;
        fragment.setCondition(hotelCondition,policie);//入住条件
        fragment.setPrice(roomPrice,policyPrice);//设置控制价和价格
        fragment.setPolicyName(hotelCorpPolicy.policyName);//设置政策名称
        fragment.setReasons(hotelCorpPolicy.hotelReason);//设置超标理由
        fragment.setSelectedRoom(room);
        fragment.show(getFragmentManager(), "");
    }

    /**
     * Builds the hotel order intent from this screen's extras and hotelCondition. For multi-night
     * stays, the first price entry's sale price is replaced with avgPrice, and that price is
     * compared with the cap. For example, avgPrice "450" against a policyMaxPrice of 400, on a
     * public trip with a policy, adds policyPrice 400 and the stored policy reply to the intent.
     */
    public void toFillOrderPage(HotelRoomModel room,HotelsRoomPricePolicie policie){
        Intent intent = new Intent(this,HotelOrderActivity.class);
        intent.putExtra("room",room);
        intent.putExtra("roomPolice", policie);
        intent.putExtra("id",getIntent().getIntExtra("id",0));
        intent.putExtra("name",getIntent().getStringExtra("name"));
        intent.putExtra("condition",hotelCondition);
        intent.putExtra("hotelImage", getIntent().<Parcelable>getParcelableExtra("hotelImage"));
        intent.putExtra("idTC", getIntent().getIntExtra("idTC",0));
        if(hotelCondition.checkDays>1){
            // This changes the policie object that was passed in, so any later reader of it sees
            // the average price.
            policie.priceInfo.get(0).salePrice = Float.valueOf(policie.avgPrice);
        }

        if (hotelCondition.isForPublic&&hotelCondition.hasPolicy&&policie.priceInfo.get(0).salePrice>hotelCondition.policyMaxPrice){
            intent.putExtra("policyPrice", hotelCondition.policyMaxPrice);
            intent.putExtra("corpPolicyResponse", (Serializable) hotelCorpPolicyResponse);
        }
        startActivity(intent);
    }
    /**
     * Flight policy is fetched only when the executor has a policy id, the trip is public and the
     * executor's isNeedFltRC is "T"; otherwise there is no policy, insurancePolicy is set to "T"
     * and toNextStep runs at once. Unlike the train and hotel paths, the next step runs inside the
     * success callback, and the dismiss listener is empty.
     */
    private void getPolicy(){
        CorpPolicyRequest policyRequest = new CorpPolicyRequest();
        policyRequest.isNeedCache = false;
        policyRequest.policyId  = GuestKeeper.getInstance().executor.policyId;
        if (policyRequest.policyId!=0&&condition.isForPublic&&"T".equalsIgnoreCase(GuestKeeper.getInstance().executor.isNeedFltRC)){
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setMessage(getString(R.string.send_police));
            progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            progressDialog.show(getFragmentManager(), "");
            UserBusinessHelper.getCorpPolicy(policyRequest).subscribe(new Action1<CorpPolicyResponse>() {
                @Override
                public void call(CorpPolicyResponse corpPolicyResponse) {
                    condition.isFltBooking = corpPolicyResponse.isFltBooking;
                    condition.insurancePolicy = corpPolicyResponse.insuranceRc;
                    progressDialog.loadSuccess(getString(R.string.login_tip_success));
                    CacheManager.getInstance().putBeanToMemoryCache(CorpPolicyResponse.class.getName(), corpPolicyResponse);
                    // A reply without isNeedFltRC is recorded on the condition as "F".
                    if (corpPolicyResponse.isNeedFltRC == null) {
                        condition.isNeedFltRC = "F";
                    } else {
                        condition.isNeedFltRC = corpPolicyResponse.isNeedFltRC;
                    }
                    //不需要RC
                    if ("F".equals(corpPolicyResponse.isNeedFltRC)) {
                        condition.hasPolicy = false;
                        toNextStep(classModel);
                    }else{
                        String policyText = FlightHelper.createPolicyDesc(getApplicationContext(), corpPolicyResponse);
                        if (policyText != null) {
                            condition.policyDesc = policyText;
                            condition.hasPolicy = true;
                        } else {
                            condition.hasPolicy = false;
                        }
                        toNextStep(classModel);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                        progressDialog.loadFailed(error.getMessage());
                    }
                }
            });
        }else{
            condition.hasPolicy = false;
            condition.insurancePolicy = "T";
            toNextStep(classModel);
        }
    }
    /**
     * Read from the intent in onCreate; true means the flight being chosen is the return leg.
     */
    boolean isBackTrip;
    /**
     * For a return leg on the same day as the outbound flight, compares the return take-off with
     * the outbound arrival, both given as HH:mm with ":00" added. A take-off at or before arrival
     * is refused, one less than 30 minutes after arrival asks for confirmation, and anything later
     * continues. For example, arrival 10:20 gives a 10:50 threshold: take-off 10:20 is refused,
     * 10:40 asks and 11:00 continues.
     */
    protected void toNextStep(FlightClassModel classModel) {
        //往返的同一天需要校验
        if (isBackTrip) {
            //去程同一天
            if (condition.departDate.isSameDayAs(condition.backDate)) {
                //去程到达时间
                String dArrive = FlightDataKeeper.getInstance().departListData.arriveTime;
                DateTime dArriveTime = new DateTime(dArrive + ":00");
                dArriveTime = dArriveTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                DateTime comDArriveTime = dArriveTime.plus(0, 0, 0, 0, 30, 0, 0, DateTime.DayOverflow.Abort);
                //回程起飞时间
                DateTime aFlyTime = new DateTime(FlightDataKeeper.getInstance().backListData.takeOffTime+":00");
                aFlyTime = aFlyTime.plus(0, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.Abort);
                if (aFlyTime.lteq(dArriveTime)){
                    showErrorDialog(getString(R.string.tip_back_time_error));
                    return;
                }
                //回程起飞时间早于去程到达时间+30分钟
                if (aFlyTime.lt(comDArriveTime)){
                    showConfirmDialog(String.format(getString(R.string.tip_back_time_close),dArrive),classModel);
                    return;
                }
            }
        }
        toNextPage(classModel);
    }

    /**
     * Stores the chosen class as the return or outbound class in FlightDataKeeper, then opens the
     * next flight screen. For public trips with a policy, the class is checked against the cached
     * policy and the lowest price; a failing rule model, given isFltBooking, is passed on, while a
     * passing or non-policy case passes null.
     */
    private void toNextPage(FlightClassModel classModel) {
        if (isBackTrip){
            FlightDataKeeper.getInstance().backFlightClass = classModel;
        }else{
            FlightDataKeeper.getInstance().departFlightClass = classModel;
        }
        if (condition.isForPublic&&condition.hasPolicy) {
            CorpPolicyResponse corpPolicyResponse = (CorpPolicyResponse) CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse.class.getName());
            FlightPolicyRuleModel flightPolicyRuleModel = FlightHelper.checkPolicyRule(classModel,condition.policyLowestPrice,corpPolicyResponse,condition.departDate);
            //这里大于目标价需要做处理
            if (flightPolicyRuleModel.isLegal) {
                FlightHelper.toNextPage(SelectPolicyActivity.this, isBackTrip, condition, null);
            } else {
                flightPolicyRuleModel.isFltBooking = condition.isFltBooking;
                FlightHelper.toNextPage(SelectPolicyActivity.this, isBackTrip, condition, flightPolicyRuleModel);
            }
        }else{
            FlightHelper.toNextPage(SelectPolicyActivity.this,isBackTrip,condition,null);
        }
    }
    /**
     * Confirming goes on to toNextPage with the same class, past the timing check.
     */
    private void showConfirmDialog(String msg,final FlightClassModel classModel) {
        ConfirmDialogFragment dialog =new ConfirmDialogFragment();
        dialog.setText(msg);
        dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                toNextPage(classModel);
            }
        });
        dialog.show(getFragmentManager(),"");
    }
    private void showErrorDialog(String errorString) {
        ErrorInfoDialog dialog =new ErrorInfoDialog();
        dialog.setErrorText(errorString);
        dialog.show(getFragmentManager(),"");
    }
    /**
     * Closes overlays in a fixed priority (modify form, add form, search results, policy picker)
     * and only then leaves the activity. Leaving search or the picker reloads both tabs so guest
     * changes made there show up.
     */
    @Override
    public void onBackPressed() {
        if (selectModifyShown){
            removeModifyPassengerFragment();
        }else if (isAddPassengerFragmentShown){
            removeAddPassengerFragment();
        }else if (isSearchListShown){
            adapter.reLoadAll();
            searchLayout.setVisibility(View.GONE);
            passengerSearchRecyclerView.setVisibility(View.GONE);
            passengerlist.clear();
            passengerSearchResultAdapter.clearData();
            searchItem.setVisible(true);
            doneItem.setVisible(true);
            isSearchListShown = false;
        }else if(selectPassengerFragmentShown){
            removeSelectPassengerFragment();
            adapter.reLoadAll();
            mViewPager.setVisibility(View.VISIBLE);
            floatButton.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
        }else{

            super.onBackPressed();
        }
    }

    /**
     * Pushes the add-passenger form for the passenger type set in onCreate; when editing finishes,
     * the form is removed and the contact tab reloads. The menu items and the add button are
     * hidden while it is up.
     */
    private void showAddPassengerFragment(){

        UserAddPassengerFragment fragment = new UserAddPassengerFragment();
        fragment.setType(type);
        fragment.setOnEditFinishedListener(new UserAddPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished() {
                removeAddPassengerFragment();
                adapter.reLoadContactDate();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, R.animator.slide_out_left).add(R.id.layout_container, fragment, "UserAddPassengerFragment").commitAllowingStateLoss();
        isAddPassengerFragmentShown = true;
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        floatButton.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.train_add_passenger_title);
    }
    /**
     * Does nothing if no fragment has the tag, leaving the flag and menu as they are; otherwise it
     * restores the title for the booking type and shows the menu items and the add button.
     */
    private void removeAddPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("UserAddPassengerFragment");
        if (fragment!=null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            isAddPassengerFragmentShown = false;
            setTitle();
            doneItem.setVisible(true);
            searchItem.setVisible(true);
            floatButton.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Does not touch the pager, tabs or button, unlike the picker's own listener; onBackPressed
     * and that listener restore them.
     */
    private void removeSelectPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("SelectPassengerFragment");
        if (fragment!=null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            selectPassengerFragmentShown = false;
            doneItem.setVisible(true);
            searchItem.setVisible(true);
            setTitle();
        }
    }

    /**
     * Compares every pair of guests by userName, skipping null or empty names. On the first match
     * it shows the duplicate dialog and returns true; with no match it returns false. For example,
     * guests Li, Wang, Li stop at i 0, j 2. The list must be non-null, which doSelected checks
     * first.
     */
    public boolean nameRepeat(){

        boolean isNameRepeated = true;
        ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
        String getRepeatName = null;
        for (int i=0;i<persons.size();i++) {
            PersonModel person = persons.get(i);
            for (int j=0;j<persons.size();j++){
                PersonModel _person = persons.get(j);
                if (i!=j) {
                    //发现有重复的
                    if (person.userName != null && !person.userName.equals("")) {
                        if (person.userName.equals(_person.userName)) {
                            getRepeatName = person.userName;
                            createDialog(String.format(getString(R.string.repeat_name),getRepeatName));
                            return isNameRepeated;
                        }
                    }
                }
            }
        }
        return !isNameRepeated;
    }

    /**
     * The positive button continues along the same path as a selection without duplicates, so a
     * repeated name is a warning the user may accept; the negative button only closes the dialog.
     */
    private void createDialog(String noExt) {
        View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.back_layout,null,false);
        TextView message = (TextView) customView.findViewById(R.id.message);
        if (noExt!=null){
            message.setText(noExt);
        }
        MaterialDialog.Builder builder=new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.customView(customView, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                replacePersonToEmployee();
                addSelectPolicyFragment();
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Validates the shared guest list before moving to the policy picker. A null or empty list
     * asks the user to choose someone. Then, in order: flight over 9, train over 5 and hotel over
     * 20 guests are refused, followed by more guests than the class quantity or the seat's
     * remaining tickets. Only when all checks pass and no names repeat are guests swapped for
     * employee records and the picker shown. For example, 6 train guests stop at the train limit.
     */
    public  void doSelected() {
        int stringId;
        ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
        if(persons==null||persons.size()==0){
            if (businessType == 1) {
                stringId = R.string.select_hotel_passenger;
            }else {
                stringId = R.string.select_passenger;
            }
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(stringId));
            dialog.show(getFragmentManager(),"");
        }else{
            if (businessType == 0&&persons.size()>9) {
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.flight_passenger_count_error));
                dialog.show(getFragmentManager(),"");
            }
            else if(businessType==2&&persons.size()>5){
                //乘车人的最大数量上限是5个，无法提交，请修正
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.train_passenger_count_error_tip));
                dialog.show(getFragmentManager(),"");
            }
            else if(businessType==1&&persons.size()>20){
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText(getString(R.string.hotel_passenger_count_error_tip));
                dialog.show(getFragmentManager(), "");
            }else if (classModel!=null&&classModel.quantity<persons.size()){
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText("出行人超过余票数量（" + classModel.quantity + "张），请重新选择舱位或减少出行人");
                dialog.show(getFragmentManager(), "");
            }else if(seatModel!=null && Integer.parseInt(seatModel.seatYupiao) <persons.size() && Integer.parseInt(seatModel.seatYupiao)<persons.size()){
                ErrorInfoDialog dialog = new ErrorInfoDialog();
                dialog.setErrorText("出行人超过余票数量（"+seatModel.seatYupiao+"张），请重新选择座位或减少出行人");
                dialog.show(getFragmentManager(),"");
            } else{
                if (!nameRepeat()){
                    replacePersonToEmployee();
                addSelectPolicyFragment();
                }
            }
        }

    }

    /**
     * Replaces each guest whose corpUID matches an employee on the employee tab with that tab's
     * record. The replacement takes the guest's place in the list.
     */
    private void replacePersonToEmployee() {
        // Index 0 is the employee tab, and nothing is replaced until its list adapter exists. When
        // several employees share a corpUID the last one in the adapter wins, and guests with a
        // null corpUID are kept as they are.
        Fragment fragment = adapter.getItem(0);
        if (fragment!=null){
            EmployeeListFragment listFragment = (EmployeeListFragment) fragment;
            PassengerListAdapter listAdapter= listFragment.getAdapter();
            if (listAdapter!=null){
                ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
                for (int i = 0 ; i< persons.size(); i++) {
                    PersonModel person = persons.get(i);
                    for (int j = 0; j < listAdapter.getCount(); j++) {
                        PersonModel person2 = listAdapter.getItem(j);
                        if(person.corpUID!=null&&person.corpUID.equals(person2.corpUID)){
                            persons.set(i, person2);
                        }
                    }
                }
            }
        }
    }
    /**
     * Adds the edit form for the guest at position pos to the back stack; finishing or cancelling
     * removes it the same way Back does.
     */
    public void toModifyPassengerPage(int pos) {
        ModifyPassengerFragment fragment = new ModifyPassengerFragment();
        fragment.setData(pos,true,0);
        fragment.setOnEditFinishedListener(new ModifyPassengerFragment.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(boolean isCanceled) {
                removeModifyPassengerFragment();
            }
        });
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0).add(R.id.layout_container, fragment, "ModifyPassengerFragment").addToBackStack("").commitAllowingStateLoss();
        selectModifyShown = true;
        getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
    }

    /**
     * Removes the form, pops the back-stack entry that toModifyPassengerPage added, then resets
     * the title to the passenger title whatever the booking type.
     */
    public void  removeModifyPassengerFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ModifyPassengerFragment");
        if (fragment!=null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment).commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.select_passenger));
            selectModifyShown = false;
        }
    }
    /**
     * Reapplies the colour scheme each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        showTabLayoutColor();
        super.onResume();
    }
    /**
     * 设置搜索适配
     */
    public void setPassenger(){
        // Each call replaces the result adapter, so earlier results are dropped.
        passengerSearchResultAdapter = new FlightPassengerSearchResultAdapter(this,businessType);
        passengerSearchRecyclerView.setAdapter(passengerSearchResultAdapter);
        passengerSearchResultAdapter.setOnEditDoneListener(new FlightPassengerSearchResultAdapter.OnEditDoneListener() {
            // A picked person is added to the guests only if contains finds no equal entry, and
            // then both tabs reload; the search UI closes in either case.
            @Override
            public void onEditDone(PersonModel personModel) {
                ArrayList<PersonModel> personModels =GuestKeeper.getInstance().guests;
                if(!personModels.contains(personModel)) {
                    GuestKeeper.getInstance().guests.add(personModel);
                    adapter.reLoadAll();
                }
                passengerSearchRecyclerView.setVisibility(View.GONE);
                 passengerlist.clear();
                passengerSearchResultAdapter.clearData();
                searchItem.setVisible(true);
                doneItem.setVisible(true);
                isSearchListShown = false;
                searchLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 搜索出行人列表
     */
    private void filterSearchList(String key) {
        // Clears old results before the request so stale rows are not merged with new ones.
        passengerlist.clear();
        passengerSearchResultAdapter.clearData();
        getAllEmployee(key);
    }

    /**
     * 获取所有的员工
     */
    private void getAllEmployee(final String key){
        // Set here and cleared by the contact response or failure, or by a RequestErrorThrowable
        // from the staff request. If the staff request throws some other error, the flag stays
        // set and later queries are ignored.
        isLoading = true;
        // Logs the keyword together with the booking channel to analytics before searching.
        MobclickAgent.onEvent(this, "search_passenger_keyword", "keyword=" + key + " channel=" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
        // Asks for the first page of 50 staff in the user's company matching the key. The contact
        // search starts only after this reply, so staff always come before contacts in
        // passengerlist.
        GetCorpStuffRequest stuffRequest = new GetCorpStuffRequest();
        stuffRequest.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        stuffRequest.pageSize = 50;
        stuffRequest.pageNumber = 1;
        stuffRequest.keyWord = key;
        UserBusinessHelper.getCorpStaff(stuffRequest).subscribe(new Action1<GetCorpStuffResponse>() {
            @Override
            public void call(GetCorpStuffResponse staffsResponse) {
                if(staffsResponse.stuffs!=null){
                    passengerlist.addAll(staffsResponse.stuffs);
                }
                getAllContact(key);
            }
        } ,new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    // The error is shown only if a fragment tagged LoadingFragment is present, and
                    // the contact search is not run.
                    isLoading = false;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                }
            }
        });
    }
    /**
     * Second half of the search: fetches the first page of 50 matching contacts, appends them
     * after the staff and hands the combined list to the result adapter. Both outcomes clear
     * isLoading, so the next key can start a search.
     */
    private void getAllContact(String key) {
        SearchPassengersRequest searchPassengersRequest = new SearchPassengersRequest();
        searchPassengersRequest.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        searchPassengersRequest.pageSize = 50;
        searchPassengersRequest.pageNumber = 1;
        searchPassengersRequest.keyWord = key;
        UserBusinessHelper.searchPassengerByPage(searchPassengersRequest).subscribe(new Action1<SearchPassengersPersonResponse>() {
            @Override
            public void call(SearchPassengersPersonResponse response) {
                isLoading = false;
                if(response.results!=null){
                    passengerlist.addAll(response.results);
                }
                passengerSearchResultAdapter.addAll(passengerlist);
                passengerSearchResultAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                isLoading = false;
            }
        });
    }

}
