/*
 * Binds ParkingOrderFinishActivity's four TextViews by id and wires the booking button to
 * toParkingDetail through a debounced click listener. The button itself is not stored in a field,
 * so unbind only nulls the four text views.
 */
package com.quarovio.android.epark.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class ParkingOrderFinishActivity$$ViewBinder<T extends ParkingOrderFinishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = (View) finder.findRequiredView(source, R.id.parking_end_time, "field 'mTvParkEndTime'");
    target.mTvParkEndTime = finder.castView(view, R.id.parking_end_time, "field 'mTvParkEndTime'");
    view = (View) finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = (View) finder.findRequiredView(source, R.id.park_service_price, "field 'mTvParkServicePrice'");
    target.mTvParkServicePrice = finder.castView(view, R.id.park_service_price, "field 'mTvParkServicePrice'");
    // The description names only the method because no field receives this view; the lookup still
    // fails if the id is missing from the layout.
    view = (View) finder.findRequiredView(source, R.id.booking_btn, "method 'toParkingDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.toParkingDetail();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvParkStartTime = null;
    target.mTvParkEndTime = null;
    target.mTvParkTime = null;
    target.mTvParkServicePrice = null;
  }
}
