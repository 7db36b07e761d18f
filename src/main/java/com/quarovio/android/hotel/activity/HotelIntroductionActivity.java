/*
 * Shows a hotel's introduction once the loading fragment signals it. onCreate installs the loading
 * fragment under this class's name, and onStringEvent fetches the detail when a bus event carrying
 * that same name arrives. A response with data fills the opening, decoration and intro text plus
 * several sections, hides each empty section and removes the loading fragment. Missing data or a
 * request error is shown in the loading fragment instead.
 */
package com.quarovio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.GetHotelDetailRequest;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.hotel.viewModel.HotelIntroductionViewModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * 酒店介绍：开业装修时间和简介，以及服务、设施、餐饮、娱乐、信用卡各栏，空的栏目不显示
 */
public class HotelIntroductionActivity extends BaseActivity {
    private HotelIntroductionViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_introduction_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewModel = new HotelIntroductionViewModel(this);
        addLoadingFragment(R.id.loading_layout, HotelIntroductionActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
    }

    @BusReceiver
    public void onStringEvent(String event) {
        // Events meant for other screens reach this receiver too, so only this class's name starts
        // the load.
        if (event.equals(HotelIntroductionActivity.class.getName())) {
            getHotelDetail();
        }
    }

    private void getHotelDetail() {
        GetHotelDetailRequest request = new GetHotelDetailRequest();
        // The hotel id defaults to 0 when the extra is missing; isBusHotel defaults to false and
        // is passed through to the view model.
        request.hotelId = getIntent().getIntExtra("id", 0);
        mViewModel.getHotelDetail(request, getIntent().getBooleanExtra("isBusHotel", false))
                .subscribe(new Action1<GetHotelDetailResponse>() {
                    @Override
                    public void call(GetHotelDetailResponse response) {
                        LoadingFragment loadingFragment = findLoadingFragment();
                        // A response without data counts as a failure: the loading fragment shows
                        // the default error message and stays in place.
                        if (response.data == null) {
                            if (loadingFragment != null) {
                                loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                            }
                            return;
                        }
                        setIntroduction(response);
                        removeLoadingFragment();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LoadingFragment loadingFragment = findLoadingFragment();
                        // Only a RequestErrorThrowable carries the code and message the error view
                        // needs; any other failure leaves the loading view as it is.
                        if (loadingFragment != null && throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                        }
                    }
                });
    }

    private void setIntroduction(GetHotelDetailResponse response) {
        ((TextView) findViewById(R.id.intro_text)).setText(mViewModel.getHotelIntro(response.data.openingDate,
                response.data.decoDate, response.data.intro));
        String aService = response.data.additionalService;
        // The additional-service section is hidden when the text is empty or is a suffix of the
        // R.string.none text. An empty value becomes "", which every string ends with, so null is
        // passed; a value equal to the none text also matches and is hidden.
        setSection(getString(R.string.none).endsWith(StringUtils.isEmpty(aService) ? "" : aService) ? null : aService,
                R.id.addition_service_layout, R.id.addition_service_list);
        setSection(response.data.service, R.id.service_layout, R.id.service_list);
        setSection(response.data.facility, R.id.facility_layout, R.id.facility_list);
        setSection(response.data.tocateringken, R.id.restaurant_layout, R.id.restaurant_list);
        setSection(response.data.recreation, R.id.entertainment_layout, R.id.entertainment_list);
        setSection(response.data.creditCard, R.id.card_layout, R.id.card_list);
    }

    private void setSection(String items, int layoutId, int listId) {
        // Empty text hides the whole section layout; otherwise the view model turns the text into
        // rows inside the list layout.
        if (StringUtils.isEmpty(items)) {
            findViewById(layoutId).setVisibility(View.GONE);
        } else {
            mViewModel.pushStringToList(items, (LinearLayout) findViewById(listId));
        }
    }
}
