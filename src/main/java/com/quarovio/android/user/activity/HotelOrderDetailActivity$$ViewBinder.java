/*
 * Connects HotelOrderDetailActivity's fields and click handlers to the views of its inflated
 * layout, and releases the fields again. bind looks up each view by resource id through the
 * supplied Finder, casts it to the field's declared type and stores it on the target. For five
 * views it also attaches a click listener that forwards to a method on the target. unbind only
 * clears the fields. bind needs the layout to be in place first: in the activity,
 * ButterKnife.bind(this) follows setContentView in onCreate, and every later field read depends on
 * that order.
 */
package com.quarovio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;

/**
 * The type parameter lets one binder serve the activity or any subclass of it, because every
 * assignment goes through fields that target inherits.
 */
public class HotelOrderDetailActivity$$ViewBinder<T extends com.quarovio.android.user.activity.HotelOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the Finder searches, here the activity whose content view was just set. Every
   * lookup is required. findRequiredView throws if the id is absent from the layout, and castView
   * throws if the found view is not of the field's type. So a layout edit that drops or retypes a
   * view fails here, not later on a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The reuse is harmless because each listener is
    // attached before the next lookup and calls through target, not through this variable.
    View view;
    // The third argument is only used to build the exception message. A wrong name there changes
    // the message text, not which field is bound.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'mTvHotelName'");
    target.mTvHotelName = finder.castView(view, R.id.hotel_name, "field 'mTvHotelName'");
    view = finder.findRequiredView(source, R.id.hotel_time, "field 'mTvHotelTime'");
    target.mTvHotelTime = finder.castView(view, R.id.hotel_time, "field 'mTvHotelTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvCheckDate'");
    target.mTvCheckDate = finder.castView(view, R.id.date, "field 'mTvCheckDate'");
    view = finder.findRequiredView(source, R.id.nights, "field 'mTvNights'");
    target.mTvNights = finder.castView(view, R.id.nights, "field 'mTvNights'");
    view = finder.findRequiredView(source, R.id.room_name, "field 'mTvRoomName'");
    target.mTvRoomName = finder.castView(view, R.id.room_name, "field 'mTvRoomName'");
    view = finder.findRequiredView(source, R.id.room_number, "field 'mTvRoomNum'");
    target.mTvRoomNum = finder.castView(view, R.id.room_number, "field 'mTvRoomNum'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContactText'");
    target.mTvContactText = finder.castView(view, R.id.contactor, "field 'mTvContactText'");
    view = finder.findRequiredView(source, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    target.mTvContactorMobile = finder.castView(view, R.id.contactor_mobile, "field 'mTvContactorMobile'");
    view = finder.findRequiredView(source, R.id.service_fee_title, "field 'mTvServiceFeeTitle'");
    target.mTvServiceFeeTitle = finder.castView(view, R.id.service_fee_title, "field 'mTvServiceFeeTitle'");
    view = finder.findRequiredView(source, R.id.service_fee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.service_fee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    target.mTvOrderCreateTime = finder.castView(view, R.id.order_create_date, "field 'mTvOrderCreateTime'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.single_price, "field 'mTvsinglePriceDay'");
    target.mTvsinglePriceDay = finder.castView(view, R.id.single_price, "field 'mTvsinglePriceDay'");
    view = finder.findRequiredView(source, R.id.hotel_address, "field 'mTvHotelAddress'");
    target.mTvHotelAddress = finder.castView(view, R.id.hotel_address, "field 'mTvHotelAddress'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'mTvReasonPrice'");
    target.mTvReasonPrice = finder.castView(view, R.id.reason_price, "field 'mTvReasonPrice'");
    // The hotel block is kept as a plain View, so no cast is made. Its description names both the
    // field and the handler because the same lookup serves both.
    view = finder.findRequiredView(source, R.id.hotel_layout, "field 'mVHotel' and method 'toDetailPage'");
    target.mVHotel = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself on a
    // later main-thread pass. This keeps one burst of taps from opening the hotel detail page
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.toDetailPage();
      }
    });
    // payHotel receives the clicked view itself. The activity reads the order from that view's
    // tag, which getHotelOrderDetail sets once the order has loaded.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payHotel'");
    target.mVPayBtn = finder.castView(view, R.id.pay_btn, "field 'mVPayBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.payHotel(p0);
      }
    });
    // cancelHotel takes no argument, so the clicked view is dropped here. The handler opens the
    // cancel-reason dialog.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancelHotel'");
    target.mVCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mVCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancelHotel();
      }
    });
    view = finder.findRequiredView(source, R.id.null_view, "field 'mViewnull'");
    target.mViewnull = view;
    // Only the container is bound. addConsumer in the activity fills it with one inflated row per
    // guest.
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'mLayoutConsumerList'");
    target.mLayoutConsumerList = finder.castView(view, R.id.consumer_list, "field 'mLayoutConsumerList'");
    view = finder.findRequiredView(source, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.hotle_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.hotel_state_layout, "field 'mLayoutState'");
    target.mLayoutState = finder.castView(view, R.id.hotel_state_layout, "field 'mLayoutState'");
    view = finder.findRequiredView(source, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.hotel_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.reason_and_travel_remark_layout, "field 'mZDReasonAndTravelRemarkLayout'");
    target.mZDReasonAndTravelRemarkLayout = finder.castView(view, R.id.reason_and_travel_remark_layout, "field 'mZDReasonAndTravelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.service_fee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOne'");
    target.remarkOne = finder.castView(view, R.id.remarkOne, "field 'remarkOne'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwo'");
    target.remarkTwo = finder.castView(view, R.id.remarkTwo, "field 'remarkTwo'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThree'");
    target.remarkThree = finder.castView(view, R.id.remarkThree, "field 'remarkThree'");
    view = finder.findRequiredView(source, R.id.remark_view, "field 'remarkView'");
    target.remarkView = finder.castView(view, R.id.remark_view, "field 'remarkView'");
    // The phone row gets both a field and a handler. submit4 dials whatever text the phone number
    // view holds at click time.
    view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'submit4'");
    target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit4();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
    target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
    view = finder.findRequiredView(source, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    target.remarkTitleOne = finder.castView(view, R.id.remarkTitle_one, "field 'remarkTitleOne'");
    view = finder.findRequiredView(source, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    target.remarkTitleTwo = finder.castView(view, R.id.remarkTitle_two, "field 'remarkTitleTwo'");
    view = finder.findRequiredView(source, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    target.remarkTitleThree = finder.castView(view, R.id.remarkTitle_three, "field 'remarkTitleThree'");
    // The refresh layout is only stored here. The activity registers itself as its refresh
    // listener in onCreate, after bind has filled this field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.travel_reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.travel_remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.travel_remark_text, "field 'travelRemarkText'");
    view = finder.findRequiredView(source, R.id.hotel_hint, "field 'mTvHotelHint'");
    target.mTvHotelHint = finder.castView(view, R.id.hotel_hint, "field 'mTvHotelHint'");
    view = finder.findRequiredView(source, R.id.breakfast, "field 'mTvBreakfast'");
    target.mTvBreakfast = finder.castView(view, R.id.breakfast, "field 'mTvBreakfast'");
    view = finder.findRequiredView(source, R.id.amount_layout, "field 'mLayoutAmountLayout'");
    target.mLayoutAmountLayout = finder.castView(view, R.id.amount_layout, "field 'mLayoutAmountLayout'");
    // The approval card is bound unconditionally. initData decides whether it is shown from the
    // order's approval flag.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'mZDApprovalLayout'");
    target.mZDApprovalLayout = finder.castView(view, R.id.approval_layout, "field 'mZDApprovalLayout'");
    view = finder.findRequiredView(source, R.id.approval_person, "field 'mTvApprovalPerson'");
    target.mTvApprovalPerson = finder.castView(view, R.id.approval_person, "field 'mTvApprovalPerson'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    view = finder.findRequiredView(source, R.id.room_require_text, "field 'roomRequireText'");
    target.roomRequireText = finder.castView(view, R.id.room_require_text, "field 'roomRequireText'");
    view = finder.findRequiredView(source, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    target.otherRoomRequireText = finder.castView(view, R.id.other_room_require_text, "field 'otherRoomRequireText'");
    view = finder.findRequiredView(source, R.id.status_remind, "field 'remindText'");
    target.remindText = finder.castView(view, R.id.status_remind, "field 'remindText'");
    // This view is bound only for its click handler and has no field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Nulls every bound field so the target no longer holds the views. The listeners set in bind are
   * left on their views.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderAmount = null;
    target.mTvHotelName = null;
    target.mTvHotelTime = null;
    target.mTvCheckDate = null;
    target.mTvNights = null;
    target.mTvRoomName = null;
    target.mTvRoomNum = null;
    target.mTvContactText = null;
    target.mTvContactorMobile = null;
    target.mTvServiceFeeTitle = null;
    target.mTvServiceFee = null;
    target.mTvOrderCreateTime = null;
    target.mTvArriveTime = null;
    target.mTvsinglePriceDay = null;
    target.mTvHotelAddress = null;
    target.mTvReasonPrice = null;
    target.mVHotel = null;
    target.mVPayBtn = null;
    target.mVCancelBtn = null;
    target.mViewnull = null;
    target.mLayoutConsumerList = null;
    target.mLayoutCost = null;
    target.mLayoutState = null;
    target.mLayoutUserInfo = null;
    target.mLayoutReason = null;
    target.mZDReasonAndTravelRemarkLayout = null;
    target.mLayoutServiceFee = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.mHotelPhoneLayout = null;
    target.mPhoneNumberText = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvHotelHint = null;
    target.mTvBreakfast = null;
    target.mLayoutAmountLayout = null;
    target.mZDApprovalLayout = null;
    target.mTvApprovalPerson = null;
    target.mTvApprovalStatus = null;
    target.roomRequireText = null;
    target.otherRoomRequireText = null;
    target.remindText = null;
  }
}
