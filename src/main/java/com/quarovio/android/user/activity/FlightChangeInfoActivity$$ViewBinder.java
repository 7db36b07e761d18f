/*
 * Connects an activity's view fields to the views in an inflated layout, and later releases them.
 * bind looks up each id in source through the finder, casts the view to the field's declared type
 * and stores it on target. The pay button also gets a click listener that calls target.doPay().
 * unbind sets the same nineteen fields to null, so the activity must not touch them again until
 * bind runs. Each description string passed with an id names its field, and for the pay button
 * also its method, so a failed lookup or cast says which binding broke.
 */
package com.quarovio.android.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;

/**
 * The bound on T lets one binder serve this activity or any subclass of it, always writing into
 * the fields the activity declares.
 */
public class FlightChangeInfoActivity$$ViewBinder<T extends com.quarovio.android.user.activity.FlightChangeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each pair of statements below overwrites it before
    // use.
    View view;
    // findRequiredView fails when the id is absent from source, and castView checks the view
    // against the field's type. A layout change that drops or retypes a view therefore shows up
    // here, at bind time.
    view = (View) finder.findRequiredView(source, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    target.flightChangePassenger = (TextView) finder.castView(view, R.id.flight_change_passenger, "field 'flightChangePassenger'");
    view = (View) finder.findRequiredView(source, R.id.hope_date, "field 'hopeDate'");
    target.hopeDate = (TextView) finder.castView(view, R.id.hope_date, "field 'hopeDate'");
    view = (View) finder.findRequiredView(source, R.id.hope_time, "field 'hopeTime'");
    target.hopeTime = (TextView) finder.castView(view, R.id.hope_time, "field 'hopeTime'");
    view = (View) finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirline'");
    target.hopeAirline = (TextView) finder.castView(view, R.id.hope_airline, "field 'hopeAirline'");
    view = (View) finder.findRequiredView(source, R.id.hope_class, "field 'hopeClass'");
    target.hopeClass = (TextView) finder.castView(view, R.id.hope_class, "field 'hopeClass'");
    view = (View) finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = (TextView) finder.castView(view, R.id.remark, "field 'remark'");
    view = (View) finder.findRequiredView(source, R.id.flight_dep_date, "field 'depDate'");
    target.depDate = (TextView) finder.castView(view, R.id.flight_dep_date, "field 'depDate'");
    // Ids and field names differ here and below: flight_number fills classNumber and take_off_time
    // fills depTime. Renaming either side means editing both the activity and this binder.
    view = (View) finder.findRequiredView(source, R.id.flight_number, "field 'classNumber'");
    target.classNumber = (TextView) finder.castView(view, R.id.flight_number, "field 'classNumber'");
    view = (View) finder.findRequiredView(source, R.id.take_off_time, "field 'depTime'");
    target.depTime = (TextView) finder.castView(view, R.id.take_off_time, "field 'depTime'");
    view = (View) finder.findRequiredView(source, R.id.take_off_airport, "field 'depAirport'");
    target.depAirport = (TextView) finder.castView(view, R.id.take_off_airport, "field 'depAirport'");
    view = (View) finder.findRequiredView(source, R.id.arrive_time, "field 'arrTime'");
    target.arrTime = (TextView) finder.castView(view, R.id.arrive_time, "field 'arrTime'");
    view = (View) finder.findRequiredView(source, R.id.arrive_airport, "field 'arrAirport'");
    target.arrAirport = (TextView) finder.castView(view, R.id.arrive_airport, "field 'arrAirport'");
    view = (View) finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = (TextView) finder.castView(view, R.id.class_name, "field 'className'");
    view = (View) finder.findRequiredView(source, R.id.price_view, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price_view, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.change_rule_1, "field 'changeRuleRefund'");
    target.changeRuleRefund = (TextView) finder.castView(view, R.id.change_rule_1, "field 'changeRuleRefund'");
    view = (View) finder.findRequiredView(source, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    target.changeRuleChangeTicket = (TextView) finder.castView(view, R.id.change_rule_2, "field 'changeRuleChangeTicket'");
    view = (View) finder.findRequiredView(source, R.id.change_rule_3, "field 'changeRuleSign'");
    target.changeRuleSign = (TextView) finder.castView(view, R.id.change_rule_3, "field 'changeRuleSign'");
    // This view serves both a field and a click method, so its description names both.
    view = (View) finder.findRequiredView(source, R.id.pay_btn, "field 'payBtn' and method 'doPay'");
    target.payBtn = (PaperButton) finder.castView(view, R.id.pay_btn, "field 'payBtn'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap on the pay button
    // leads to a single doPay call rather than two payment flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = (LinearLayout) finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
  }

  /**
   * Clears every field set in bind; the click listener set on the pay button view is left in
   * place.
   */
  @Override
  public void unbind(T target) {
    target.flightChangePassenger = null;
    target.hopeDate = null;
    target.hopeTime = null;
    target.hopeAirline = null;
    target.hopeClass = null;
    target.remark = null;
    target.depDate = null;
    target.classNumber = null;
    target.depTime = null;
    target.depAirport = null;
    target.arrTime = null;
    target.arrAirport = null;
    target.className = null;
    target.price = null;
    target.changeRuleRefund = null;
    target.changeRuleChangeTicket = null;
    target.changeRuleSign = null;
    target.payBtn = null;
    target.hopeLayout = null;
  }
}
