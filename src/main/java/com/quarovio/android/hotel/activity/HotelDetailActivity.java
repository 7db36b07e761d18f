/*
 * Shows one hotel: a collapsing header with an auto-scrolling photo pager, address, phone and
 * remark, followed either by bookable room rows or by the hotel's introduction sections. onCreate
 * reads the hotel id and search condition from the launching Intent, starts the image request and
 * adds a loading fragment tagged getHotelDetail; String events received through the Bus while
 * resumed then drive getHotelDetail and, when a condition exists, loadData for rooms. Tapping a
 * price runs showSelectType, checkRoomStatus, getHotelPolicy and showSelectTravelTypeFragment in
 * that order before HotelOrderActivity or SelectPolicyActivity is opened. The shared condition
 * object carries dates, night count and the chosen price policy through all of these steps and
 * into the order and policy Intents.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.hotel.CheckRoomStateRequest;
import com.quarovio.android.business.hotel.CheckRoomStateResponse;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.business.hotel.HotelRoomData;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.business.hotel.HotelRoomSearchResponse;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.common.fragment.SelectTravelTypeFragment;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.adapter.HotelPictureAdapter;
import com.quarovio.android.hotel.fragment.HotelRoomDialogFragment;
import com.quarovio.android.hotel.fragment.RoomPolicyDialog;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.hotel.viewModel.HotelDetailViewModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.AutoScrollViewPager;
import com.quarovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Of the page-change callbacks, only onPageSelected does anything: it records the selected page in
 * currentPos.
 */
public class HotelDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Holds the same key as the literal "FROM" that submit1 copies to the map screen.
     */
    public static final String KAY_FROM_TYPE = "FROM";
    @Bind(R.id.status_bar_mask_view)
    View statusBarMaskView;

    /**
     * Created only when the image list is non-empty; otherwise the pager has no adapter.
     */
    HotelPictureAdapter picAdapter;
    /**
     * Set true after the detail request succeeds with data, and also after any detail failure.
     */
    boolean hasDataLoaded = false;
    /**
     * True from addDatePicker until removeDatePicker finds and removes the picker.
     */
    boolean isDatePickerShown = false;
    @Bind(R.id.deco_date)
    TextView decoDate;
    @Bind(R.id.img_count)
    TextView imgCount;
    /**
     * Parsed from a String extra when the flag is HotelAroundActivity, otherwise read as an int
     * extra defaulting to 0.
     */
    int hotelId;
    String hotelName;
    /**
     * First image of the image list, passed on to the order and policy screens; stays null if the
     * list is empty or the request fails.
     */
    HotelImageModel hotelImage;
    /**
     * Null when the screen is opened without one, which makes getHotelDetail show the introduction
     * instead of rooms. checkRoomStatus, addDatePicker, showAroundLayout and
     * showIntroductionFragment read it directly and need it non-null.
     */
    HotelConditionModel condition;
    @Bind(R.id.remark)
    TextView remarkText;
    /**
     * Filled by setDetail; they stay 0 until the detail arrives, and submit1 sends whatever values
     * are current.
     */
    double latitude;
    double longitude;
    String address;
    HotelDetailViewModel mHotelDetailViewModel;

    /**
     * Null until the image request succeeds; toPicturePage reads its data.
     */
    GetHotelImageListResponse imageResponse;
    @Bind(R.id.map_text)
    TextView mapText;
    int currentPos;

    @Bind(R.id.arriveAt_date)
    TextView arriveAtDateTX;

    @Bind(R.id.introduction_layout)
    RelativeLayout introductionLayout;

    @Bind(R.id.room_layout)
    LinearLayout roomLinearLayout;
    @Bind(R.id.polic_data_layout)
    LinearLayout policyDataLayout;
    @Bind(R.id.hotel_introduction_layout)
    View hotelIntroductionLayout;

    @Bind(R.id.pic_pager)
    AutoScrollViewPager imageViewPager;

    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;

    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;

    @Bind(R.id.appbar)
    AppBarLayout mAppBar;

    @Bind(R.id.collapsing)
    CollapsingToolbarLayout mCTLayout;

    /**
     * Full phone string from the detail response, kept for dialing while the shown text may be
     * shortened.
     */
    String mPhoneNumber;
    /**
     * Fractional part dropped by the int cast in setDetail.
     */
    int lowestPrice;

    /**
     * Last room info dialog shown, kept so a price change in checkRoomStatus can dismiss it.
     */
    HotelRoomDialogFragment roomDialogFragment;
    /**
     * These strings are both the loading fragment tags and the Bus events handled in
     * onIntegerEvent. They must stay final with literal values, because a String switch case needs
     * a compile-time constant.
     */
    final String getHotelDetail = "GET_HOTEL_DETAIL";
    final String getRoomType = "GET_ROOM_TYPE";

    /**
     * Set by getHotelPolicy and attached to the order Intent when the price exceeds the policy
     * limit.
     */
    CorpPolicyResponse corpPolicyResponse;

    /**
     * 地图
     */
    @OnClick(R.id.map_layout)
    public void submit1() {

        // Address comes from the launching Intent when present, otherwise from the detail
        // response; lowestPrice, condition, img and FROM are forwarded from the launching Intent
        // rather than taken from this screen's fields.
        Intent intent = new Intent(getApplicationContext(), HotelMapDetailActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("lowestPrice", getIntent().getIntExtra("lowestPrice", 0));
        intent.putExtra("condition", (Parcelable) getIntent().getParcelableExtra("condition"));
        if (getIntent().getStringExtra("address") != null) {
            intent.putExtra("address", getIntent().getStringExtra("address"));
        } else {
            intent.putExtra("address", address);
        }
        intent.putExtra("img", getIntent().getStringExtra("img"));
        intent.putExtra("FROM", getIntent().getIntExtra("FROM", 0));
        startActivity(intent);

    }


    /**
     * 酒店简介
     */
    @OnClick(R.id.introduction_layout)
    public void submit2() {

        // The introduction row is hidden when there is no condition, and the method this calls
        // reads condition.isBusHotel.
        showIntroductionFragment();
    }


    /**
     * 选择时间
     */
    @OnClick(R.id.hotelDate_edit)
    public void submit3() {
        addDatePicker();
    }

    /**
     * 电话弹窗
     */
    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {

       // Asks before dialing. The first number of mPhoneNumber (the part before any "/") is
       // dialed, not the displayed text, which setDetail trims to 12 characters.
       ViewHelper.buildNoTitleTextDialog(this, getString(R.string.hotel_phone_hint),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        //拔打电话
                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + (mPhoneNumber.contains("/")
                                        ? mPhoneNumber.substring(0, mPhoneNumber.indexOf("/")) : mPhoneNumber)));
                        // The URI takes the text before the first "/", so "0571-8888/0571-9999"
                        // dials 0571-8888. ACTION_DIAL only fills in the dialer and does not place
                        // the call.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 周边
     */
    @OnClick(R.id.hotel_round)
    public void toAround() {
        // Passes this screen's condition and forwards hotelListModel unchanged from the launching
        // Intent.
        Intent intent = new Intent(this, HotelAroundActivity.class);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelListModel", (Parcelable) getIntent().getParcelableExtra("hotelListModel"));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Only tracks the pager position; nothing else in this class reads currentPos.
        currentPos = pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must precede findViewById and ButterKnife.bind, which search this layout.
        setContentView(R.layout.hotel_detail_layout);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // 4.4以上系统改变状态栏为透明
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //只把状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // From KitKat on the status bar is translucent, so the toolbar gets a top margin of
            // the status bar height to sit below it.
            params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.status_bar_height), 0, 0);
            toolbar.setLayoutParams(params);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            //清除透明状态栏，这样才能对状态栏进行颜色更改
            Window window = getWindow();
            // From Lollipop on, the translucent flag set just above is cleared again.
            // Layout-fullscreen with a transparent status bar color still draws content under the
            // bar, and the toolbar margin from the KitKat branch still applies.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Has to run before any @Bind field is used, such as mCTLayout and imageViewPager below.
        ButterKnife.bind(this);
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            // Callers flagged HotelAroundActivity pass the id as a String, which must be a decimal
            // integer or parseInt throws; other callers pass an int.
            hotelId = Integer.parseInt(getIntent().getStringExtra("id"));
        } else {
            hotelId = getIntent().getIntExtra("id", 0);
        }

        hotelName = getIntent().getStringExtra("name");
        condition = getIntent().getParcelableExtra("condition");
        // The view model receives the condition at construction, even when it is null.
        mHotelDetailViewModel = new HotelDetailViewModel(this, condition);
        // Requires condition to be non-null whenever the ishotelbooking extra is present.
        if (getIntent().getStringExtra("ishotelbooking") != null) {
            condition.isHotelBooking = getIntent().getStringExtra("ishotelbooking");
        }

        setSupportActionBar(toolbar);
        mCTLayout.setTitle(hotelName);
        mCTLayout.setExpandedTitleTextAppearance(R.style.expanded_title);
        mCTLayout.setExpandedTitleMarginBottom(88);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageViewPager.setCycle(true);
        // Adds the first loading fragment, tagged getHotelDetail; the detail request starts from
        // onIntegerEvent, while the image request starts right away.
        loadingManager();
        getHotelImage();

        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (expanded) to minus the total scroll range
                // (collapsed). With a range of 300 and an offset of -150, p is 0.5 and alpha is
                // 127; fully collapsed gives 255.
                float i = -verticalOffset;
                float p = (float) i / appBarLayout.getTotalScrollRange();
                int alpha = (int) (255f * p);
                Log.e("alpha-->", "" + alpha);
                toolbar.getBackground().setAlpha(alpha);
                // The toolbar and the status bar mask share one alpha, so they fade in together as
                // the header collapses.
                statusBarMaskView.getBackground().setAlpha(alpha);
            }
        });
    }

    /**
     * Receives String events from the Bus only while registered, between onResume and onPause.
     * getHotelDetail loads the hotel detail, getRoomType loads the rooms, and any other string is
     * ignored.
     */
    @BusReceiver
    public void onIntegerEvent(String whichOne) {
        switch (whichOne) {
            case getHotelDetail:
                getHotelDetail();
                break;
            case getRoomType:
                loadData();
                break;
            default:
                break;
        }
    }

    private void loadingManager() {
        // The tag passed here is the same string onIntegerEvent switches on for the detail
        // request.
        addLoadingFragment(R.id.bottom_container, getHotelDetail, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    /**
     * Asks the server whether the chosen policy is still bookable at the shown price, using
     * condition.pricePolicie, which showSelectType assigns just before calling. A non-cancelable
     * progress dialog is shown meanwhile. The outcome is acted on only once the success dialog
     * auto-dismisses.
     */
    public void checkRoomStatus(final HotelRoomModel roomModel, final PaperButton payBtn, final HotelsRoomPricePolicie policies) {

        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.flight_get));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        CheckRoomStateRequest checkRoomStateRequest = new CheckRoomStateRequest();
        checkRoomStateRequest.comeDate = String.valueOf(condition.checkInDate);
        checkRoomStateRequest.leaveDate = String.valueOf(condition.checkOutDate);
        checkRoomStateRequest.hotelId = hotelId;
        checkRoomStateRequest.otaType = condition.pricePolicie.OTAType;
        checkRoomStateRequest.otaRoomTypeId = condition.pricePolicie.roomTypeId;
        checkRoomStateRequest.otaPolicyID = condition.pricePolicie.OTAPolicyID;
        checkRoomStateRequest.cityID = condition.checkInCity.id;
        checkRoomStateRequest.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        // A stay of more than one night sends the average nightly price; one night sends the first
        // priceInfo sale price, so priceInfo must not be empty.
        if (condition.checkDays>1){
            checkRoomStateRequest.roomAvgPrice = Float.valueOf(condition.pricePolicie.avgPrice);
        }else {
            checkRoomStateRequest.roomAvgPrice = condition.pricePolicie.priceInfo.get(0).salePrice;
        }


        mHotelDetailViewModel.checkRoomStatus(checkRoomStateRequest).subscribe(new Action1<CheckRoomStateResponse>() {
            @Override
            public void call(final CheckRoomStateResponse s) {
                progressDialog.loadSuccess("成功");
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The state is stored on the policy first. State 1 continues to the
                        // corporate policy lookup with a fresh progress dialog, state 3 offers the
                        // new price, states 2, 4 and 5 disable booking, and any other value does
                        // nothing further.
                        condition.pricePolicie.checkRoomStates = s.checkRoomStates;
                        if (1 == s.checkRoomStates) {
                            ProgressDialog progressDialog = new ProgressDialog();
                            progressDialog.setMessage(getString(R.string.send_police));
                            progressDialog.setCancelable(false);
                            progressDialog.show(getFragmentManager(), "");
                            getHotelPolicy(roomModel, condition.pricePolicie, progressDialog);
                        } else if (3 == s.checkRoomStates) {
                            // The room info dialog is closed first because it shows the old price.
                            if (roomDialogFragment != null)
                                roomDialogFragment.dismissAllowingStateLoss();
                            ViewHelper.buildNoTitleTextDialog2(HotelDetailActivity.this, getStatusMsg(s.checkRoomStates), new ViewHelper.OnPositiveBtnClickedListener() {
                                @Override
                                public void onPositiveBtnClicked(MaterialDialog dialog) {
                                    // Accepting writes the new price into both the condition's
                                    // policy and the tapped policy, as avgPrice and first
                                    // salePrice. It then relabels the tapped button and the list
                                    // row at policies.index. When StringUtils.isDecimal is false,
                                    // the price is cast to int, so 200.0 shows as ￥200.
                                    condition.pricePolicie.avgPrice = s.newRoomPrice;
                                    condition.pricePolicie.priceInfo.get(0).salePrice = s.newRoomPrice;
                                    policies.priceInfo.get(0).salePrice = s.newRoomPrice;
                                    policies.avgPrice = s.newRoomPrice;
                                    String newPrice;
                                    if (StringUtils.isDecimal(s.newRoomPrice)) {
                                        newPrice = "￥" + String.valueOf(StringUtils.getFinalPrice(s.newRoomPrice));
                                    }else {
                                        float am = s.newRoomPrice;
                                        newPrice = "￥" + String.valueOf((int) am);
                                    }
                                    payBtn.setText(newPrice);
                                    // policies.index is the child index assigned in
                                    // addRoomLinearLayout, so the list row is found even when
                                    // payBtn belongs to the room info dialog.
                                    PaperButton btn = (PaperButton) roomLinearLayout.getChildAt(policies.index).findViewById(R.id.pay_btn);
                                    String newPrice1;
                                    if (StringUtils.isDecimal(s.newRoomPrice)) {
                                        newPrice1 = "￥" + String.valueOf(StringUtils.getFinalPrice(s.newRoomPrice));
                                    }else {
                                        float am = s.newRoomPrice;
                                        newPrice1 = "￥" + String.valueOf((int) am);
                                    }
                                    btn.setText(newPrice1);
                                }
                            }).show();
                        } else if (s.checkRoomStates == 2 || s.checkRoomStates == 4 || s.checkRoomStates == 5) {
                            showErrorDialog(getStatusMsg(s.checkRoomStates));
                            // The policy is marked not clickable and the button is grayed out and
                            // disabled. States 2 and 4 share one label, and state 5 gets the
                            // other.
                            condition.pricePolicie.isClickable = false;
                            payBtn.setColor(getResources().getColor(R.color.gray_9));
                            if (s.checkRoomStates == 2 || s.checkRoomStates == 4)
                                payBtn.setText("不可定");
                            else
                                payBtn.setText("订完");
                            payBtn.setEnabled(false);

                            // A position of -1 skips the list row; otherwise the row at that child
                            // index is disabled the same way.
                            if (roomModel.position != -1) {
                                PaperButton btn = (PaperButton) roomLinearLayout.getChildAt(roomModel.position).findViewById(R.id.pay_btn);
                                btn.setColor(getResources().getColor(R.color.gray_9));
                                if (s.checkRoomStates == 2 || s.checkRoomStates == 4)
                                    btn.setText("不可定");
                                else
                                    btn.setText("订完");
                                btn.setEnabled(false);
                            }
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A server error shows its message in the progress dialog, or getErrorStr(0, "")
                // when the message is null. Any other failure closes the dialog and shows a toast
                // instead.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (error.getMessage() == null) {
                        errMsg = mHotelDetailViewModel.getErrorStr(0, errMsg);
                    } else {
                        errMsg = error.getMessage();
                    }
                    progressDialog.loadFailed(errMsg);
                } else {
                    progressDialog.dismissAllowingStateLoss();
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.flight_error));
                }
            }
        });
    }

    /**
     * Fetches the corporate travel policy for the user's stored policy id and allows a cached
     * response. On success it stores the policy description, booking flag and whole response, then
     * asks for the travel type. It dismisses the progress dialog it was given on both the success
     * and the failure path.
     */
    public void getHotelPolicy(final HotelRoomModel model, final HotelsRoomPricePolicie pricePolicie, final ProgressDialog progressDialog) {
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(getApplicationContext());
        request.isNeedCache = true;
        UserBusinessHelper.getCorpPolicy(request).subscribe(
                new Action1<CorpPolicyResponse>() {
                    @Override
                    public void call(CorpPolicyResponse response) {
                        progressDialog.dismissAllowingStateLoss();
                        String policyDesc = HotelHelper.getHotelPolicyDesc(getApplicationContext(), response, condition);
                        condition.policyText = policyDesc;
                        condition.isHotelBooking = response.isHotelBooking;
                        corpPolicyResponse = response;
                        showSelectTravelTypeFragment(model, pricePolicie);
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progressDialog.dismissAllowingStateLoss();
                        // Only a RequestErrorThrowable produces a toast; any other failure just
                        // closes the dialog.
                        if (throwable instanceof RequestErrorThrowable) {
                            getString(R.string.get_police_failed);

                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String error = requestErrorThrowable.getMessage();

                            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), error);
                        }
                    }
                });
    }

    /**
     * Fills the header pager with hotel images. With a null or empty list, the count badge is
     * hidden and the pager gets no adapter. Failures are ignored, which leaves imageResponse and
     * hotelImage null.
     */
    private void getHotelImage() {
        mHotelDetailViewModel.getHotelImages(hotelId, getBusHotel()).subscribe(new Action1<GetHotelImageListResponse>() {
                                                                                   @Override
                                                                                   public void call(GetHotelImageListResponse getHotelImageListResponse) {
                                                                                       imageResponse = getHotelImageListResponse;
                                                                                       if (imageResponse.data != null && imageResponse.data.hotelImages != null) {
                                                                                           if (imageResponse.data.hotelImages.size() > 0) {
                                                                                               picAdapter = new HotelPictureAdapter(getFragmentManager(), imageResponse.data.hotelImages);
                                                                                               hotelImage = imageResponse.data.hotelImages.get(0);
                                                                                               imageViewPager.setAdapter(picAdapter);
                                                                                               // Auto-scroll also starts in onResume and stops in
                                                                                               // onPause.
                                                                                               imageViewPager.startAutoScroll();
                                                                                               imgCount.setVisibility(View.VISIBLE);
                                                                                               imgCount.setText(imageResponse.data.hotelImages.size() + "张");
                                                                                           } else {
                                                                                               imgCount.setVisibility(View.GONE);
                                                                                           }
                                                                                       } else {
                                                                                           imgCount.setVisibility(View.GONE);
                                                                                       }
                                                                                   }
                                                                               }, new Action1<Throwable>() {
                                                                                   @Override
                                                                                   public void call(Throwable throwable) {

                                                                                   }
                                                                               }
        );
    }


    /**
     * True when either the launching Intent's isBusHotel extra or the condition says so; a null
     * condition counts as false here.
     */
    public boolean getBusHotel() {
        return getIntent().getBooleanExtra("isBusHotel", false)
                || (condition != null && condition.isBusHotel);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initData() {
        if (condition != null) {
            // Writes check-in and check-out as short dates, each followed by its label; does
            // nothing without a condition.
            arriveAtDateTX.setText(DateUtils.shortDate(condition.checkInDate, getApplicationContext()) + getString(R.string.hotel_in) + "  " + DateUtils.shortDate(condition.checkOutDate, getApplicationContext()) + getString(R.string.hotel_out));
        }
    }

    @Override
    protected void onPause() {
        // Bus registration is paired with onResume, so the loading events only reach this screen
        // while it is in the foreground.
        imageViewPager.stopAutoScroll();
        Bus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        imageViewPager.startAutoScroll();
        Bus.getDefault().register(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies the detail response into the header views and into the fields later used by the map,
     * dial and introduction actions. It requires response.data to be non-null, which
     * getHotelDetail checks before calling.
     */
    private void setDetail(GetHotelDetailResponse response) {
        mapText.setText(response.data.address);
        mPhoneNumber = response.data.phone;

        if (!StringUtils.isEmpty(mPhoneNumber)) {
            // Only the first 12 characters are shown, so "0571-88888888/0571-99999999" displays as
            // "0571-8888888"; mPhoneNumber keeps the full string for dialing.
            if (mPhoneNumber.length() > 12) {
                mPhoneNumberText.setText(mPhoneNumber.substring(0, 12));
            } else {
                mPhoneNumberText.setText(mPhoneNumber);
            }
        } else {
            // With no number, the whole phone row is hidden, so the dial prompt cannot be opened.
            mHotelPhoneLayout.setVisibility(View.GONE);
        }
        latitude = response.data.latitude;
        longitude = response.data.longitude;
        lowestPrice = (int) response.data.lowestPrice;
        address = response.data.address;
        String remark = response.data.remark;
        if (!StringUtils.isEmpty(remark)) {
            remarkText.setVisibility(View.VISIBLE);
            // Newlines are stripped before formatting; the same stripped text goes to DataTask for
            // the full-text dialog.
            remark = remark.replaceAll("\n", "");
            remarkText.setText(String.format(getString(R.string.hotel_remark_text), remark));
            DataTask dataTask = new DataTask(remark);
            dataTask.execute();
        }
        // With decoDate empty, only the star rating shows. Otherwise decoDate is split on "-" and
        // its first two parts give year and month, as in "2015-06-01" giving "2015" and "06", so
        // it needs at least one "-". The format string chosen depends on whether openingDate
        // equals decoDate, and openingDate must be non-null here.
        if (StringUtils.isEmpty(response.data.decoDate)) {
            decoDate.setText(response.data.starRatedName);
        } else {
            if (response.data.openingDate.equals(response.data.decoDate)) {
                String[] split = response.data.decoDate.split("-");
                decoDate.setText(String.format(getString(R.string.hotel_intro_text4), response.data.starRatedName, split[0] + "年" + split[1] + "月"));
            } else {
                String[] split = response.data.decoDate.split("-");
                decoDate.setText(String.format(getString(R.string.hotel_intro_text5), response.data.starRatedName, split[0] + "年" + split[1] + "月"));
            }
        }
    }

    /**
     * An AsyncTask with an empty background step, used so that onPostExecute runs on the UI thread
     * after setText has been applied. It then checks whether remarkText was cut off, and it also
     * serves as the click listener that opens the full remark.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> implements View.OnClickListener {
        String remark;

        DataTask(String remark) {
            this.remark = remark;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);

            // If the last line has ellipsized characters, tapping the remark opens a dialog with
            // the whole stripped text; otherwise no listener is added.
            int lines = remarkText.getLayout().getLineCount();
            if (lines > 0) {
                if (remarkText.getLayout().getEllipsisCount(lines - 1) > 0) {
                    remarkText.setOnClickListener(this);
                }
            }

        }

        @Override
        public void onClick(View view) {
            ViewHelper.buildNoTitleTextDialog(HotelDetailActivity.this, remark).show();
        }
    }

    @Override
    protected void onStart () {
        super.onStart();
    }

    /**
     * Called from onIntegerEvent for the getHotelDetail tag. With data, it fills the header, fades
     * out the loading fragment and picks a mode: with a condition, it shows the dates and starts
     * the room loading fragment; without one, it shows the introduction sections. Null data and
     * failures instead replace the loading view with an empty or error view.
     */
    private void getHotelDetail() {

        mHotelDetailViewModel.getHotelDetail(hotelId, getBusHotel()).subscribe(new Action1<GetHotelDetailResponse>() {
            @Override
            public void call(GetHotelDetailResponse getHotelDetailResponse) {
                // The loading fragment is looked up by the tag "LoadingFragment"; when none is
                // found, the view changes are skipped.
                Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                if (getHotelDetailResponse.data == null) {
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                } else {
                    setDetail(getHotelDetailResponse);
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        // commitAllowingStateLoss lets the removal go through even if the response
                        // arrives after the activity's state was saved.
                        getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
                    }

                    hasDataLoaded = true;


                    if (condition != null) {
                        //从房间列表过来的
                        hotelIntroductionLayout.setVisibility(View.GONE);
                        initData();
                        roomLinearLayout.setVisibility(View.GONE);
                        // Hides the room list and adds a second loading fragment in
                        // room_type_loading tagged getRoomType, which leads to loadData through
                        // onIntegerEvent.
                        addLoadingFragment(R.id.room_type_loading, getRoomType, ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
                    } else {
                        //从周边过来的
                        policyDataLayout.setVisibility(View.GONE);
                        hotelIntroductionLayout.setVisibility(View.VISIBLE);
                        // In this mode the introduction row is hidden and the full introduction is
                        // shown inline instead.
                        introductionLayout.setVisibility(View.GONE);
                        setIntroductionDetail(getHotelDetailResponse);


                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hasDataLoaded = true;
                // Failures also mark the data as loaded and rebuild the options menu.
                invalidateOptionsMenu();
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
                    }
                } else {
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), true);
                    }
                }
            }
        });
    }

    /**
     * Fills the inline introduction block. Each of the six sections is hidden when its text is
     * empty; otherwise the text and its list container are handed to pushStringToList.
     */
    private void setIntroductionDetail(GetHotelDetailResponse response) {
        TextView introText = (TextView) findViewById(R.id.intro_text);
        //网络酒店服务
        View additionServiceLayout = findViewById(R.id.addition_service_layout);
        LinearLayout additionServiceList = (LinearLayout) findViewById(R.id.addition_service_list);
        //网络酒店特色服务
        View serviceLayout = findViewById(R.id.service_layout);
        LinearLayout serviceList = (LinearLayout) findViewById(R.id.service_list);
        //餐饮
        View restaurantLayout = findViewById(R.id.restaurant_layout);
        LinearLayout restaurantList = (LinearLayout) findViewById(R.id.restaurant_list);
        //休闲娱乐
        View entertainmentLayout = findViewById(R.id.entertainment_layout);
        LinearLayout entertainmentList = (LinearLayout) findViewById(R.id.entertainment_list);
        //信用卡
        View cardsLayout = findViewById(R.id.card_layout);
        LinearLayout cardsList = (LinearLayout) findViewById(R.id.card_list);
        //基础设施
        View facilityLayout = findViewById(R.id.facility_layout);
        LinearLayout facilityList = (LinearLayout) findViewById(R.id.facility_list);


        String openDate = response.data.openingDate;
        String decoDate = response.data.decoDate;
        introText.setText(mHotelDetailViewModel.getHotelIntro(openDate, decoDate, response.data.intro));

        //网络服务
        String aService = response.data.additionalService;
        // Additional service is also hidden when R.string.none ends with its text, so a value
        // equal to that string counts as empty.
        if (!StringUtils.isEmpty(aService) && !getString(R.string.none).endsWith(aService)) {
            mHotelDetailViewModel.pushStringToList(aService, additionServiceList);
        } else {
            additionServiceLayout.setVisibility(View.GONE);
        }
        //网络酒店特色服务
        String service = response.data.service;
        if (StringUtils.isEmpty(service)) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(service, serviceList);
        }
        //基础设施
        String facility = response.data.facility;
        if (StringUtils.isEmpty(facility)) {
            facilityLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(facility, facilityList);
        }
        //餐饮
        String restaurant = response.data.tocateringken;
        if (StringUtils.isEmpty(restaurant)) {
            restaurantLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(restaurant, restaurantList);
        }
        //休闲娱乐
        String entertainment = response.data.recreation;
        if (StringUtils.isEmpty(entertainment)) {
            entertainmentLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(entertainment, entertainmentList);
        }
        //信用卡
        String cards = response.data.creditCard;
        if (StringUtils.isEmpty(cards)) {
            cardsLayout.setVisibility(View.GONE);
        } else {
            mHotelDetailViewModel.pushStringToList(cards, cardsList);
        }
    }

    /**
     * Requires imageResponse, which exists only after the image request succeeded.
     */
    public void toPicturePage() {
        Intent intent = new Intent(getApplicationContext(), HotelPicturesActivity.class);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("data", imageResponse.data);
        startActivity(intent);
    }

    private void showIntroductionFragment() {

        // Opens an activity rather than a fragment. It reads condition.isBusHotel, so the
        // condition must be non-null.
        Intent in = new Intent(this, HotelIntroductionActivity.class);
        in.putExtra("id", hotelId);
        in.putExtra("name", hotelName);
        in.putExtra("isBusHotel", condition.isBusHotel);
        startActivity(in);
    }

    /**
     * Range picker seeded with the current check-in and check-out. The fragment is added hidden in
     * one transaction and shown in a second, so the show carries the slide-in animation. Picking a
     * range updates the dates and night count, refreshes the date line and reloads rooms through a
     * new getRoomType loading fragment; a tap outside only closes the picker.
     */
    private void addDatePicker() {

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setSelectType(2);
        datePickerFragment.setSingleChoice(false);
        datePickerFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                condition.checkInDate = fromDate;
                condition.checkOutDate = toDate;
                // numDaysFrom counts nights: check-in on the 3rd and check-out on the 5th give
                // checkDays 2, which switches the room prices to avgPrice.
                condition.checkDays = fromDate.numDaysFrom(toDate);
                initData();
                roomLinearLayout.setVisibility(View.GONE);
                addLoadingFragment(R.id.room_type_loading, getRoomType, ContextCompat.getColor(getApplicationContext(), R.color.hotel_normal_color));
                removeDatePicker();
            }
        });
        datePickerFragment.setSelectedDate(condition.checkInDate, condition.checkOutDate);
        datePickerFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeDatePicker();
            }
        });
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePickerFragment, "DatePickerFragment").setCustomAnimations(R.animator.slide_in_bottom, 0).hide(datePickerFragment).commitAllowingStateLoss();
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0, 0, R.animator.slide_out_bottom).show(datePickerFragment).commit();
        isDatePickerShown = true;
    }

    private void removeDatePicker() {
        // Finds the picker by the tag it was added with; if none is present, nothing changes,
        // including isDatePickerShown.
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (fragment != null) {
            DatePickerFragment datePickerFragment = (DatePickerFragment) fragment;
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).remove(datePickerFragment).commitAllowingStateLoss();
            isDatePickerShown = false;
        }
    }

    /**
     * Loads rooms for the condition's dates. The hotel id is sent as a String, taken as is when
     * the flag is HotelAroundActivity and otherwise converted from the int extra. A non-empty
     * errorCode, or no rooms in the first data entry, shows an error or empty view in the loading
     * fragment; otherwise the loading fragment fades out and the room list is built.
     */
    private void loadData() {

        String hotelID;
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            hotelID = getIntent().getStringExtra("id");
        } else {
            hotelID = getIntent().getIntExtra("id", 0) + "";
        }
        mHotelDetailViewModel.getHotelRoom(condition, hotelID).subscribe(new Action1<HotelRoomSearchResponse>() {
                                                                             @Override
                                                                             public void call(HotelRoomSearchResponse hotelRoomSearchResponse) {
                                                                                 final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
                                                                                 if (!StringUtils.isEmpty(hotelRoomSearchResponse.errorCode)) {
                                                                                     // errorCode must be numeric for Integer.valueOf.
                                                                                     loadingFragment.showErrorView(Integer.valueOf(hotelRoomSearchResponse.errorCode), hotelRoomSearchResponse.errorMsg, false);
                                                                                     showAroundLayout();
                                                                                 } else {
                                                                                     if (hotelRoomSearchResponse.data != null && hotelRoomSearchResponse.data.size() != 0 && hotelRoomSearchResponse.data.get(0).rooms.size() != 0) {
                                                                                         if (loadingFragment != null && loadingFragment.isAdded()) {
                                                                                             getFragmentManager().beginTransaction().setCustomAnimations(0, android.R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
                                                                                         }
                                                                                         // Scans every room and policy across all data
                                                                                         // entries for guaranteeType 1. A prepaid search
                                                                                         // turns the guarantee footer off regardless of the
                                                                                         // result.
                                                                                         boolean hasGuaranteeRoom = false;
                                                                                         for (HotelRoomData roomData : hotelRoomSearchResponse.data) {
                                                                                             for (HotelRoomModel model : roomData.rooms) {
                                                                                                 for (HotelsRoomPricePolicie pricePolicy : model.pricePolicies) {
                                                                                                     if (pricePolicy.guaranteeType == 1 && !hasGuaranteeRoom) {
                                                                                                         hasGuaranteeRoom = true;
                                                                                                     }
                                                                                                 }
                                                                                             }
                                                                                         }
                                                                                         if (condition.isPrePay) {
                                                                                             hasGuaranteeRoom = false;
                                                                                         }

                                                                                         roomLinearLayout.setVisibility(View.VISIBLE);

                                                                                         // A room with more than one policy gets a
                                                                                         // collapsible title row in addRoomLinearLayout. Only
                                                                                         // the first data entry's rooms are shown.
                                                                                         for (HotelRoomModel room : hotelRoomSearchResponse.data.get(0).rooms) {
                                                                                             if (room.pricePolicies.size() > 1) {
                                                                                                 room.hasMoreRoom = true;
                                                                                             } else {
                                                                                                 room.hasMoreRoom = false;
                                                                                             }
                                                                                         }

                                                                                         addRoomLinearLayout(hotelRoomSearchResponse.data.get(0).rooms, hasGuaranteeRoom);
                                                                                     } else {
                                                                                         loadingFragment.showEmptyView("很抱歉，此酒店因房态维护或其他未知原因暂时不能提供预订，建议您选择其他酒店预订！", false);
                                                                                         showAroundLayout();
                                                                                     }
                                                                                 }
                                                                             }
                                                                         }, new Action1<Throwable>() {
                                                                             @Override
                                                                             public void call(Throwable throwable) {

                                                                                 // Same handling as in checkRoomStatus, except the
                                                                                 // message goes to the loading fragment and the
                                                                                 // nearby entry is updated afterwards.
                                                                                 String errMsg = "";
                                                                                 if (throwable instanceof RequestErrorThrowable) {
                                                                                     RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                                                                     if (error.getMessage() == null) {
                                                                                         errMsg = mHotelDetailViewModel.getErrorStr(0, errMsg);
                                                                                     } else {
                                                                                         errMsg = error.getMessage();
                                                                                     }
                                                                                     final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
                                                                                     loadingFragment.showErrorView(error.getErrorCode(), errMsg, false);
                                                                                     showAroundLayout();
                                                                                 } else {
                                                                                     final LoadingFragment loadingFragment = (LoadingFragment) getFragmentManager().findFragmentByTag("LoadingFragment");
                                                                                     if (loadingFragment != null) {
                                                                                         loadingFragment.showEmptyView(getString(R.string.defalut_error_msg), false);
                                                                                     }
                                                                                     showAroundLayout();
                                                                                 }
                                                                             }
                                                                         }

        );

    }

    /**
     * Both counters advance once for each child added to roomLinearLayout during the current
     * build, so before a row is added they equal its child index. checkRoomStatus uses that index
     * to find the row again. The footer is added last and not counted.
     */
    int roomTotal = 0;
    int smallToomCount = 0;

    /**
     * Rebuilds the room list from scratch, so it can run again after a title is toggled. Rooms
     * with hasMoreRoom get a title row and, only while isShowRoom is true, one sub-row per policy;
     * other rooms get one full row per policy. Example: room A with two policies, expanded, and
     * room B with one give title 0, A's rows 1 and 2 and B's row 3, so B's index and position are
     * both 3.
     */
    private void addRoomLinearLayout(final ArrayList<HotelRoomModel> data, final boolean hasGuaranteeRoom) {
        roomLinearLayout.removeAllViews();
        roomTotal = 0;
        smallToomCount = 0;

        for (final HotelRoomModel model : data) {
            boolean isShowTitle = false;

            if (model.hasMoreRoom) {
                isShowTitle = true;
                addHotelRoomTitle(model, data, hasGuaranteeRoom);
                smallToomCount++;
            }

            for (int i = 0; i < model.pricePolicies.size(); i++) {
                final HotelsRoomPricePolicie pricePolicie = model.pricePolicies.get(i);

                if (isShowTitle) {
                    // While a room is collapsed, no sub-rows are added and the counters do not
                    // advance, so the indices still match the children actually present.
                    if (model.isShowRoom) {
                        View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item_sub, null, false);
                        TextView policyName = (TextView) convertView.findViewById(R.id.policy_name);
                        TextView guarantee = (TextView) convertView.findViewById(R.id.guarantee);
                        TextView breakfast = (TextView) convertView.findViewById(R.id.breakfast);
                        final PaperButton payBtn = (PaperButton) convertView.findViewById(R.id.pay_btn);

                        if (pricePolicie.policyName != null && !pricePolicie.policyName.equals("")) {
                            policyName.setText(pricePolicie.policyName);
                        } else {
                            policyName.setText(getString(R.string.none));
                        }

                        // guaranteeType 1 adds the guarantee label only for searches that are not
                        // prepaid; guaranteeType 2 always shows the prepay label. The line reads
                        // cancelType, a space, then that label.
                        String guaranteeType = "";
                        if (!condition.isPrePay) {
                            if (pricePolicie.guaranteeType == 1) {
                                guaranteeType = getString(R.string.guarantee) + " ";
                            }
                        }
                        if (pricePolicie.guaranteeType == 2) {
                            guaranteeType = getString(R.string.prepay);
                        }
                        String cancelType = model.pricePolicies.get(i).cancelType;
                        guarantee.setText(cancelType + " " + guaranteeType);

                        if (pricePolicie.breakfast == null) {
                            // A null breakfast is replaced on the policy object itself, so later
                            // screens also see the replacement.
                            pricePolicie.breakfast = "无";
                        }
                        breakfast.setText(pricePolicie.breakfast);

                                        SpannableString ss;
                                        // For several nights avgPrice is shown, otherwise the
                                        // first sale price. A fractional value keeps at most two
                                        // decimals by cutting the text, not by rounding: 123.456
                                        // becomes "123.45" and 99.5 stays "99.5". A whole value
                                        // such as 200.0 shows as "200".
                                        if(condition.checkDays>1){
                                            if (isDecimal(Float.valueOf(pricePolicie.avgPrice))) {
                                        String price = pricePolicie.avgPrice + "";
                                        String newPrice = price.substring(price.indexOf("."), price.length());
                                        if (newPrice.length() > 2)
                                            newPrice = String.valueOf((int) (pricePolicie.avgPrice)) + newPrice.substring(0, 3);
                                        else
                                            newPrice = pricePolicie.avgPrice + "";
                                        ss = new SpannableString(getString(R.string.rmb) + newPrice);
                                    } else {
                                        ss = new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.avgPrice));
                                    }

                                }else {

                                            String price = pricePolicie.priceInfo.get(0).salePrice + "";
                                            String newPrice = price.substring(price.indexOf("."), price.length());
                                            if (newPrice.length() > 2)
                                                newPrice = String.valueOf((int) (pricePolicie.priceInfo.get(0).salePrice)) + newPrice.substring(0, 3);
                                            else
                                                newPrice = pricePolicie.priceInfo.get(0).salePrice + "";

                                            if (isDecimal(pricePolicie.priceInfo.get(0).salePrice)) {
                                                ss = new SpannableString(getString(R.string.rmb) + newPrice);
                                            } else {
                                                ss = new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.priceInfo.get(0).salePrice));
                                            }
                                        }
                        String newPriceText = ss.toString();
                        payBtn.setText(newPriceText);

                        payBtn.setTag(model);
                        payBtn.setTag(R.id.tag_police, pricePolicie);

                        // Sub-rows set only the policy's index; model.position is assigned only in
                        // the single-row branch.
                        pricePolicie.index = smallToomCount;
                        // The pay button acts only when isCanBook is 0. It carries the room as its
                        // plain tag and the policy under R.id.tag_police, and both are read back
                        // on click.
                        payBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HotelsRoomPricePolicie policies = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);
                                if (policies.isCanBook == 0) {
                                    HotelRoomModel roomModel = (HotelRoomModel) view.getTag();
                                    showSelectType(roomModel, policies, payBtn);
                                }
                            }
                        });

                        convertView.setTag(model);
                        // Tapping elsewhere on the row opens the room info dialog for this room
                        // and policy.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HotelRoomModel model = (HotelRoomModel) view.getTag();
                                showHotelInfoDialog(model, pricePolicie);
                            }
                        });

                        // A non-zero isCanBook grays the button and relabels it; the click handler
                        // already ignores such policies.
                        if (pricePolicie.isCanBook != 0) {
                            payBtn.setColor(getResources().getColor(R.color.gray_9));
                            payBtn.setText("订完");
                        }

                        roomTotal = roomTotal + 1;
                        smallToomCount++;
                        roomLinearLayout.addView(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                    }

                } else {

                    // A full row repeats the room name, bed, breakfast and broadband details,
                    // because there is no title row above it.
                    View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item, null, false);
                    final TextView roomName = (TextView) convertView.findViewById(R.id.room_name);
                    final TextView bedType = (TextView) convertView.findViewById(R.id.bed_type);
                    TextView guarantee = (TextView) convertView.findViewById(R.id.guarantee);
                    TextView roomInfo = (TextView) convertView.findViewById(R.id.room_info);
                    final PaperButton payBtn = (PaperButton) convertView.findViewById(R.id.pay_btn);
                    final String roomNameText = model.roomName;
                    roomName.setText(roomNameText);
                    roomInfo.setText(pricePolicie.policyName);

                    SpannableString ss;
                    if(condition.checkDays>1){
                        // Same price formatting as for sub-rows: 123.456 shows as "123.45" and
                        // 200.0 as "200".
                        if (isDecimal(Float.valueOf(pricePolicie.avgPrice))) {
                            String price = pricePolicie.avgPrice + "";
                            String newPrice = price.substring(price.indexOf("."), price.length());
                            if (newPrice.length() > 2)
                                newPrice = String.valueOf((int) (pricePolicie.avgPrice)) + newPrice.substring(0, 3);
                            else
                                newPrice = pricePolicie.avgPrice + "";
                            ss = new SpannableString(getString(R.string.rmb) + newPrice);
                        } else {
                            ss = new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.avgPrice));
                        }

                    }else {

                        if (isDecimal(pricePolicie.priceInfo.get(0).salePrice)) {

                            String price = pricePolicie.priceInfo.get(0).salePrice + "";
                            String newPrice = price.substring(price.indexOf("."), price.length());
                            if (newPrice.length() > 2)
                                newPrice = String.valueOf((int) (pricePolicie.priceInfo.get(0).salePrice)) + newPrice.substring(0, 3);
                            else
                                newPrice = pricePolicie.priceInfo.get(0).salePrice + "";

                            ss = new SpannableString(getString(R.string.rmb) + newPrice);
                        } else {
                            ss = new SpannableString(getString(R.string.rmb) + String.valueOf((int) pricePolicie.priceInfo.get(0).salePrice));
                        }
                    }
                    String newPriceText = ss.toString();
                    payBtn.setText(newPriceText);

                    String guaranteeType = "";
                    if (!condition.isPrePay) {
                        if (pricePolicie.guaranteeType == 1) {
                            guaranteeType = getString(R.string.guarantee) + " ";
                        }
                    }

                    if (pricePolicie.guaranteeType == 2) {
                        guaranteeType = getString(R.string.prepay);
                    }

                    String cancelType = pricePolicie.cancelType;
                    guarantee.setText(cancelType + " " + guaranteeType);

                    if (pricePolicie.breakfast == null) {
                        pricePolicie.breakfast = "无";
                    }

                    if (guarantee.getText().equals("")) {
                        guarantee.setVisibility(View.GONE);

                        bedType.setText(getString(R.string.hotel_bed_type) + model.bed + "" + getString(R.string.hotel_breakfast) + pricePolicie.breakfast + "  " + getString(R.string.hotel_broadband) + model.broadbandDesc);
                    } else {
                        bedType.setText(getString(R.string.hotel_bed_type) + model.bed + " " + getString(R.string.hotel_breakfast) + pricePolicie.breakfast + " " + getString(R.string.hotel_broadband) + model.broadbandDesc);
                    }

                    convertView.setTag(model);

                    // Both values equal this row's child index, which lets checkRoomStatus disable
                    // either the room's row or the policy's row later.
                    model.position = roomTotal;
                    pricePolicie.index = smallToomCount;

                    payBtn.setTag(model);
                    payBtn.setTag(R.id.tag_police, pricePolicie);

                    payBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelsRoomPricePolicie policies = (HotelsRoomPricePolicie) view.getTag(R.id.tag_police);

                            if (policies.isCanBook == 0) {
                                HotelRoomModel model = (HotelRoomModel) view.getTag();
                                showSelectType(model, policies, payBtn);
                            }
                        }
                    });


                    if (pricePolicie.isCanBook != 0) {
                        payBtn.setColor(getResources().getColor(R.color.gray_9));
                        payBtn.setText("订完");
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HotelRoomModel model = (HotelRoomModel) view.getTag();
                            showHotelInfoDialog(model, pricePolicie);
                        }
                    });


                    roomTotal = roomTotal + 1;
                    smallToomCount++;
                    roomLinearLayout.addView(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            }
        }

        // The guarantee footer is appended after all rows and is not counted in the index
        // counters.
        if (hasGuaranteeRoom) {
            View footer = getLayoutInflater().inflate(R.layout.hotel_room_footer, null);
            roomLinearLayout.addView(footer);
        }
        // Runs after every rebuild, including a rebuild triggered by toggling a title.
        showAroundLayout();
    }

    /**
     * Adds the collapsible header for a multi-policy room: the arrow points up when expanded and
     * down when collapsed. Tapping it flips isShowRoom and rebuilds the whole list with the same
     * data and footer flag. It advances roomTotal itself, while the caller advances smallToomCount
     * for the same row.
     */
    public void addHotelRoomTitle(final HotelRoomModel model, final ArrayList<HotelRoomModel> data, final boolean hasGuaranteeRoom) {

        View convertView = getLayoutInflater().inflate(R.layout.hotel_room_item_titile, null, false);
        TextView roomName = (TextView) convertView.findViewById(R.id.room_name);
        TextView bedType = (TextView) convertView.findViewById(R.id.bed_type);
        ImageView arrowImg = (ImageView) convertView.findViewById(R.id.arrow_room_item);

        bedType.setMaxLines(1);

        roomName.setText(model.roomName);
        bedType.setText(getString(R.string.hotel_bed_type) + model.bed + " " + model.addBedDesc + " " + model.broadbandDesc + HotelHelper.getSmokingStr(getApplicationContext(), model.noSmoking));

        if (model.isShowRoom) {
            arrowImg.setImageDrawable(getResources().getDrawable(R.drawable.room_item_arrow_up));
        } else {
            arrowImg.setImageDrawable(getResources().getDrawable(R.drawable.room_item_arrow_down));
        }
        convertView.setTag(model);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotelRoomModel model = (HotelRoomModel) view.getTag();
                model.isShowRoom = !model.isShowRoom;
                addRoomLinearLayout(data, hasGuaranteeRoom);
            }
        });

        roomTotal = roomTotal + 1;
        roomLinearLayout.addView(convertView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void showAroundLayout() {
        String flag = getIntent().getStringExtra("flag");
        // The nearby entry is hidden when this screen was opened from HotelAroundActivity or for a
        // bus hotel, and shown otherwise. This reads condition.isBusHotel, so it needs a
        // condition.
        if ("HotelAroundActivity".equals(flag) || condition.isBusHotel) {
            findViewById(R.id.hotel_round).setVisibility(View.GONE);
        } else {
            findViewById(R.id.hotel_round).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shows the room details dialog and keeps it in roomDialogFragment so a price change can close
     * it. The hotel id is resolved the same way as in onCreate. Confirming in the dialog continues
     * with showSelectType, using the dialog's pay button.
     */
    public void showHotelInfoDialog(final HotelRoomModel model, final HotelsRoomPricePolicie pricePolicie) {
        roomDialogFragment = new HotelRoomDialogFragment();
        roomDialogFragment.setData(model);
        roomDialogFragment.setCondition(condition, pricePolicie);
        if ("HotelAroundActivity".equals(getIntent().getStringExtra("flag"))) {
            roomDialogFragment.setIdTC(Integer.parseInt(getIntent().getStringExtra("id")));
        } else {
            roomDialogFragment.setIdTC(getIntent().getIntExtra("id", 0));
        }

        roomDialogFragment.setOnConfirmedListener(new HotelRoomDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(HotelRoomModel room, HotelsRoomPricePolicie policie, PaperButton payBtn) {
                showSelectType(model, policie, payBtn);
            }
        });
        roomDialogFragment.show(getFragmentManager(), "");
    }

    /**
     * Checks two booking rules before the room check; breaking either shows a dialog that offers
     * to change dates, and the method stops there. With advDays 3, today the 1st and check-in on
     * the 3rd, preDays is 2, so it stops. With a non-zero continuousType, a 1-night stay against
     * continuousDays 2 also stops. Passing both stores the policy in condition.pricePolicie for
     * checkRoomStatus; policies whose isCanBook is not 0 are ignored.
     */
    public void showSelectType(HotelRoomModel roomModel, HotelsRoomPricePolicie policies, final PaperButton payBtn) {
        if (policies.isCanBook == 0) {
            int advDays = policies.advDays;
            if (advDays > 0) {
                DateTime today = DateUtils.getCurrentDate();
                int preDays = today.numDaysFrom(condition.checkInDate);
                if (preDays < advDays) {
                    showRoomPolicyDialog(String.format(getString(R.string.hotel_pre_days_tip), advDays));
                    return;
                }
            }

            if (policies.continuousType != 0) {
                int cDays = policies.continuousDays;
                if (condition.checkDays < cDays) {
                    showRoomPolicyDialog(String.format(getString(R.string.hotel_continuous_days_tip), cDays));
                    return;
                }
            }
            condition.pricePolicie = policies;
            checkRoomStatus(roomModel, payBtn, policies);
        }
    }

    /**
     * Shows the travel-type chooser with the policy text from getHotelPolicy and branches on the
     * code returned. 11 and 33 go to the order page with different public and self flags, and 33
     * also clears stored guests. 22 clears guests and opens SelectPolicyActivity with the
     * condition and room. Any other code only closes the chooser. It uses the support fragment
     * manager, unlike this class's other dialogs.
     */
    public void showSelectTravelTypeFragment(final HotelRoomModel roomModel, final HotelsRoomPricePolicie policies) {

        final SelectTravelTypeFragment fragment = new SelectTravelTypeFragment();
        fragment.setSelfPolicyDesc(condition.policyText, 1);
        fragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(int type) {
                fragment.dismiss();
                switch (type) {
                    case 11:
                        //本人因公出差
                        condition.isForPublic = true;
                        condition.isForSelf = true;
                        toOrderDetail(roomModel, policies);
                        break;
                    case 22:
                        //为他人因公出差
                        condition.isForPublic = true;
                        condition.isForSelf = false;
                        GuestKeeper.getInstance().guests.clear();
                        Intent intent = new Intent(getApplicationContext(), SelectPolicyActivity.class);
                        intent.putExtra("businessType", 1);
                        intent.putExtra("orderType", condition.isForPublic);
                        intent.putExtra("condition", condition);
                        intent.putExtra("classModel", roomModel);
                        intent.putExtra("id", hotelId);
                        intent.putExtra("name", hotelName);
                        intent.putExtra("hotelImage", hotelImage);
                        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
                        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
                        intent.putExtra("type_color", 11);
                        startActivity(intent);
                        break;
                    case 33:
                        //个人因私出差
                        GuestKeeper.getInstance().guests.clear();
                        condition.isForPublic = false;
                        toOrderDetail(roomModel, policies);
                        break;
                    default:
                        break;
                }
            }
        });
        fragment.show(getSupportFragmentManager(), "");
    }


    /**
     * Confirming reopens the date picker so the stay can be changed to meet the rule in the
     * message.
     */
    private void showRoomPolicyDialog(String msg) {
        RoomPolicyDialog dialog = new RoomPolicyDialog();
        dialog.setMessage(msg);
        dialog.setOnSelectDoneListener(new RoomPolicyDialog.OnSelectDoneListener() {
            @Override
            public void onSelectDone() {
                //修改入住时间
                addDatePicker();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Builds the order Intent. For stays over one night, the first sale price is overwritten with
     * avgPrice before the comparison, and that change remains on the policy object. The policy
     * ceiling and the saved policy response are added only for public trips with a policy whose
     * price exceeds policyMaxPrice: 500 against a maximum of 400 adds them, while 400 does not.
     */
    public void toFillOrderPage(HotelRoomModel model, HotelsRoomPricePolicie policies) {
        Intent intent = new Intent(this, HotelOrderActivity.class);
        intent.putExtra("room", model);
        intent.putExtra("roomPolice", policies);
        intent.putExtra("id", hotelId);
        intent.putExtra("name", hotelName);
        intent.putExtra("condition", condition);
        intent.putExtra("hotelImage", hotelImage);
        intent.putExtra("idTC", getIntent().getIntExtra("idTC", 0));
        if(condition.checkDays > 1){
            policies.priceInfo.get(0).salePrice = Float.valueOf(policies.avgPrice);
        }
        if(condition.isForPublic && condition.hasPolicy && policies.priceInfo.get(0).salePrice>condition.policyMaxPrice){
            intent.putExtra("policyPrice",condition.policyMaxPrice);
            intent.putExtra("corpPolicyResponse",(Serializable) corpPolicyResponse);
        }
        startActivity(intent);
    }

    private void showErrorDialog(String msg) {
        // Shown for check states 2, 4 and 5 with the text from getStatusMsg.
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * Maps check state codes 1 to 5 to their message; any other code gives an empty string.
     */
    public String getStatusMsg(int code) {
        String statusString = "";
        switch (code) {
            case 1:
                statusString = "房态无变化";
                break;
            case 2:
                statusString = "房型已下架";
                break;
            case 3:
                statusString = "房型价格变动";
                break;
            case 4:
                statusString = "预定时间段内缺少房型售卖信息";
                break;
            case 5:
                statusString = "满房";
                break;
            default:
                break;
        }

        return statusString;
    }

    /**
     * True when the float has a fractional part: 12.5 casts to 12, leaving 0.5, so the result is
     * true, while 12.0 leaves 0 and gives false. The cast truncates toward zero, so -3.5 also
     * returns true.
     */
    public boolean isDecimal(float number) {
        int integer = (int) number;
        float newNumber = integer;
        boolean isDec;
        if (0.0f == number - newNumber) {
            isDec = false;
        } else {
            isDec = true;
        }
        return isDec;
    }

    /**
     * Only forwards to toFillOrderPage; both travel-type branches that book directly go through
     * here.
     */
    public void toOrderDetail(HotelRoomModel model, HotelsRoomPricePolicie pricePolicie) {
        toFillOrderPage(model, pricePolicie);
    }

}
