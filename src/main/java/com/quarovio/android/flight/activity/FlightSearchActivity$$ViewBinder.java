/*
 * Connects FlightSearchActivity's fields and click handlers to the views in its layout. bind looks
 * up each view by resource id in source, casts it to the field's declared type and stores it on
 * target, then attaches click listeners that forward taps to the activity's handler methods.
 * unbind later clears the fields again. bind has to run after the layout is in place and before
 * any bound field is read.
 */
package com.quarovio.android.flight.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class FlightSearchActivity$$ViewBinder<T extends FlightSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description
    // when the id is absent from source, so every id here must exist in the inflated layout.
    View view;
    view = finder.findRequiredView(source, R.id.back_date, "field 'mTvBackDate'");
    target.mTvBackDate = finder.castView(view, R.id.back_date, "field 'mTvBackDate'");
    view = finder.findRequiredView(source, R.id.search_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.search_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'mTvArriveHint'");
    target.mTvArriveHint = finder.castView(view, R.id.arrive_hint, "field 'mTvArriveHint'");
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'mTvDepartHint'");
    target.mTvDepartHint = finder.castView(view, R.id.depart_hint, "field 'mTvDepartHint'");
    view = finder.findRequiredView(source, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    target.mTvArriveCity = finder.castView(view, R.id.edit_arrive_city, "field 'mTvArriveCity'");
    view = finder.findRequiredView(source, R.id.edit_depart_city, "field 'mTvDepartCity'");
    target.mTvDepartCity = finder.castView(view, R.id.edit_depart_city, "field 'mTvDepartCity'");
    // This layout and the arrive layout below get both a field and a click listener. target is
    // final so the anonymous listeners can call back into the same activity instance.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity' and method 'editaDepartCity'");
    target.mLayoutEditDepartCity = finder.castView(view, R.id.edit_depart_city_layout, "field 'mLayoutEditDepartCity'");
    // DebouncingOnClickListener filters out clicks that arrive in quick succession, so a burst of
    // taps does not call the handler repeatedly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editaDepartCity();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity' and method 'editArriveCity'");
    target.mLayoutEditArriveCity = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mLayoutEditArriveCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editArriveCity();
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    target.mSpinnerWayType = finder.castView(view, R.id.spinner_way_type, "field 'mSpinnerWayType'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // From here on the views are looked up only to receive listeners, so no field is assigned and
    // unbind has nothing to reset for them.
    view = finder.findRequiredView(source, R.id.search_date_layout, "method 'dataPicker'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.dataPicker();
        }
      });
    view = finder.findRequiredView(source, R.id.back_data_layout, "method 'backData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backData();
        }
      });
    view = finder.findRequiredView(source, R.id.text_change, "method 'cityChang'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cityChang();
        }
      });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'search'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.search();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the ten fields assigned in bind are reset. The listeners attached in bind are left on
    // their views.
    target.mTvBackDate = null;
    target.mTvDate = null;
    target.mTvArriveHint = null;
    target.mTvDepartHint = null;
    target.mTvArriveCity = null;
    target.mTvDepartCity = null;
    target.mLayoutEditDepartCity = null;
    target.mLayoutEditArriveCity = null;
    target.mSpinnerWayType = null;
    target.phoneLayout = null;
  }
}
