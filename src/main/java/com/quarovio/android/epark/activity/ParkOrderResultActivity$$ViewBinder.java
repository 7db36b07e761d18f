/*
 * Wires the result screen's views into a ParkOrderResultActivity. bind looks up each required view
 * by id, casts it to the field's type and stores it, then attaches click handlers that forward to
 * the activity's cancel, pick-up and change-time methods; unbind clears the stored view fields
 * afterwards.
 */
package com.quarovio.android.epark.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;

/**
 * Generic in T so one binder serves the activity and its subclasses; the target must expose the
 * six package-visible view fields and the three handler methods called here.
 */
public class ParkOrderResultActivity$$ViewBinder<T extends ParkOrderResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description in its message when the id is absent,
        // so every view listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.time_view, "field 'parkingTimeText'");
        target.parkingTimeText = (TextView) finder.castView(view, R.id.time_view, "field 'parkingTimeText'");
        view = finder.findRequiredView(source, R.id.allot_park_time, "field 'allotParkTime'");
        target.allotParkTime = (TextView) finder.castView(view, R.id.allot_park_time, "field 'allotParkTime'");
        view = finder.findRequiredView(source, R.id.success_title, "field 'successTitle'");
        target.successTitle = (TextView) finder.castView(view, R.id.success_title, "field 'successTitle'");
        view = finder.findRequiredView(source, R.id.cancel_order_btn, "field 'cancelBtn' and method 'cancelPark'");
        target.cancelBtn = (PaperButton) finder.castView(view, R.id.cancel_order_btn, "field 'cancelBtn'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches
        // cancelPark once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.cancelPark();
          }
        });
        view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'pickNowBtn' and method 'pickCar'");
        target.pickNowBtn = (PaperButton) finder.castView(view, R.id.pick_car_now_btn, "field 'pickNowBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.pickCar();
          }
        });
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = (LinearLayout) finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        // This view only gets a click handler; no field keeps a reference to it.
        view = finder.findRequiredView(source, R.id.select_time_layout, "method 'toChangeTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.toChangeTime();
          }
        });
      }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.parkingTimeText = null;
    target.allotParkTime = null;
    target.successTitle = null;
    target.cancelBtn = null;
    target.pickNowBtn = null;
    target.phoneLayout = null;
    }
}
