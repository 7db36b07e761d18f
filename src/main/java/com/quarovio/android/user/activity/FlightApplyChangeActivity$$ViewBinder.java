/*
 * Connects the flight change screen's layout views to its fields and click handlers, and releases
 * those fields again. bind looks up each id in source through the finder, casts the view into the
 * matching field of target, and attaches a DebouncingOnClickListener for the six tappable ids that
 * calls the target's handler method. unbind nulls the same seventeen fields but leaves the click
 * listeners on the views. The activity calls bind right after setContentView, so every id can
 * already be found.
 */
package com.quarovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class FlightApplyChangeActivity$$ViewBinder<T extends FlightApplyChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent instead of returning null. The quoted description
   * names the field or method, so that failure says which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view, then cast it to the field's declared type. A
    // layout view of the wrong type fails at the cast.
    view = finder.findRequiredView(source, R.id.choose_flight_passenger_hint, "field 'chooseFlightPassengerHintTV'");
    target.chooseFlightPassengerHintTV = finder.castView(view, R.id.choose_flight_passenger_hint, "field 'chooseFlightPassengerHintTV'");
    view = finder.findRequiredView(source, R.id.flight_passenger_layout, "field 'flightPassengerLayout'");
    target.flightPassengerLayout = finder.castView(view, R.id.flight_passenger_layout, "field 'flightPassengerLayout'");
    view = finder.findRequiredView(source, R.id.hope_layout, "field 'hopeLayout'");
    target.hopeLayout = finder.castView(view, R.id.hope_layout, "field 'hopeLayout'");
    // The switch is bound twice: it is stored in a field and also gets a click handler. The same
    // view variable is reused for the listener before it is reassigned.
    view = finder.findRequiredView(source, R.id.current_flight_switch, "field 'currentFlightSwitch' and method 'mCurrentFlightSwitch'");
    target.currentFlightSwitch = finder.castView(view, R.id.current_flight_switch, "field 'currentFlightSwitch'");
    // DebouncingOnClickListener ignores a click that arrives right after a previous one. A quick
    // double tap therefore does not call mCurrentFlightSwitch twice and flip the mode back.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mCurrentFlightSwitch();
        }
      });
    view = finder.findRequiredView(source, R.id.flight_layout, "field 'flightLayout'");
    target.flightLayout = finder.castView(view, R.id.flight_layout, "field 'flightLayout'");
    view = finder.findRequiredView(source, R.id.hope_class, "field 'hopeClassTV'");
    target.hopeClassTV = finder.castView(view, R.id.hope_class, "field 'hopeClassTV'");
    view = finder.findRequiredView(source, R.id.hope_time, "field 'hopeTimeTV'");
    target.hopeTimeTV = finder.castView(view, R.id.hope_time, "field 'hopeTimeTV'");
    view = finder.findRequiredView(source, R.id.hope_airline, "field 'hopeAirlineTV'");
    target.hopeAirlineTV = finder.castView(view, R.id.hope_airline, "field 'hopeAirlineTV'");
    view = finder.findRequiredView(source, R.id.hope_date, "field 'hopeDateTV'");
    target.hopeDateTV = finder.castView(view, R.id.hope_date, "field 'hopeDateTV'");
    view = finder.findRequiredView(source, R.id.flight_info_layout, "field 'flightInfoLayout'");
    target.flightInfoLayout = finder.castView(view, R.id.flight_info_layout, "field 'flightInfoLayout'");
    view = finder.findRequiredView(source, R.id.flight_dep_date, "field 'flightDepDate'");
    target.flightDepDate = finder.castView(view, R.id.flight_dep_date, "field 'flightDepDate'");
    view = finder.findRequiredView(source, R.id.flight_number, "field 'flightNumber'");
    target.flightNumber = finder.castView(view, R.id.flight_number, "field 'flightNumber'");
    view = finder.findRequiredView(source, R.id.flight_class, "field 'flightClass'");
    target.flightClass = finder.castView(view, R.id.flight_class, "field 'flightClass'");
    view = finder.findRequiredView(source, R.id.airport_city, "field 'airportCity'");
    target.airportCity = finder.castView(view, R.id.airport_city, "field 'airportCity'");
    view = finder.findRequiredView(source, R.id.dep_time, "field 'depTime'");
    target.depTime = finder.castView(view, R.id.dep_time, "field 'depTime'");
    view = finder.findRequiredView(source, R.id.remark_text, "field 'remarkText'");
    target.remarkText = finder.castView(view, R.id.remark_text, "field 'remarkText'");
    view = finder.findRequiredView(source, R.id.voluntary_switch, "field 'voluntarySwitch'");
    target.voluntarySwitch = finder.castView(view, R.id.voluntary_switch, "field 'voluntarySwitch'");
    // This id is bound only for its click and is stored in no field, so unbind has nothing to
    // clear for it. The same holds for the other layouts below.
    view = finder.findRequiredView(source, R.id.hope_class_layout, "method 'showClassDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showClassDialog();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_time_layout, "method 'showHopeTimeChoiceView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showHopeTimeChoiceView();
        }
      });
    view = finder.findRequiredView(source, R.id.hope_date_layout, "method 'showHopeDatePicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showHopeDatePicker();
        }
      });
    view = finder.findRequiredView(source, R.id.to_change_flight_fragment, "method 'showChangeFlightFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.showChangeFlightFragment();
        }
      });
    // Tapping submit calls submitApply, which sends nothing unless the activity's checks pass.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submitApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitApply();
        }
      });
  }

  /**
   * Clearing the fields stops the target from holding on to its views after unbinding. The
   * listeners set in bind still point at target until the views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.chooseFlightPassengerHintTV = null;
    target.flightPassengerLayout = null;
    target.hopeLayout = null;
    target.currentFlightSwitch = null;
    target.flightLayout = null;
    target.hopeClassTV = null;
    target.hopeTimeTV = null;
    target.hopeAirlineTV = null;
    target.hopeDateTV = null;
    target.flightInfoLayout = null;
    target.flightDepDate = null;
    target.flightNumber = null;
    target.flightClass = null;
    target.airportCity = null;
    target.depTime = null;
    target.remarkText = null;
    target.voluntarySwitch = null;
  }
}
