/*
 * Connects a FlightFillOrderActivity instance to the views of its layout and releases them again.
 * bind looks up each required view id in source through the Finder, casts it to the type of the
 * matching target field and stores it. It also attaches click listeners that forward to the
 * activity's handler methods, and unbind later clears the same fields. bind has to run once the
 * layout is in place, because every lookup is required, and unbind lets the activity stop holding
 * the views.
 */
package com.quarovio.android.flight.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * The type parameter lets this binder serve FlightFillOrderActivity or any subclass, since every
 * access goes through fields and methods declared on that activity.
 */
public class FlightFillOrderActivity$$ViewBinder<T extends com.quarovio.android.flight.activity.FlightFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an exception carrying its description string if the id
   * is absent from source, so a layout that drops any one of these ids breaks the whole binding
   * rather than leaving one field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so a listener must be attached before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    // castView casts the found view to the declared type of the target field, and a mismatch fails
    // with the same description, so each field's type and the layout element behind its id must
    // agree.
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.delivery_type, "field 'mTvDelType'");
    target.mTvDelType = finder.castView(view, R.id.delivery_type, "field 'mTvDelType'");
    view = finder.findRequiredView(source, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    target.mTvDeliveryAddress = finder.castView(view, R.id.delivery_address, "field 'mTvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    target.mTvDeliveryMobile = finder.castView(view, R.id.delivery_mobile, "field 'mTvDeliveryMobile'");
    view = finder.findRequiredView(source, R.id.travel_title, "field 'mTvTravelTitle'");
    target.mTvTravelTitle = finder.castView(view, R.id.travel_title, "field 'mTvTravelTitle'");
    view = finder.findRequiredView(source, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    target.mLayoutDeliveryAddressLayout = finder.castView(view, R.id.delivery_address_layout, "field 'mLayoutDeliveryAddressLayout'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'mTvTotalPrice'");
    target.mTvTotalPrice = finder.castView(view, R.id.total_price, "field 'mTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.serve_price, "field 'mTvServePrice'");
    target.mTvServePrice = finder.castView(view, R.id.serve_price, "field 'mTvServePrice'");
    view = finder.findRequiredView(source, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    target.mTvDeliveryReceiver = finder.castView(view, R.id.delivery_receiver, "field 'mTvDeliveryReceiver'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'mTvBoardingPrice'");
    target.mTvBoardingPrice = finder.castView(view, R.id.boarding_price, "field 'mTvBoardingPrice'");
    view = finder.findRequiredView(source, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    target.mTvTravelGoalView = finder.castView(view, R.id.travel_goal_view, "field 'mTvTravelGoalView'");
    view = finder.findRequiredView(source, R.id.depart_flight_info, "field 'mViewDepartFlightInfo'");
    // This field is a plain View, so the lookup result is stored directly with no cast.
    target.mViewDepartFlightInfo = view;
    view = finder.findRequiredView(source, R.id.serve_title, "field 'mTvServeTitle'");
    target.mTvServeTitle = finder.castView(view, R.id.serve_title, "field 'mTvServeTitle'");
    // The description names both the field and the click method because one view serves both; the
    // listener below goes on the same view just stored in mTvBoardingExplain.
    view = finder.findRequiredView(source, R.id.boarding_explain, "field 'mTvBoardingExplain' and method 'boardingExplain'");
    target.mTvBoardingExplain = finder.castView(view, R.id.boarding_explain, "field 'mTvBoardingExplain'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been released on the main thread, and that gate is shared by all such listeners, so a
    // fast second tap on this or any other bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        // target is captured as final, so this listener keeps calling the same activity instance
        // even after unbind clears its fields.
        target.boardingExplain();
      }
    });
    view = finder.findRequiredView(source, R.id.delivery, "field 'mLayoutDelivery'");
    target.mLayoutDelivery = finder.castView(view, R.id.delivery, "field 'mLayoutDelivery'");
    view = finder.findRequiredView(source, R.id.delivery_line, "field 'mViewDeliveryLine'");
    target.mViewDeliveryLine = view;
    view = finder.findRequiredView(source, R.id.boardingCard_view, "field 'mViewBoardingCardView'");
    target.mViewBoardingCardView = view;
    view = finder.findRequiredView(source, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    target.mLayoutLinkmanLayoutBtn = finder.castView(view, R.id.edit_btn2, "field 'mLayoutLinkmanLayoutBtn'");
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mLayoutLinkmanLayout' and method 'contactor'");
    target.mLayoutLinkmanLayout = finder.castView(view, R.id.contactor_layout, "field 'mLayoutLinkmanLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.contactor();
      }
    });
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'mTvBoardingTitle'");
    target.mTvBoardingTitle = finder.castView(view, R.id.boarding_title, "field 'mTvBoardingTitle'");
    view = finder.findRequiredView(source, R.id.additional_edit, "field 'mEtAdditional'");
    target.mEtAdditional = finder.castView(view, R.id.additional_edit, "field 'mEtAdditional'");
    view = finder.findRequiredView(source, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    target.mScBoardingSwitch = finder.castView(view, R.id.boarding_switch, "field 'mScBoardingSwitch'");
    view = finder.findRequiredView(source, R.id.back_card_view, "field 'mLayoutBackCardView'");
    target.mLayoutBackCardView = finder.castView(view, R.id.back_card_view, "field 'mLayoutBackCardView'");
    view = finder.findRequiredView(source, R.id.travel_remark, "field 'mEtTravelRemark'");
    target.mEtTravelRemark = finder.castView(view, R.id.travel_remark, "field 'mEtTravelRemark'");
    view = finder.findRequiredView(source, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    target.mLayoutFlightPolicyLayout = finder.castView(view, R.id.flight_policy_layout, "field 'mLayoutFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    target.mLayoutBackFlightPolicyLayout = finder.castView(view, R.id.flight_back_policy_layout, "field 'mLayoutBackFlightPolicyLayout'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    target.mLayoutLeader = finder.castView(view, R.id.cost_center_leader_layout, "field 'mLayoutLeader'");
    view = finder.findRequiredView(source, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    target.mLayoutLeaderLayout = finder.castView(view, R.id.cost_center_leader_layout1, "field 'mLayoutLeaderLayout'");
    view = finder.findRequiredView(source, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.flight_fill_order_scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.policy_title, "field 'mTvPolicyTitle'");
    target.mTvPolicyTitle = finder.castView(view, R.id.policy_title, "field 'mTvPolicyTitle'");
    // Submit goes through the same shared debounce, so a rapid double tap on the submit button
    // produces one submit call.
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'mButton' and method 'submit'");
    target.mButton = finder.castView(view, R.id.submit_btn, "field 'mButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    target.mLayoutRuleAndTravelGoal = finder.castView(view, R.id.rule_and_travel_goal, "field 'mLayoutRuleAndTravelGoal'");
    view = finder.findRequiredView(source, R.id.oa_remark, "field 'mOARemark'");
    target.mOARemark = finder.castView(view, R.id.oa_remark, "field 'mOARemark'");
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
    view = finder.findRequiredView(source, R.id.travel_goal_layout, "field 'mLayoutTravelGoal'");
    target.mLayoutTravelGoal = view;
    view = finder.findRequiredView(source, R.id.passenger_hint, "field 'mTvPassengerHint'");
    target.mTvPassengerHint = finder.castView(view, R.id.passenger_hint, "field 'mTvPassengerHint'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.check_approval_tips, "field 'checkApprovalTips'");
    target.checkApprovalTips = finder.castView(view, R.id.check_approval_tips, "field 'checkApprovalTips'");
    view = finder.findRequiredView(source, R.id.instruction_view, "field 'instructionViewLayout'");
    target.instructionViewLayout = finder.castView(view, R.id.instruction_view, "field 'instructionViewLayout'");
    // instructionLayout is stored uncast as a View, and its click calls instructionViewLayout(), a
    // method that shares its name with the field bound just above from instruction_view; they are
    // separate members.
    view = finder.findRequiredView(source, R.id.instruction_layout, "field 'instructionLayout' and method 'instructionViewLayout'");
    target.instructionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.instructionViewLayout();
      }
    });
    // From here on, ids are bound only for clicks: no target field receives these views, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.edit_btn, "method 'editBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.editBtn();
      }
    });
    // pay_now and pay_corp each call their own handler, and both are required lookups, so the
    // layout must contain both ids even if only one is shown.
    view = finder.findRequiredView(source, R.id.pay_now, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_corp, "method 'payCorp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.payCorp();
      }
    });
    view = finder.findRequiredView(source, R.id.delivery_layout, "method 'delivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.delivery();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, in the same order, so the activity stops referencing the
   * view tree. The click listeners set in bind stay on their views and still point at target. A
   * field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mLayoutPassengerList = null;
    target.mTvDelType = null;
    target.mTvDeliveryAddress = null;
    target.mTvDeliveryMobile = null;
    target.mTvTravelTitle = null;
    target.mLayoutDeliveryAddressLayout = null;
    target.mTvTotalPrice = null;
    target.mTvServePrice = null;
    target.mTvDeliveryReceiver = null;
    target.mTvBoardingPrice = null;
    target.mTvTravelGoalView = null;
    target.mViewDepartFlightInfo = null;
    target.mTvServeTitle = null;
    target.mTvBoardingExplain = null;
    target.mLayoutDelivery = null;
    target.mViewDeliveryLine = null;
    target.mViewBoardingCardView = null;
    target.mLayoutLinkmanLayoutBtn = null;
    target.mLayoutLinkmanLayout = null;
    target.mTvBoardingTitle = null;
    target.mEtAdditional = null;
    target.mScBoardingSwitch = null;
    target.mLayoutBackCardView = null;
    target.mEtTravelRemark = null;
    target.mLayoutFlightPolicyLayout = null;
    target.mLayoutBackFlightPolicyLayout = null;
    target.mLayoutLeader = null;
    target.mLayoutLeaderLayout = null;
    target.mScrollView = null;
    target.mTvPolicyTitle = null;
    target.mButton = null;
    target.mLayoutRuleAndTravelGoal = null;
    target.mOARemark = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.mLayoutTravelGoal = null;
    target.mTvPassengerHint = null;
    target.phoneLayout = null;
    target.checkApprovalTips = null;
    target.instructionViewLayout = null;
    target.instructionLayout = null;
  }
}
