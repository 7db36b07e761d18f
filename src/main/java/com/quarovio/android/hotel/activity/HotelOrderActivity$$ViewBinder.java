/*
 * Wires an order screen of type T to its layout. bind looks up each view the screen uses by
 * resource id, casts it where needed, and stores it in a field of the target. It also attaches
 * click handlers that forward to target methods, and unbind later clears the same fields. The two
 * methods keep no state of their own, so every reference lives on the target. The ButterKnife
 * runtime calls bind once the layout is in place, passing a Finder and a source that locate the
 * views, and calls unbind when the screen releases them; any lookup that finds no view makes bind
 * fail at that point.
 */
package com.quarovio.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

/**
 * The type parameter ties this binder to HotelOrderActivity and its subclasses, so every field and
 * method it touches must be reachable from this package rather than private.
 */
public class HotelOrderActivity$$ViewBinder<T extends com.quarovio.android.hotel.activity.HotelOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups top to bottom and stops at the first failure, which leaves the fields after a
   * missing view unset. finder and target are final because the anonymous click listeners below
   * capture target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each value is consumed by the following line before the next lookup
    // overwrites it.
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field in that error, so it should follow the field name when the field is renamed.
    view = finder.findRequiredView(source, R.id.hotel_image, "field 'hotelImageView'");
    // castView converts the found view to the field's declared type and reports the same
    // description if the view is of another class.
    target.hotelImageView = finder.castView(view, R.id.hotel_image, "field 'hotelImageView'");
    view = finder.findRequiredView(source, R.id.consumer_list, "field 'consumerList'");
    target.consumerList = finder.castView(view, R.id.consumer_list, "field 'consumerList'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTimeText'");
    target.arriveTimeText = finder.castView(view, R.id.arrive_time, "field 'arriveTimeText'");
    view = finder.findRequiredView(source, R.id.room_count, "field 'roomCountText'");
    target.roomCountText = finder.castView(view, R.id.room_count, "field 'roomCountText'");
    view = finder.findRequiredView(source, R.id.contactor_name, "field 'contactTextName'");
    target.contactTextName = finder.castView(view, R.id.contactor_name, "field 'contactTextName'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'contactTextPhone'");
    target.contactTextPhone = finder.castView(view, R.id.contactor_phone, "field 'contactTextPhone'");
    view = finder.findRequiredView(source, R.id.contactor_pic, "field 'contactPic'");
    target.contactPic = finder.castView(view, R.id.contactor_pic, "field 'contactPic'");
    view = finder.findRequiredView(source, R.id.guarantee_desc, "field 'guaranteeText'");
    target.guaranteeText = finder.castView(view, R.id.guarantee_desc, "field 'guaranteeText'");
    view = finder.findRequiredView(source, R.id.dc_layout, "field 'dcLayout'");
    target.dcLayout = finder.castView(view, R.id.dc_layout, "field 'dcLayout'");
    view = finder.findRequiredView(source, R.id.guarantee_amount, "field 'guaranteeAmount'");
    target.guaranteeAmount = finder.castView(view, R.id.guarantee_amount, "field 'guaranteeAmount'");
    view = finder.findRequiredView(source, R.id.guarantee_layout, "field 'guaranteeLayout'");
    // Assigned without castView, so this field takes the view whatever its class; the same holds
    // for addBtn, the two guarantee lines, reasonLayout, placeHolderView and mLayoutTripPurpose.
    target.guaranteeLayout = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.hotel_name, "field 'hotelName'");
    target.hotelName = finder.castView(view, R.id.hotel_name, "field 'hotelName'");
    view = finder.findRequiredView(source, R.id.date, "field 'checkDate'");
    target.checkDate = finder.castView(view, R.id.date, "field 'checkDate'");
    view = finder.findRequiredView(source, R.id.stay_night, "field 'stayNight'");
    target.stayNight = finder.castView(view, R.id.stay_night, "field 'stayNight'");
    view = finder.findRequiredView(source, R.id.room, "field 'roomText'");
    target.roomText = finder.castView(view, R.id.room, "field 'roomText'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceText'");
    target.priceText = finder.castView(view, R.id.price, "field 'priceText'");
    view = finder.findRequiredView(source, R.id.service_fee_layout, "field 'serviceFeeLayout'");
    target.serviceFeeLayout = finder.castView(view, R.id.service_fee_layout, "field 'serviceFeeLayout'");
    // One lookup serves both a field and a click handler, which is why the description names both;
    // a missing edit_btn fails for the pair.
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'addBtn' and method 'submit5'");
    target.addBtn = view;
    // The listener must be attached here, before the next lookup overwrites view.
    // DebouncingOnClickListener drops a click that arrives while a previous debounced click is
    // still being handled, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // The clicked view is dropped because submit5 takes no arguments.
        target.submit5();
      }
    });
    view = finder.findRequiredView(source, R.id.guarantee_rule_line, "field 'guaranteeRuleLine'");
    target.guaranteeRuleLine = view;
    view = finder.findRequiredView(source, R.id.guarantee_desc_line, "field 'guaranteeDescLine'");
    target.guaranteeDescLine = view;
    view = finder.findRequiredView(source, R.id.server_fee_price, "field 'serviceFeeText'");
    target.serviceFeeText = finder.castView(view, R.id.server_fee_price, "field 'serviceFeeText'");
    view = finder.findRequiredView(source, R.id.price_text, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price_text, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.spinner_price_reason, "field 'priceSpinner'");
    target.priceSpinner = finder.castView(view, R.id.spinner_price_reason, "field 'priceSpinner'");
    view = finder.findRequiredView(source, R.id.spinner_bank, "field 'mSpinnerBank'");
    target.mSpinnerBank = finder.castView(view, R.id.spinner_bank, "field 'mSpinnerBank'");
    view = finder.findRequiredView(source, R.id.reason_card_view, "field 'reasonLayout'");
    target.reasonLayout = view;
    view = finder.findRequiredView(source, R.id.validity_text, "field 'mValidityDate'");
    target.mValidityDate = finder.castView(view, R.id.validity_text, "field 'mValidityDate'");
    view = finder.findRequiredView(source, R.id.card_number_text, "field 'mCardNumber'");
    target.mCardNumber = finder.castView(view, R.id.card_number_text, "field 'mCardNumber'");
    view = finder.findRequiredView(source, R.id.cvv_text, "field 'mCVVText'");
    target.mCVVText = finder.castView(view, R.id.cvv_text, "field 'mCVVText'");
    view = finder.findRequiredView(source, R.id.card_holder_name, "field 'mCardHolderName'");
    target.mCardHolderName = finder.castView(view, R.id.card_holder_name, "field 'mCardHolderName'");
    view = finder.findRequiredView(source, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
    target.mCardHolderMobile = finder.castView(view, R.id.card_holder_mobile_text, "field 'mCardHolderMobile'");
    view = finder.findRequiredView(source, R.id.holder_id_text, "field 'mCardHolderId'");
    target.mCardHolderId = finder.castView(view, R.id.holder_id_text, "field 'mCardHolderId'");
    view = finder.findRequiredView(source, R.id.cancel_rule, "field 'mCancelRuleText'");
    target.mCancelRuleText = finder.castView(view, R.id.cancel_rule, "field 'mCancelRuleText'");
    view = finder.findRequiredView(source, R.id.cost_leader_list, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_leader_list, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.hotel_cost_leader_layout, "field 'mHotelLeaderLayout'");
    target.mHotelLeaderLayout = finder.castView(view, R.id.hotel_cost_leader_layout, "field 'mHotelLeaderLayout'");
    // The submit button is cast to the field type and also given a click handler from the same
    // lookup.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit4'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        // Unlike the other handlers, submit4 receives the clicked view, which here is the submit
        // button itself.
        target.submit4(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    view = finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkOneInput = finder.castView(view, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    view = finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkTwoInput = finder.castView(view, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    view = finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.remarkThreeInput = finder.castView(view, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    view = finder.findRequiredView(source, R.id.modify_passenger_container, "field 'modifyPassengerLayout'");
    target.modifyPassengerLayout = finder.castView(view, R.id.modify_passenger_container, "field 'modifyPassengerLayout'");
    view = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
    target.placeHolderView = view;
    view = finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'");
    target.mTvPassengerHint = finder.castView(view, R.id.passenger_hint, "field 'mTvPassengerHint'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'");
    target.checkApprovalTips = finder.castView(view, R.id.check_approval_tips, "field 'checkApprovalTips'");
    view = finder.findRequiredView(source, R.id.hotel_trip_purpose_layout, "field 'mLayoutTripPurpose'");
    target.mLayoutTripPurpose = view;
    view = finder.findRequiredView(source, R.id.trip_purpose_text, "field 'mTvTripPurpose' and method 'selectPurpose'");
    target.mTvTripPurpose = finder.castView(view, R.id.trip_purpose_text, "field 'mTvTripPurpose'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.selectPurpose();
      }
    });
    view = finder.findRequiredView(source, R.id.hotel_trip_remark, "field 'mEtTripRemark'");
    target.mEtTripRemark = finder.castView(view, R.id.hotel_trip_remark, "field 'mEtTripRemark'");
    // The room requirement layout is both stored and made clickable, with taps going to
    // toRequirePage; roomRequireText below is a separate view with its own field.
    view = finder.findRequiredView(source, R.id.room_require_layout, "field 'roomRequireLayout' and method 'toRequirePage'");
    target.roomRequireLayout = finder.castView(view, R.id.room_require_layout, "field 'roomRequireLayout'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toRequirePage();
      }
    });
    view = finder.findRequiredView(source, R.id.room_require, "field 'roomRequireText'");
    target.roomRequireText = finder.castView(view, R.id.room_require, "field 'roomRequireText'");
    // From here on, views are looked up only to attach a click handler and are kept in no field,
    // so unbind has nothing to clear for them. These lookups are still required and fail if a view
    // is absent.
    view = finder.findRequiredView(source, R.id.arrive_time_layout, "method 'submit1'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.room_count_layout, "method 'submit2'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit2();
      }
    });
    // Taps on the contact layout call submit3; the contact name, phone and picture views are
    // separate fields bound above.
    view = finder.findRequiredView(source, R.id.contactor_layout, "method 'submit3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit3();
      }
    });
    // Taps on the validity layout call submit6, while mValidityDate above holds a separately bound
    // view.
    view = finder.findRequiredView(source, R.id.validity_layout, "method 'submit6'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit6();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the target holds no view
   * references afterwards. Click listeners set in bind are not removed and stay on their views. A
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.hotelImageView = null;
    target.consumerList = null;
    target.arriveTimeText = null;
    target.roomCountText = null;
    target.contactTextName = null;
    target.contactTextPhone = null;
    target.contactPic = null;
    target.guaranteeText = null;
    target.dcLayout = null;
    target.guaranteeAmount = null;
    target.guaranteeLayout = null;
    target.amountText = null;
    target.mScrollView = null;
    target.hotelName = null;
    target.checkDate = null;
    target.stayNight = null;
    target.roomText = null;
    target.priceText = null;
    target.serviceFeeLayout = null;
    // addBtn and mButton are cleared like the rest, while the four click-only views have no field
    // to clear.
    target.addBtn = null;
    target.guaranteeRuleLine = null;
    target.guaranteeDescLine = null;
    target.serviceFeeText = null;
    target.priceTextView = null;
    target.priceSpinner = null;
    target.mSpinnerBank = null;
    target.reasonLayout = null;
    target.mValidityDate = null;
    target.mCardNumber = null;
    target.mCVVText = null;
    target.mCardHolderName = null;
    target.mCardHolderMobile = null;
    target.mCardHolderId = null;
    target.mCancelRuleText = null;
    target.mLayoutLeader = null;
    target.mHotelLeaderLayout = null;
    target.mButton = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.modifyPassengerLayout = null;
    target.placeHolderView = null;
    target.mTvPassengerHint = null;
    target.phoneLayout = null;
    target.checkApprovalTips = null;
    target.mLayoutTripPurpose = null;
    target.mTvTripPurpose = null;
    target.mEtTripRemark = null;
    target.roomRequireLayout = null;
    target.roomRequireText = null;
  }
}
