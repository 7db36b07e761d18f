/*
 * Shows flight status results for either one flight number or a departure-arrival pair, as chosen
 * by the launching intent. onCreate reads the search, sets the title and puts up a loading
 * fragment. The request goes out from getDynamicList when the bus delivers this class's name. Its
 * callback then shows an error on the loading fragment, opens the details fragment directly for a
 * single result, or fills the list, whose item clicks open the same fragment. The view model's
 * list is shared by the adapter, the details fragment and onBackPressed.
 */
package com.quarovio.android.flight.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.flight.adapter.FlightDynamicListAdapter;
import com.quarovio.android.flight.fragment.FlightDynamicDetailsFragment;
import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import javax.inject.Inject;

public class FlightDynamicListActivity extends BaseActivity {

    public static final String TAG = "FlightDynamicListActivity";

    /**
     * onCreate assigns a new view model to this field, replacing whatever was set before that
     * point.
     */
    @Inject
    FlightDynamicListViewModel mViewModel;

    @Bind(R.id.myRelativeLayout)
    RelativeLayout mRelativeLayout;
    @Bind(R.id.flight_dynamic_listView)
    RecyclerView mRecyclerView;

    /**
     * True from addFlightDynamicDetailsFragment until removeFlightDynamicDetailsFragment;
     * onBackPressed reads it to decide whether back closes the details or leaves.
     */
    private boolean isDetailsFragmentShow;
    private FlightDynamicDetailsFragment dynamicDetailsFragment;
    /**
     * Cities and flight number come from the intent; myFlightNO stays null for a leg search, and
     * myDepartCity stays null for a flight-number search, which is how the title code tells the
     * two apart.
     */
    private String myDepartCity, myArriveCity, myFlightNO;
    /**
     * Airport codes sent as dep and arr in the request; both stay null for a flight-number search.
     */
    private String mydepartCode, myArriveCode;
    /**
     * Display date; its text from the sixth character on becomes the start of the action bar
     * subtitle.
     */
    private String myDateTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_list);
        ButterKnife.bind(this);
        setUpToolbar();
        // The view model must exist before the intent is read, since both branches below store the
        // date on it.
        mViewModel = new FlightDynamicListViewModel();
        Fragment restoredDetails = getFragmentManager().findFragmentByTag("FlightDynamicFragment");
        // A details fragment restored after recreation has no view model and would build its view
        // before a queued removal runs, so it is removed right away.
        if (restoredDetails != null) {
            getFragmentManager().beginTransaction().remove(restoredDetails).commit();
            getFragmentManager().executePendingTransactions();
        }
        Intent mIntent = getIntent();
        String intentId = mIntent.getStringExtra("id");
        // The intent must carry an id extra. Two ids mean a flight-number search, legSearch means
        // a search by airport codes, and any other id skips loadPage, so no title or loading
        // fragment is set.
        if (intentId.equals("travel") || intentId.equals("FlightDynamicActivity")) {
            myFlightNO = mIntent.getStringExtra("flightNo");
            mViewModel.myFlightDate = mIntent.getStringExtra("date");
            myDateTime=mIntent.getStringExtra("mydate");
            loadPage();
        } else if (intentId.equals("legSearch")) {
            myArriveCode = mIntent.getStringExtra("arriveCode");
            mydepartCode = mIntent.getStringExtra("departCode");
            mViewModel.myFlightDate = mIntent.getStringExtra("date");
            myDateTime=mIntent.getStringExtra("mydate");
            myArriveCity = mIntent.getStringExtra("arriveCity");
            myDepartCity = mIntent.getStringExtra("departCity");
            loadPage();
        }
    }

    @Override
    public void injectActivity() {
        // Builds the flight component with a new module and injects this activity's @Inject
        // fields.
        FlightActivityComponent flightActivityComponent = DaggerFlightActivityComponent
                .builder()
                .flightActivityModule(new FlightActivityModule())
                .build();
        flightActivityComponent.inject(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the details first only when there is a list under them; with exactly one
        // result the details were opened straight from getDynamicList, so back leaves the activity
        // instead.
        if (isDetailsFragmentShow && mViewModel.flightDynamicListDate.size() != 1) {
            removeFlightDynamicDetailsFragment();
        } else
            super.onBackPressed();
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Only this class's name, the same string loadPage passes to addLoadingFragment, starts
        // the request; any other string event is ignored.
        if (event.equals(FlightDynamicListActivity.class.getName())) {
            getDynamicList();
        }

    }

    private void setbarTitle() {
        if (getSupportActionBar() != null) {
            // timeType picks the subtitle suffix: 0 today, 1 tomorrow, 2 the weekday of
            // myFlightDate, 4 yesterday; any other value leaves the subtitle unset. Each case
            // drops the first five characters of myDateTime.
            if (mViewModel.timeType == 0)
                getSupportActionBar().setSubtitle(myDateTime.substring(5,myDateTime.length())+ " " + getString(R.string.today));
            else if (mViewModel.timeType == 1)
                getSupportActionBar().setSubtitle(myDateTime.substring(5,myDateTime.length())+ " " + getString(R.string.tomorrow));
            else if (mViewModel.timeType == 2)
                getSupportActionBar().setSubtitle(myDateTime.substring(5,myDateTime.length())+ " " + DateUtils.getWeek(getApplicationContext(), mViewModel.myFlightDate));
            else if (mViewModel.timeType == 4)
                getSupportActionBar().setSubtitle(myDateTime.substring(5,myDateTime.length())+ " " + getString(R.string.yesterday));
            // A flight-number search titles the bar with the number passed through exChange; a leg
            // search uses the two city names joined by a dash.
            if (myFlightNO == null)
                getSupportActionBar().setTitle(myDepartCity + "-" + myArriveCity);
            else
                getSupportActionBar().setTitle(FlightDynamicListViewModel.exChange(myFlightNO));
        }
    }

    private void initVertical() {
        // Looks the list up again by id; it is the same view bound in onCreate.
        mRecyclerView = (RecyclerView) findViewById(R.id.flight_dynamic_listView);
        MyLayoutManager layout = new MyLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layout);
        // The adapter shows the view model's own list, the one the request fills.
        FlightDynamicListAdapter adapter = new FlightDynamicListAdapter(this, mViewModel.flightDynamicListDate);
        adapter.setOnClickItemListener(new FlightDynamicListAdapter.OnClickItemListener() {
            @Override
            public void setOnClickItem(FlightDynamicModel onClick) {
                // The details fragment takes a list under the key list, so the tapped flight is
                // wrapped in a one-element list, the same shape the single-result path passes.
                ArrayList<FlightDynamicModel> model = new ArrayList<FlightDynamicModel>();
                model.add(onClick);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(onClick.flightNo);
                }
                // commit only queues the add, which runs after this handler returns, so the
                // arguments set next are in place when the fragment starts.
                addFlightDynamicDetailsFragment();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("list", model);
                if (dynamicDetailsFragment != null)
                    dynamicDetailsFragment.setArguments(mBundle);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void getDynamicList() {
        // Only the fields of the active search are set; the rest stay null, so a flight-number
        // search sends no airport codes and a leg search no flight number.
        FlightDynamicRequest mRequest = new FlightDynamicRequest();
        mRequest.dep = mydepartCode;
        mRequest.arr = myArriveCode;
        mRequest.date = mViewModel.myFlightDate;
        mRequest.fnum = myFlightNO;
        mViewModel.getDynamicListData(mRequest);
        // The listener is set after the request is started and is replaced on every call.
        mViewModel.setCallBackFunctionListener(new FlightDynamicListViewModel.CallBackInterface() {
            @Override
            public void callBackFunction(String errorMsg, int errorCode) {
                // A non-empty message or a non-zero code from the view model means the request
                // failed, and the loading fragment shows it.
                if (!"".equals(errorMsg) || errorCode != 0) {
                    showErrorView(errorCode, errorMsg);
                } else {
                    // A reply can still carry a failure in its first item: a null error_code means
                    // real results, otherwise that item's errorMsg is shown with code 0.
                    if (mViewModel.flightDynamicListDate.get(0).error_code == null) {
                        removeLoadingFragment();
                        // More than one result shows the list; exactly one skips it and opens the
                        // details with the whole one-item list, which is why onBackPressed then
                        // leaves instead of returning to a list.
                        if (mViewModel.flightDynamicListDate.size() != 1) {
                            initVertical();
                        } else {
                            addFlightDynamicDetailsFragment();
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("list", mViewModel.flightDynamicListDate);
                            if (!(dynamicDetailsFragment == null))
                                dynamicDetailsFragment.setArguments(mBundle);
                        }
                    } else {
                        showErrorView(0, mViewModel.flightDynamicListDate.get(0).errorMsg);
                    }
                }
            }
        });
    }

    private void loadPage() {
        mViewModel.ifToday();
        setbarTitle();
        addLoadingFragment(R.id.flight_dynamic_loadingfragment, FlightDynamicListActivity.class.getName(), ContextCompat.getColor(this, R.color.blue));
        // The list stays hidden until results arrive.
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);
    }

    private void showErrorView(int errorCode, String errorMsg) {
        // An empty message falls back to the default error string.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = getString(R.string.defalut_error_msg);
        }
        // Both the error and empty views belong to the loading fragment; if it is gone, nothing is
        // shown.
        Fragment mFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (mFragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) mFragment;
            // One specific literal message is treated as no data and gets the empty view; every
            // other message gets the error view with its code.
            if ("暂无数据".equals(errorMsg))
                mLoadingFragment.showEmptyView(errorMsg, false);
            else
                mLoadingFragment.showErrorView(errorCode, errorMsg, false);
        }
    }

    @Override
    protected void removeLoadingFragment() {
        Fragment mFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (mFragment != null) {
            LoadingFragment mLoadingFragment = ((LoadingFragment) mFragment);
            if (mLoadingFragment.isAdded()) {
                mLoadingFragment.stopSpinning();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(-1, R.animator.fade_out)
                        .remove(mLoadingFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    private void addFlightDynamicDetailsFragment() {
        // The fragment is created once and reused, and it gets this activity's view model so it
        // can read the list filled here.
        if (null == dynamicDetailsFragment) {
            dynamicDetailsFragment = new FlightDynamicDetailsFragment();
            dynamicDetailsFragment.setFlightDynamicListViewModel(mViewModel);
        }
        // Each call adds the fragment again. onCreate looks up this tag to drop a fragment
        // restored after recreation.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.flight_dynamic_details_fragment, dynamicDetailsFragment, "FlightDynamicFragment")
                .commit();
        // The screen switches to the details look: image background, transparent action bar and
        // hidden list. removeFlightDynamicDetailsFragment restores each of these.
        isDetailsFragmentShow = true;
        mRelativeLayout.setBackground(ContextCompat.getDrawable(FlightDynamicListActivity.this, R.drawable.bg_dynamic720));
        if (this.getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        }
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.GONE);
    }

    private void removeFlightDynamicDetailsFragment() {
        // commitAllowingStateLoss keeps a back press after a state save from throwing; the
        // fragment object is kept for the next add.
        if (null != dynamicDetailsFragment) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(dynamicDetailsFragment)
                    .commitAllowingStateLoss();
        }
        isDetailsFragmentShow = false;
        mRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        if (this.getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.blue)));
        }
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(View.VISIBLE);
        // Only a leg search restores the city-pair title; after a flight-number search the number
        // set on click stays in the title.
        if (myDepartCity != null)
            getSupportActionBar().setTitle(myDepartCity + "-" + myArriveCity);
    }
}
