/*
 * Lets the user choose a departure city, an arrival city and a travel date for a train search,
 * then opens the result list with the chosen condition. Layout fields are bound in onCreate, and
 * from then on TrainSearchViewModel holds the working state. Its initCity supplies the
 * TrainConditionModel kept in mCondition, and its isSelectDepartCity flag, set by the two city
 * taps, decides which end a city picked on another screen fills when onActivityResult runs. The
 * high-speed switch only toggles filtrateGD, which goes with the condition when the search button
 * starts TrainListActivity. A night-time hint and a customer service row are shown or hidden based
 * on the clock and the stored phone number.
 */
package com.quarovio.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetNewGetCityListRequest;
import com.quarovio.android.business.account.GetNewTrainCityListResponse;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.viewModel.TrainSearchViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.SlidingFrameLayout;

import rx.functions.Action1;

public class TrainSearchActivity extends BaseActivity {

    @Bind(R.id.depart_hint)
    TextView departHint;
    @Bind(R.id.arrive_hint)
    TextView arriveHint;
    @Bind(R.id.text_depart_city)
    TextView departCity;
    @Bind(R.id.text_arrive_city)
    TextView arriveCity;

    @Bind(R.id.date)
    TextView dateView;

    @Bind(R.id.edit_depart_city_layout)
    LinearLayout mEditDepartCityLayout;

    @Bind(R.id.edit_arrive_city_layout)
    LinearLayout mEditArriveCityLayout;

    @Bind(R.id.train_serach_content)
    SlidingFrameLayout serachCntent;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.train_hint)
    TextView mTvTrainHint;

    @Bind(R.id.gt_switch)
    SwitchCompat mScGtSwitch;

    @Bind(R.id.gt_dc)
    TextView mTvGtdc;

    public static final String TAG = "TrainSearchFragment";

    TrainSearchViewModel mTrainSearchViewModel;
    TrainConditionModel mCondition;
    /**
     * Mirrors the high-speed switch. It starts false and is read only when the search starts.
     */
    private boolean filtrateGD = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.train_search_layout);
        // Binding must come right after setContentView, because the annotated fields used below
        // stay null until then.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setTitle(R.string.train_search_label);
        mTrainSearchViewModel = new TrainSearchViewModel(this);

        // Returning false leaves the touch to the view's normal handling. The listener only sets
        // the exit animation when isFirst is false and the touch lies below the content's bottom
        // edge.
        serachCntent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFirst) {
                    if (event.getY() > serachCntent.getBottom()) {
                        TrainSearchActivity.this.overridePendingTransition(0, R.animator.slide_out_top);
                    }
                }
                return false;
            }
        });

        mScGtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The label turns black when high-speed filtering is on and gray when it is off,
                // so its colour shows the switch state.
                if (b) {
                    filtrateGD = true;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.black));
                } else {
                    filtrateGD = false;
                    mTvGtdc.setTextColor(getResources().getColor(R.color.gray_9));
                }
            }
        });

        if(hintShow()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        }else {
            mTvTrainHint.setVisibility(View.GONE);
        }


        // mCondition must be set here before any click or result handler runs, because
        // onActivityResult and submit5 read it without a null check.
        mCondition = mTrainSearchViewModel.initCity();
        mTrainSearchViewModel.updateCity(departCity, arriveCity);
        mTrainSearchViewModel.setDate(dateView, this);
        // The customer service row is hidden when no service number is stored, since dialing needs
        // that number.
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.edit_depart_city_layout)
    public void submit1() {
        // The flag is stored on the model before the list opens, so onActivityResult knows to fill
        // the departure city.
        mTrainSearchViewModel.isSelectDepartCity = true;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }

    @OnClick(R.id.edit_arrive_city_layout)
    public void submit2() {
        // Clearing the flag makes the later result fill the arrival city instead.
        mTrainSearchViewModel.isSelectDepartCity = false;
        mTrainSearchViewModel.addCityListFragment(mTrainSearchViewModel.isSelectDepartCity);
    }

    @OnClick(R.id.date_layout)
    public void submit3() {
        mTrainSearchViewModel.showDataPicker(dateView, this);
    }

    @OnClick(R.id.text_change)
    public void submit4() {
        mTrainSearchViewModel.changeCity(mEditDepartCityLayout, mEditArriveCityLayout, departCity, arriveCity,
                departHint,arriveHint);
    }

    @OnClick(R.id.search_btn)
    public void submit5() {
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        // Stored guest data is cleared on every tap, even when validation then fails and no search
        // starts.
        guestKeeper.clear();
        if (mTrainSearchViewModel.isDataValid()) {
            // checkCondition runs before mCondition is put into the Intent, so the list screen
            // gets the condition as it stands after that call.
            mTrainSearchViewModel.checkCondition();
            Intent intent = new Intent(this, TrainListActivity.class);
            intent.putExtra("filtrateGD", filtrateGD);
            intent.putExtra("condition", mCondition);
            startActivity(intent);
        }
    }

    /**
     * Requests the train city list with siteType T. On success it logs the list size and removes
     * the loading fragment. On a RequestErrorThrowable it shows that error's code and message in
     * the loading fragment, if one is present, and any other error type gets no response.
     */
    public void getNewCity() {
        GetNewGetCityListRequest request = new GetNewGetCityListRequest();
        request.siteType = "T";

        CommonBusinessHelper.getNewTrainCityList(request).subscribe(new Action1<GetNewTrainCityListResponse>() {
            @Override
            public void call(GetNewTrainCityListResponse getCityListResponse) {
                Log.e("size=====train", getCityListResponse.list.size() + "");
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showErrorView(errorThrowable.getErrorCode(),
                                errorThrowable.getMessage(), false);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the picker without choosing, leaves both cities as they
        // were.
        if (data != null) {
            // When the model reports a swap, the two ends are exchanged and shown before the
            // picked city is applied. For example, with depart A and arrive B, the swap gives
            // depart B and arrive A, and a picked departure C then gives C to A.
            if(mTrainSearchViewModel.getChange()){
                TrainCityModel tmp = mCondition.departCity;
                TrainCityModel dep = mCondition.arriveCity;
                mCondition.departCity = dep;
                mCondition.arriveCity = tmp;
                departCity.setText(mCondition.departCity.siteName);
                arriveCity.setText(mCondition.arriveCity.siteName);
            }
            if (mTrainSearchViewModel.isSelectDepartCity) {
                mCondition.departCity = data.getParcelableExtra("model");
            } else {
                mCondition.arriveCity = data.getParcelableExtra("model");
            }
            // updateCity redraws both city labels from the model after the change.
            mTrainSearchViewModel.updateCity(departCity, arriveCity);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
    }

    public void customer_service_click(View view) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                // ACTION_DIAL opens the dialer with the stored number filled in but does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }


    /**
     * While this is true, the touch listener set in onCreate does nothing.
     */
    boolean isFirst = true;

    // True during the night hours, from 22:00 until 7:00
    private boolean hintShow() {
        long timeStemp = System.currentTimeMillis();

        int nowTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(timeStemp));
        int startTime = DateUtils.convertTimeStrToMinute("22:00");
        int endTime = DateUtils.convertTimeStrToMinute("7:00");
        // The window crosses midnight, so either test is enough. At 23:30 the first test holds, at
        // 06:00 the second one does, and at 12:00 neither does, which gives false. The boundary
        // times 22:00 and 7:00 both count as inside.
        if (nowTime >= startTime || nowTime <= endTime) {
            return true;
        } else {
            return false;
        }
    }

}
