/*
 * Copies views from an inflated order-detail layout into TrainOrderDetailActivity's fields and
 * attaches click handlers, then releases those field references again. bind runs once the
 * activity's content view exists. For each resource id it looks the view up through the
 * ButterKnife Finder, casts it to the field's declared type and stores it. For four ids it also
 * wires a debouncing click listener that forwards to an activity method. unbind clears every field
 * that bind set, and the activity relies on these fields being non-null between the two calls.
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

/**
 * The type parameter T lets one binder serve the activity or any subclass of it, because every
 * access goes through target.
 */
public class TrainOrderDetailActivity$$ViewBinder<T extends TrainOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches; for an activity binding it is the activity itself.
   * Each lookup is required: a missing id stops binding with an error that quotes the description
   * string, such as "field 'mTvOrderNumber'", so keep those strings in step with the field names
   * when renaming.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails if R.id.order_id is absent from the
    // layout. castView then converts the plain View to the field's declared type and fails with
    // the same description if the layout holds a view of another class.
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderNumber'");
    target.mTvOrderNumber = finder.castView(view, R.id.order_id, "field 'mTvOrderNumber'");
    view = finder.findRequiredView(source, R.id.status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'mTvOrderDate'");
    target.mTvOrderDate = finder.castView(view, R.id.order_create_date, "field 'mTvOrderDate'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
    target.mTvOrderAmount = finder.castView(view, R.id.order_amount, "field 'mTvOrderAmount'");
    view = finder.findRequiredView(source, R.id.number, "field 'mTvTrainNumber'");
    target.mTvTrainNumber = finder.castView(view, R.id.number, "field 'mTvTrainNumber'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'mTvFromStation'");
    target.mTvFromStation = finder.castView(view, R.id.depart_station, "field 'mTvFromStation'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'mTvToStation'");
    target.mTvToStation = finder.castView(view, R.id.arrive_station, "field 'mTvToStation'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'mTvDepartTime'");
    target.mTvDepartTime = finder.castView(view, R.id.depart_time, "field 'mTvDepartTime'");
    view = finder.findRequiredView(source, R.id.date, "field 'mTvDepartDate'");
    target.mTvDepartDate = finder.castView(view, R.id.date, "field 'mTvDepartDate'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'mTvArriveTime'");
    target.mTvArriveTime = finder.castView(view, R.id.arrive_time, "field 'mTvArriveTime'");
    view = finder.findRequiredView(source, R.id.contactor, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.contactor, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.contactor_phone, "field 'mTvContactorPhone'");
    target.mTvContactorPhone = finder.castView(view, R.id.contactor_phone, "field 'mTvContactorPhone'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'mTvServiceFee'");
    target.mTvServiceFee = finder.castView(view, R.id.serverfee_price, "field 'mTvServiceFee'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    target.mTvServerfeeTitle = finder.castView(view, R.id.serverfee_title, "field 'mTvServerfeeTitle'");
    view = finder.findRequiredView(source, R.id.seat_name, "field 'mTvSeatName'");
    target.mTvSeatName = finder.castView(view, R.id.seat_name, "field 'mTvSeatName'");
    view = finder.findRequiredView(source, R.id.price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    target.mTvTripManagePrice = finder.castView(view, R.id.tripManage_price, "field 'mTvTripManagePrice'");
    view = finder.findRequiredView(source, R.id.reason_seat, "field 'mTvReasonSeat'");
    target.mTvReasonSeat = finder.castView(view, R.id.reason_seat, "field 'mTvReasonSeat'");
    // The pay button is stored as a plain View, so no cast is needed. The same view also receives
    // the click handler below, which is why its description names both the field and the method
    // payTrain.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'mVPayBtn' and method 'payTrain'");
    target.mVPayBtn = view;
    // DebouncingOnClickListener drops a click that arrives before it has re-enabled itself after
    // the previous one, so a fast double tap calls payTrain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The clicked view is passed through; payTrain reads the order model from this view's tag,
        // which the activity sets at the end of initData.
        target.payTrain(p0);
      }
    });
    // contactor_layout gets a field but no click handler, unlike the three buttons around it.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'mVContactLayout'");
    target.mVContactLayout = view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mVCancelBtn' and method 'cancel'");
    target.mVCancelBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // cancel opens the activity's cancel-reason dialog; the debounce keeps a fast double tap
        // from opening it twice.
        target.cancel(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refund_btn, "field 'mVRefundBtn' and method 'refund'");
    target.mVRefundBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // refund clears the previous passenger selection and then shows the refund dialog built
        // from the loaded order's passengers.
        target.refund(p0);
      }
    });
    // From here the containers are cast to RelativeLayout, LinearLayout or ZDepthShadowLayout, as
    // their fields declare. Changing a container's class in the layout without changing the field
    // makes castView fail at bind time.
    view = finder.findRequiredView(source, R.id.train_cost_layout, "field 'mLayoutCost'");
    target.mLayoutCost = finder.castView(view, R.id.train_cost_layout, "field 'mLayoutCost'");
    view = finder.findRequiredView(source, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    target.mLayoutServiceFee = finder.castView(view, R.id.serverfee_layout, "field 'mLayoutServiceFee'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'mLayoutPassengerList'");
    target.mLayoutPassengerList = finder.castView(view, R.id.passenger_list, "field 'mLayoutPassengerList'");
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    target.mLayoutOrderAmount = finder.castView(view, R.id.order_amount_layout, "field 'mLayoutOrderAmount'");
    view = finder.findRequiredView(source, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    target.mLayoutUserInfo = finder.castView(view, R.id.train_user_info_layout, "field 'mLayoutUserInfo'");
    view = finder.findRequiredView(source, R.id.passenger_layout, "field 'mLayoutPassenger'");
    target.mLayoutPassenger = finder.castView(view, R.id.passenger_layout, "field 'mLayoutPassenger'");
    view = finder.findRequiredView(source, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    target.mLayoutTicket = finder.castView(view, R.id.train_ticket_layout, "field 'mLayoutTicket'");
    view = finder.findRequiredView(source, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    target.mLayoutTrainReason = finder.castView(view, R.id.train_reason_layout, "field 'mLayoutTrainReason'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'mLayoutReason'");
    target.mLayoutReason = finder.castView(view, R.id.reason_layout, "field 'mLayoutReason'");
    view = finder.findRequiredView(source, R.id.seatType_layout, "field 'mLayoutSeatList'");
    target.mLayoutSeatList = finder.castView(view, R.id.seatType_layout, "field 'mLayoutSeatList'");
    view = finder.findRequiredView(source, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
    target.mLayoutZdeReason = finder.castView(view, R.id.zde_reason_layout, "field 'mLayoutZdeReason'");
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
    // onCreate registers the activity as this view's refresh listener, which works only because
    // ButterKnife.bind runs before that call and has filled this field.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.zde_travel_layout, "field 'travelLayout'");
    target.travelLayout = finder.castView(view, R.id.zde_travel_layout, "field 'travelLayout'");
    view = finder.findRequiredView(source, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    target.travelReasonLayout = finder.castView(view, R.id.travel_reason_layout, "field 'travelReasonLayout'");
    view = finder.findRequiredView(source, R.id.reason_text, "field 'travelReasonText'");
    target.travelReasonText = finder.castView(view, R.id.reason_text, "field 'travelReasonText'");
    view = finder.findRequiredView(source, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    target.travelRemarkLayout = finder.castView(view, R.id.travel_remark_layout, "field 'travelRemarkLayout'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'travelRemarkText'");
    target.travelRemarkText = finder.castView(view, R.id.remark_text, "field 'travelRemarkText'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    // approval_layout, approval_person and approval_status back the approval card, which initData
    // shows only for approval orders.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'mZDApprovalLayout'");
    target.mZDApprovalLayout = finder.castView(view, R.id.approval_layout, "field 'mZDApprovalLayout'");
    view = finder.findRequiredView(source, R.id.approval_person, "field 'mTvApprovalPerson'");
    target.mTvApprovalPerson = finder.castView(view, R.id.approval_person, "field 'mTvApprovalPerson'");
    view = finder.findRequiredView(source, R.id.approval_status, "field 'mTvApprovalStatus'");
    target.mTvApprovalStatus = finder.castView(view, R.id.approval_status, "field 'mTvApprovalStatus'");
    // intent_approval_order is bound for its click alone. No field is assigned, so unbind has
    // nothing to clear for it, and the listener calls intentApprovalOrder without passing the
    // view.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Every field assigned in bind is set back to null, in the same order, so the activity stops
   * holding the views; the click listeners stay on the views themselves. After this call, any
   * activity method that touches these fields would throw a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.mTvOrderNumber = null;
    target.mTvStatus = null;
    target.mTvOrderDate = null;
    target.mTvOrderAmount = null;
    target.mTvTrainNumber = null;
    target.mTvFromStation = null;
    target.mTvToStation = null;
    target.mTvDepartTime = null;
    target.mTvDepartDate = null;
    target.mTvArriveTime = null;
    target.mTvContact = null;
    target.mTvContactorPhone = null;
    target.mTvServiceFee = null;
    target.mTvServerfeeTitle = null;
    target.mTvSeatName = null;
    target.mTvPrice = null;
    target.mTvTripManagePrice = null;
    target.mTvReasonSeat = null;
    // The four plain View fields (pay, contact layout, cancel, refund) are cleared like the typed
    // ones.
    target.mVPayBtn = null;
    target.mVContactLayout = null;
    target.mVCancelBtn = null;
    target.mVRefundBtn = null;
    target.mLayoutCost = null;
    target.mLayoutServiceFee = null;
    target.mLayoutPassengerList = null;
    target.mLayoutOrderAmount = null;
    target.mLayoutUserInfo = null;
    target.mLayoutPassenger = null;
    target.mLayoutTicket = null;
    target.mLayoutTrainReason = null;
    target.mLayoutReason = null;
    target.mLayoutSeatList = null;
    target.mLayoutZdeReason = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    target.phoneLayout = null;
    target.travelLayout = null;
    target.travelReasonLayout = null;
    target.travelReasonText = null;
    target.travelRemarkLayout = null;
    target.travelRemarkText = null;
    target.mTvTrainHint = null;
    target.mZDApprovalLayout = null;
    target.mTvApprovalPerson = null;
    // This is the last field bind assigns; each new field binding added to bind needs a matching
    // null assignment here.
    target.mTvApprovalStatus = null;
  }
}
