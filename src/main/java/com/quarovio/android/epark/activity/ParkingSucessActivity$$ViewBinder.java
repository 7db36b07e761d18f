/*
 * Connects a ParkingSucessActivity's views to its fields and click handlers. bind looks up each
 * required view by id in the source and casts it into the matching field. For the two photo views
 * and the booking button, bind also attaches a debouncing click listener that calls the target's
 * method. unbind clears the seven view fields so the target stops holding them. bind can only
 * succeed once the layout holding these ids has been set.
 */
package com.quarovio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class ParkingSucessActivity$$ViewBinder<T extends com.quarovio.android.epark.activity.ParkingSucessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found, and the quoted text names the field or
    // method in that error message.
    view = finder.findRequiredView(source, R.id.airport_name, "field 'mTvAirportName'");
    target.mTvAirportName = finder.castView(view, R.id.airport_name, "field 'mTvAirportName'");
    view = finder.findRequiredView(source, R.id.parking_start_time, "field 'mTvParkStartTime'");
    target.mTvParkStartTime = finder.castView(view, R.id.parking_start_time, "field 'mTvParkStartTime'");
    view = finder.findRequiredView(source, R.id.parking_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.parking_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    target.mTvTakeCarPwd = finder.castView(view, R.id.take_car_pwd, "field 'mTvTakeCarPwd'");
    // One lookup serves both the field and the click handler for the front photo, so the listener
    // is set on the same view that is stored.
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.carFrontPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    // Debouncing ignores a second click that arrives before the first has been handled, so a
    // double tap does not run carDashboardPhoto twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.carDashboardPhoto();
      }
    });
    // The booking button only gets a listener and no field holds it, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.booking_btn, "method 'bookingBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bookingBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvAirportName = null;
    target.mTvParkStartTime = null;
    target.mTvParkTime = null;
    target.mTvOrderId = null;
    target.mTvTakeCarPwd = null;
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
  }
}
