/*
 * Looks up each view of the order detail screen by its resource id and stores it in the matching
 * field of a TaxiOrderDetailActivity, then wires three of those views to the activity's payTaxi,
 * cancelTaxi and callDriver methods. bind is called with the activity as target and a Finder plus
 * source object to search, and unbind later sets each of the same fields back to null. Each id is
 * fetched with findRequiredView, so a layout missing any of them fails binding with a message
 * naming the field, and castView then checks the view against the declared field type.
 */
package com.quarovio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;

/**
 * The type parameter lets the same binder serve TaxiOrderDetailActivity or any subclass; the
 * fields are assigned directly from this class, so they cannot be private in the activity.
 */
public class TaxiOrderDetailActivity$$ViewBinder<T extends TaxiOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup searches source for a view that already exists, so this must run after the
   * activity's content view is set; the single view variable is reused for each lookup and cast in
   * turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error raised when the id is absent or the view has the
    // wrong type, so it should keep naming the field it fills.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    target.mTvOrderCreateDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateDate'");
    view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLoc'");
    target.mTvStartLoc = finder.castView(view, R.id.start_loc, "field 'mTvStartLoc'");
    view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLoc'");
    target.mTvDestLoc = finder.castView(view, R.id.dest_loc, "field 'mTvDestLoc'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    target.mTvDriverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'mTvDriverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_star, "field 'mTvDriverStar'");
    target.mTvDriverStar = finder.castView(view, R.id.driver_star, "field 'mTvDriverStar'");
    view = finder.findRequiredView(source, R.id.driver_model, "field 'mTvDriverModel'");
    target.mTvDriverModel = finder.castView(view, R.id.driver_model, "field 'mTvDriverModel'");
    view = finder.findRequiredView(source, R.id.carLabaring, "field 'mTvCarLabaring'");
    target.mTvCarLabaring = finder.castView(view, R.id.carLabaring, "field 'mTvCarLabaring'");
    view = finder.findRequiredView(source, R.id.booking_username, "field 'mTvBookingUsername'");
    target.mTvBookingUsername = finder.castView(view, R.id.booking_username, "field 'mTvBookingUsername'");
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvCostCenter = finder.castView(view, R.id.cost_center, "field 'mTvCostCenter'");
    view = finder.findRequiredView(source, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    target.mTvDriverCarLabaring = finder.castView(view, R.id.driver_carLabaring, "field 'mTvDriverCarLabaring'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTvDriverPhone'");
    target.mTvDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTvDriverPhone'");
    view = finder.findRequiredView(source, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    target.mTvCostCenterTitle = finder.castView(view, R.id.cost_center_title, "field 'mTvCostCenterTitle'");
    view = finder.findRequiredView(source, R.id.actual_start_time, "field 'mTvActualStartTime'");
    target.mTvActualStartTime = finder.castView(view, R.id.actual_start_time, "field 'mTvActualStartTime'");
    view = finder.findRequiredView(source, R.id.actual_end_time, "field 'mTvActualEndTime'");
    target.mTvActualEndTime = finder.castView(view, R.id.actual_end_time, "field 'mTvActualEndTime'");
    view = finder.findRequiredView(source, R.id.actual_distance, "field 'mTvActualDistance'");
    target.mTvActualDistance = finder.castView(view, R.id.actual_distance, "field 'mTvActualDistance'");
    view = finder.findRequiredView(source, R.id.actual_time, "field 'mTvActualTime'");
    target.mTvActualTime = finder.castView(view, R.id.actual_time, "field 'mTvActualTime'");
    // Fields declared as plain View take the found view as it is, with no castView check, because
    // any view fits that type.
    view = finder.findRequiredView(source, R.id.driver_layout, "field 'mVDriverLayout'");
    target.mVDriverLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_btn, "field 'mVDissentBtn'");
    target.mVDissentBtn = view;
    view = finder.findRequiredView(source, R.id.order_fee_layout, "field 'mVOrderFeeLayout'");
    target.mVOrderFeeLayout = view;
    view = finder.findRequiredView(source, R.id.dissent_layout, "field 'mVDissentLayout'");
    target.mVDissentLayout = view;
    view = finder.findRequiredView(source, R.id.booking_time_layout, "field 'mVBookingTimeLayout'");
    target.mVBookingTimeLayout = view;
    view = finder.findRequiredView(source, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    target.mLayoutDiverInfo = finder.castView(view, R.id.taxi_diver_info_layout, "field 'mLayoutDiverInfo'");
    view = finder.findRequiredView(source, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    target.mLayoutBookingUsername = finder.castView(view, R.id.booking_username_layout, "field 'mLayoutBookingUsername'");
    view = finder.findRequiredView(source, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    target.mLayoutadjustFee = finder.castView(view, R.id.adjust_fee_layout, "field 'mLayoutadjustFee'");
    view = finder.findRequiredView(source, R.id.time_layout, "field 'mLayoutTime'");
    target.mLayoutTime = finder.castView(view, R.id.time_layout, "field 'mLayoutTime'");
    view = finder.findRequiredView(source, R.id.distance_layout, "field 'mLayoutDistance'");
    target.mLayoutDistance = finder.castView(view, R.id.distance_layout, "field 'mLayoutDistance'");
    view = finder.findRequiredView(source, R.id.driver_view, "field 'mIDriverPhoto'");
    target.mIDriverPhoto = finder.castView(view, R.id.driver_view, "field 'mIDriverPhoto'");
    // This lookup names both the field and its click method because the pay button serves both;
    // castView gets the field-only description since the cast concerns only the field assignment.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'payTaxi'");
    target.mPayBtn = finder.castView(view, R.id.pay_btn, "field 'mPayBtn'");
    // The listener goes on the found view itself; DebouncingOnClickListener filters rapid repeated
    // clicks before it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // target is captured from bind, so the click runs payTaxi on the activity instance that
          // was bound.
          target.payTaxi();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'cancelTaxi'");
    target.mCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mCancelBtn'");
    // Same wiring as the pay button; cancelTaxi only opens a confirmation dialog, so this click
    // does not by itself send a cancel request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancelTaxi();
        }
      });
    // city and the remark fields follow the same find-then-cast pattern; the remark title and
    // value pairs are later shown or hidden together by initData.
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // Cast to the support library SwipeRefreshLayout; the activity registers itself as its refresh
    // listener in onCreate when no order model was set beforehand.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    // The driver call icon is both an ImageView field and the click source for callDriver.
    view = finder.findRequiredView(source, R.id.call_mobile, "field 'callMobile' and method 'callDriver'");
    target.callMobile = finder.castView(view, R.id.call_mobile, "field 'callMobile'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.callDriver();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.cancel_reason, "field 'cancelReason'");
    target.cancelReason = finder.castView(view, R.id.cancel_reason, "field 'cancelReason'");
    // Bound as a plain View; initData shows it and hides the pay button when the order's
    // isAddPayFailed flag is set.
    view = finder.findRequiredView(source, R.id.company_fail, "field 'companyFailView'");
    target.companyFailView = view;
  }

  /**
   * Clears every field that bind set, in the same order, so the activity no longer holds the
   * views; the click listeners attached in bind stay on the views and keep their reference to
   * target.
   */
  @Override public void unbind(T target) {
    target.mTvOrderId = null;
    target.mTvStatus = null;
    target.mTvOrderCreateDate = null;
    target.mTvStartLoc = null;
    target.mTvDestLoc = null;
    target.mTvDriverName = null;
    target.mTvDriverCarPlate = null;
    target.mTvDriverStar = null;
    target.mTvDriverModel = null;
    target.mTvCarLabaring = null;
    target.mTvBookingUsername = null;
    target.mTvBookingTime = null;
    target.mTvCostCenter = null;
    target.mTvDriverCarLabaring = null;
    target.mTvDriverPhone = null;
    target.mTvCostCenterTitle = null;
    target.mTvActualStartTime = null;
    target.mTvActualEndTime = null;
    target.mTvActualDistance = null;
    target.mTvActualTime = null;
    target.mVDriverLayout = null;
    target.mVDissentBtn = null;
    target.mVOrderFeeLayout = null;
    target.mVDissentLayout = null;
    target.mVBookingTimeLayout = null;
    target.mLayoutDiverInfo = null;
    target.mLayoutBookingUsername = null;
    target.mLayoutadjustFee = null;
    target.mLayoutTime = null;
    target.mLayoutDistance = null;
    target.mIDriverPhoto = null;
    target.mPayBtn = null;
    target.mCancelBtn = null;
    target.city = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.callMobile = null;
    target.phoneLayout = null;
    target.cancelReason = null;
    target.companyFailView = null;
  }
}
