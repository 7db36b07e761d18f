/*
 * Connects the views of a flight order detail screen to fields of a FlightOrderDetailActivity and
 * routes taps on five of those views to methods on the same activity. bind looks up each view by
 * resource id in the source object through the supplied ButterKnife Finder, casts most of them to
 * their field's declared type, stores them on the target, and attaches debounced click listeners.
 * unbind later sets each field that bind stored back to null, so the activity stops holding the
 * view hierarchy. bind has to run before the activity reads any of these fields, and the activity
 * should not read them after unbind.
 */
package com.quarovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * Because T is any subclass of FlightOrderDetailActivity, one binder serves the activity and its
 * subclasses. Fields are written directly rather than through setters, so every field named here
 * must stay visible to this package and must not be made private.
 */
public class FlightOrderDetailActivity$$ViewBinder<T extends FlightOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up views in the order written. Each lookup that finds no view throws, naming the field
   * in the message, and each cast to the wrong type throws too. A failure partway through leaves
   * earlier fields set and later ones unset, and registers no listeners that follow it. The target
   * parameter is final so the anonymous click listeners below can capture it. source is whatever
   * the finder knows how to search, typically the activity itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. It only carries the found view from
    // findRequiredView into the cast or the listener registration on the next line.
    View view;
    // The third argument describes the field only for the error message raised when the id is
    // missing from the layout. It does not affect which view is found, so renaming the field
    // without updating it only makes failures harder to read.
    view = finder.findRequiredView(source, R.id.flight_order_scrollView, "field 'orderScrollView'");
    // castView converts the found View to the field's declared type, inferred from the assignment
    // target. If the layout declares a different widget class under this id, bind fails here
    // rather than later with a ClassCastException somewhere in the activity.
    target.orderScrollView = finder.castView(view, R.id.flight_order_scrollView, "field 'orderScrollView'");
    view = finder.findRequiredView(source, R.id.travel_reason_view, "field 'travelReasonView'");
    target.travelReasonView = finder.castView(view, R.id.travel_reason_view, "field 'travelReasonView'");
    view = finder.findRequiredView(source, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    target.travelReasonRemarkView = finder.castView(view, R.id.travel_reason_remark_view, "field 'travelReasonRemarkView'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.order_id, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.serverfee_title, "field 'serviceFeeTitle'");
    target.serviceFeeTitle = finder.castView(view, R.id.serverfee_title, "field 'serviceFeeTitle'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    target.sendTicketFeeTitle = finder.castView(view, R.id.sendTicketFee_title, "field 'sendTicketFeeTitle'");
    view = finder.findRequiredView(source, R.id.insurance_label, "field 'insuranceFeeLabel'");
    target.insuranceFeeLabel = finder.castView(view, R.id.insurance_label, "field 'insuranceFeeLabel'");
    view = finder.findRequiredView(source, R.id.status, "field 'myStatusTv'");
    target.myStatusTv = finder.castView(view, R.id.status, "field 'myStatusTv'");
    view = finder.findRequiredView(source, R.id.order_create_date, "field 'orderDate'");
    target.orderDate = finder.castView(view, R.id.order_create_date, "field 'orderDate'");
    view = finder.findRequiredView(source, R.id.air_line, "field 'airLine'");
    target.airLine = finder.castView(view, R.id.air_line, "field 'airLine'");
    view = finder.findRequiredView(source, R.id.air_linenumber, "field 'airLinenumber'");
    target.airLinenumber = finder.castView(view, R.id.air_linenumber, "field 'airLinenumber'");
    view = finder.findRequiredView(source, R.id.take_off_date, "field 'takeOffDate'");
    target.takeOffDate = finder.castView(view, R.id.take_off_date, "field 'takeOffDate'");
    view = finder.findRequiredView(source, R.id.take_off_time, "field 'takeoffTime'");
    target.takeoffTime = finder.castView(view, R.id.take_off_time, "field 'takeoffTime'");
    view = finder.findRequiredView(source, R.id.take_off_city, "field 'departAirport'");
    target.departAirport = finder.castView(view, R.id.take_off_city, "field 'departAirport'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_airport, "field 'arriveAirPort'");
    target.arriveAirPort = finder.castView(view, R.id.arrive_airport, "field 'arriveAirPort'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.order_amount_title, "field 'orderAmountTitle'");
    target.orderAmountTitle = finder.castView(view, R.id.order_amount_title, "field 'orderAmountTitle'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.contactor_list, "field 'contactorList'");
    target.contactorList = finder.castView(view, R.id.contactor_list, "field 'contactorList'");
    view = finder.findRequiredView(source, R.id.boarding_price, "field 'boardingPrice'");
    target.boardingPrice = finder.castView(view, R.id.boarding_price, "field 'boardingPrice'");
    view = finder.findRequiredView(source, R.id.boarding_title, "field 'boardingTitle'");
    target.boardingTitle = finder.castView(view, R.id.boarding_title, "field 'boardingTitle'");
    view = finder.findRequiredView(source, R.id.passenger_list, "field 'passengerList'");
    target.passengerList = finder.castView(view, R.id.passenger_list, "field 'passengerList'");
    // The contact layout is kept as a plain View, so there is no castView step. Any view class in
    // the layout under this id is accepted, and the activity can only use the View methods on it,
    // such as visibility.
    view = finder.findRequiredView(source, R.id.contactor_layout, "field 'contorLayout'");
    target.contorLayout = view;
    view = finder.findRequiredView(source, R.id.tax_price, "field 'taxPrice'");
    target.taxPrice = finder.castView(view, R.id.tax_price, "field 'taxPrice'");
    // The description mentions both the field and the method because this single lookup feeds two
    // bindings. The same view is stored and also receives the cancel click handler.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'cancelFlight'");
    target.cancelBtn = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before its
    // re-enable step has run on the main thread. A quick double tap therefore calls cancelFlight
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Forwards the tap with no arguments. cancelFlight on the activity must be callable by
        // this package and take no parameters, or this call no longer compiles.
        target.cancelFlight();
      }
    });
    view = finder.findRequiredView(source, R.id.tgq_text, "field 'changeText'");
    target.changeText = finder.castView(view, R.id.tgq_text, "field 'changeText'");
    view = finder.findRequiredView(source, R.id.serverfee_price, "field 'serverfeePrice'");
    target.serverfeePrice = finder.castView(view, R.id.serverfee_price, "field 'serverfeePrice'");
    view = finder.findRequiredView(source, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    target.sendTicketPrice = finder.castView(view, R.id.sendTicketFee_price, "field 'sendTicketPrice'");
    view = finder.findRequiredView(source, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    target.extraMessageLayout = finder.castView(view, R.id.extraMessage_layout, "field 'extraMessageLayout'");
    view = finder.findRequiredView(source, R.id.extraMessage, "field 'extraMessage'");
    target.extraMessage = finder.castView(view, R.id.extraMessage, "field 'extraMessage'");
    view = finder.findRequiredView(source, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    target.insuranceFeePrice = finder.castView(view, R.id.insuranceFee_price, "field 'insuranceFeePrice'");
    view = finder.findRequiredView(source, R.id.deliveryAddress, "field 'deliveryAddress'");
    target.deliveryAddress = finder.castView(view, R.id.deliveryAddress, "field 'deliveryAddress'");
    view = finder.findRequiredView(source, R.id.reason_days, "field 'reasonDays'");
    target.reasonDays = finder.castView(view, R.id.reason_days, "field 'reasonDays'");
    view = finder.findRequiredView(source, R.id.reason_price, "field 'reasonPrice'");
    target.reasonPrice = finder.castView(view, R.id.reason_price, "field 'reasonPrice'");
    view = finder.findRequiredView(source, R.id.reason_rate, "field 'reasonRate'");
    target.reasonRate = finder.castView(view, R.id.reason_rate, "field 'reasonRate'");
    view = finder.findRequiredView(source, R.id.reason_title, "field 'reasonTitle'");
    target.reasonTitle = finder.castView(view, R.id.reason_title, "field 'reasonTitle'");
    view = finder.findRequiredView(source, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    target.reasonZDepthShadowLayout = finder.castView(view, R.id.reason_ZDepthShadowLayout, "field 'reasonZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.reason_layout, "field 'reasonLayout'");
    target.reasonLayout = finder.castView(view, R.id.reason_layout, "field 'reasonLayout'");
    // The two reason sub views are stored as plain Views, like the other uncast entries. Their
    // class in the layout can change freely without breaking bind.
    view = finder.findRequiredView(source, R.id.reason_days_view, "field 'reasonDaysView'");
    target.reasonDaysView = view;
    view = finder.findRequiredView(source, R.id.reason_price_view, "field 'reasonPriceView'");
    target.reasonPriceView = view;
    view = finder.findRequiredView(source, R.id.endorseList_layout, "field 'endorseListLayout'");
    target.endorseListLayout = finder.castView(view, R.id.endorseList_layout, "field 'endorseListLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'otherLayout'");
    target.otherLayout = view;
    // layout2 is bound like every other required view. If the layout drops this id, bind throws
    // even though the field may be used only for visibility changes.
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = view;
    view = finder.findRequiredView(source, R.id.order_amount_layout, "field 'amountLayout'");
    target.amountLayout = finder.castView(view, R.id.order_amount_layout, "field 'amountLayout'");
    // The return button is stored and given its own debounced listener. Each button gets a
    // separate listener instance, so debouncing one button does not block a tap on another.
    view = finder.findRequiredView(source, R.id.return_btn, "field 'returnBtn' and method 'returnTicket'");
    target.returnBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Calls returnTicket with no arguments, so the activity method must keep that signature.
        target.returnTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.change_btn, "field 'changeBtn' and method 'changeTicket'");
    target.changeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Calls changeTicket with no arguments. The clicked view is not passed, so the handler
        // cannot tell which view triggered it without reading its own fields.
        target.changeTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.return_change_layout, "field 'returnChangeLayout'");
    target.returnChangeLayout = finder.castView(view, R.id.return_change_layout, "field 'returnChangeLayout'");
    view = finder.findRequiredView(source, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    target.changeMessageLayout = finder.castView(view, R.id.changeMessage_layout, "field 'changeMessageLayout'");
    view = finder.findRequiredView(source, R.id.flight_null_view, "field 'flightNullView'");
    target.flightNullView = finder.castView(view, R.id.flight_null_view, "field 'flightNullView'");
    // Binds the pay button both as a field and as a click source, following the same pattern as
    // the cancel, return and change buttons above.
    view = finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'payFlight'");
    target.payBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Unlike the other handlers, payFlight receives the clicked view p0. The activity method
        // must accept a View parameter, and p0 is the same object just stored in payBtn.
        target.payFlight(p0);
      }
    });
    // The approval views that follow are each required. A layout variant without the approval
    // section would make bind throw instead of leaving these fields null.
    view = finder.findRequiredView(source, R.id.approval_status, "field 'approvalStatus'");
    target.approvalStatus = finder.castView(view, R.id.approval_status, "field 'approvalStatus'");
    view = finder.findRequiredView(source, R.id.approval_name, "field 'approvalName'");
    target.approvalName = finder.castView(view, R.id.approval_name, "field 'approvalName'");
    view = finder.findRequiredView(source, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    target.approvalRejectReason = finder.castView(view, R.id.approval_rejectReason, "field 'approvalRejectReason'");
    view = finder.findRequiredView(source, R.id.approval_remark, "field 'approvalRemark'");
    target.approvalRemark = finder.castView(view, R.id.approval_remark, "field 'approvalRemark'");
    // approvalLayout and approvalRemarkLayout are stored uncast as plain Views, while the reject
    // reason layout a few lines below goes through castView to its declared type.
    view = finder.findRequiredView(source, R.id.approval_layout, "field 'approvalLayout'");
    target.approvalLayout = view;
    view = finder.findRequiredView(source, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    target.approvalZDepthShadowLayout = finder.castView(view, R.id.approval_ZDepthShadowLayout, "field 'approvalZDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.approval_remark_layout, "field 'approvalRemarkLayout'");
    target.approvalRemarkLayout = view;
    view = finder.findRequiredView(source, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    target.approvalRejectReasonLayout = finder.castView(view, R.id.approval_rejectReason_layout, "field 'approvalRejectReasonLayout'");
    view = finder.findRequiredView(source, R.id.refund_layout, "field 'refundLayout'");
    target.refundLayout = view;
    view = finder.findRequiredView(source, R.id.refund_list, "field 'refundList'");
    target.refundList = finder.castView(view, R.id.refund_list, "field 'refundList'");
    view = finder.findRequiredView(source, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    target.orderCancelLayout = finder.castView(view, R.id.order_cancel_layout, "field 'orderCancelLayout'");
    view = finder.findRequiredView(source, R.id.order_cancel_date, "field 'orderCancelDate'");
    target.orderCancelDate = finder.castView(view, R.id.order_cancel_date, "field 'orderCancelDate'");
    view = finder.findRequiredView(source, R.id.flight_cost_layout, "field 'costLayout'");
    target.costLayout = finder.castView(view, R.id.flight_cost_layout, "field 'costLayout'");
    view = finder.findRequiredView(source, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    target.ticketInfoLayout = finder.castView(view, R.id.flight_ticket_info_layout, "field 'ticketInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    target.flightChangeMessageLayout = finder.castView(view, R.id.flight_changeMessage_layout, "field 'flightChangeMessageLayout'");
    // This shadow layout and the others bound earlier, for the reason and approval sections, are
    // separate ids and separate fields. Changing the type of one field does not affect the others.
    view = finder.findRequiredView(source, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    target.zDepthShadowLayout = finder.castView(view, R.id.zDepthShadowLayout_rect, "field 'zDepthShadowLayout'");
    view = finder.findRequiredView(source, R.id.status_layout, "field 'mLayoutStatusLayout'");
    target.mLayoutStatusLayout = finder.castView(view, R.id.status_layout, "field 'mLayoutStatusLayout'");
    view = finder.findRequiredView(source, R.id.oa_title, "field 'mTvOaTitle'");
    target.mTvOaTitle = finder.castView(view, R.id.oa_title, "field 'mTvOaTitle'");
    view = finder.findRequiredView(source, R.id.oa_view, "field 'mTvOaView'");
    target.mTvOaView = finder.castView(view, R.id.oa_view, "field 'mTvOaView'");
    view = finder.findRequiredView(source, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    target.mTripPurposeTitle = finder.castView(view, R.id.trip_purpose_title, "field 'mTripPurposeTitle'");
    view = finder.findRequiredView(source, R.id.oa_title_layout, "field 'oaTitleLayout'");
    target.oaTitleLayout = view;
    view = finder.findRequiredView(source, R.id.insurance_introduce, "field 'insurance_introduce'");
    target.insurance_introduce = finder.castView(view, R.id.insurance_introduce, "field 'insurance_introduce'");
    view = finder.findRequiredView(source, R.id.insurance_type, "field 'insurance_type'");
    target.insurance_type = finder.castView(view, R.id.insurance_type, "field 'insurance_type'");
    view = finder.findRequiredView(source, R.id.insurance_price, "field 'insurance_price'");
    target.insurance_price = finder.castView(view, R.id.insurance_price, "field 'insurance_price'");
    view = finder.findRequiredView(source, R.id.insurance_company, "field 'insurance_company'");
    target.insurance_company = finder.castView(view, R.id.insurance_company, "field 'insurance_company'");
    view = finder.findRequiredView(source, R.id.insurance_id, "field 'insurance_id'");
    target.insurance_id = finder.castView(view, R.id.insurance_id, "field 'insurance_id'");
    // The insurance section views are bound one by one, each under its own id. Moving them into an
    // include or renaming any id means updating the matching lookup here.
    view = finder.findRequiredView(source, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
    target.zde_insurance_layout = finder.castView(view, R.id.zde_insurance_layout, "field 'zde_insurance_layout'");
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
    // The swipe refresh container is cast to its field type like the content views. Refresh
    // behaviour itself is set up by the activity after bind returns.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The approval order entry is looked up only to attach a click handler and is stored in no
    // field. For that reason unbind has nothing to clear for it, and the activity cannot reach
    // this view through a field.
    view = finder.findRequiredView(source, R.id.intent_approval_order, "method 'intentApprovalOrder'");
    // The last listener registered. If any earlier lookup threw, this handler and every other
    // handler after the failure point are never attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Calls intentApprovalOrder with no arguments. The activity method must keep that
        // signature.
        target.intentApprovalOrder();
      }
    });
  }

  /**
   * Clears each field that bind assigned, in the same order, so the activity drops its references
   * to the views. Click listeners stay attached to the views and still hold the target until the
   * views themselves are released. Any code in the activity that reads these fields after this
   * point gets null. A field added to bind needs a matching line here, or it keeps its view alive.
   */
  @Override public void unbind(T target) {
    // Fields are only nulled and never type-checked. unbind works even if bind threw partway,
    // because assigning null to a field that was never set has no effect.
    target.orderScrollView = null;
    target.travelReasonView = null;
    target.travelReasonRemarkView = null;
    target.orderNumber = null;
    target.serviceFeeTitle = null;
    target.sendTicketFeeTitle = null;
    target.insuranceFeeLabel = null;
    target.myStatusTv = null;
    target.orderDate = null;
    target.airLine = null;
    target.airLinenumber = null;
    target.takeOffDate = null;
    target.takeoffTime = null;
    target.departAirport = null;
    target.arriveTime = null;
    target.arriveAirPort = null;
    target.className = null;
    target.price = null;
    target.orderAmountTitle = null;
    target.orderAmount = null;
    target.contactorList = null;
    target.boardingPrice = null;
    target.boardingTitle = null;
    target.passengerList = null;
    target.contorLayout = null;
    target.taxPrice = null;
    target.cancelBtn = null;
    target.changeText = null;
    target.serverfeePrice = null;
    target.sendTicketPrice = null;
    target.extraMessageLayout = null;
    target.extraMessage = null;
    target.insuranceFeePrice = null;
    target.deliveryAddress = null;
    target.reasonDays = null;
    target.reasonPrice = null;
    target.reasonRate = null;
    target.reasonTitle = null;
    target.reasonZDepthShadowLayout = null;
    target.reasonLayout = null;
    target.reasonDaysView = null;
    target.reasonPriceView = null;
    target.endorseListLayout = null;
    target.otherLayout = null;
    target.layout2 = null;
    target.amountLayout = null;
    target.returnBtn = null;
    target.changeBtn = null;
    target.returnChangeLayout = null;
    target.changeMessageLayout = null;
    target.flightNullView = null;
    target.payBtn = null;
    target.approvalStatus = null;
    target.approvalName = null;
    target.approvalRejectReason = null;
    target.approvalRemark = null;
    target.approvalLayout = null;
    target.approvalZDepthShadowLayout = null;
    target.approvalRemarkLayout = null;
    target.approvalRejectReasonLayout = null;
    target.refundLayout = null;
    target.refundList = null;
    target.orderCancelLayout = null;
    target.orderCancelDate = null;
    target.costLayout = null;
    target.ticketInfoLayout = null;
    target.flightChangeMessageLayout = null;
    target.zDepthShadowLayout = null;
    target.mLayoutStatusLayout = null;
    target.mTvOaTitle = null;
    target.mTvOaView = null;
    target.mTripPurposeTitle = null;
    target.oaTitleLayout = null;
    target.insurance_introduce = null;
    target.insurance_type = null;
    target.insurance_price = null;
    target.insurance_company = null;
    target.insurance_id = null;
    target.zde_insurance_layout = null;
    target.remarkOne = null;
    target.remarkTwo = null;
    target.remarkThree = null;
    target.remarkView = null;
    target.remarkTitleOne = null;
    target.remarkTitleTwo = null;
    target.remarkTitleThree = null;
    target.swipeRefreshLayout = null;
    // The last field cleared. It matches the last stored field in bind, since the approval order
    // entry has no field to clear.
    target.phoneLayout = null;
  }
}
