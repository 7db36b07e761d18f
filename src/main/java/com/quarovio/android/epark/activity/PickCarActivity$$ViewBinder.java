/*
 * Wires the pick-car screen's views to a PickCarActivity. bind looks up three views by id and
 * stores them in the activity's fields, then attaches click listeners to four other views that
 * forward to the activity's handler methods. unbind clears only the three stored fields, because
 * the activity keeps no reference to the four clickable views.
 */
package com.quarovio.android.epark.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class PickCarActivity$$ViewBinder<T extends PickCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, and the quoted text names the
    // field in that failure. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.pick_building_text, "field 'pickBuildingText'");
    target.pickBuildingText = finder.castView(view, R.id.pick_building_text, "field 'pickBuildingText'");
    view = finder.findRequiredView(source, R.id.pick_time_text, "field 'pickTimeText'");
    target.pickTimeText = finder.castView(view, R.id.pick_time_text, "field 'pickTimeText'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.pick_building_select, "method 'buildingSelect'");
    // DebouncingOnClickListener ignores repeated clicks that arrive before it re-enables itself,
    // so a quick double tap on a submit button calls its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buildingSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.pick_date_and_time, "method 'pickDateAndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickDateAndTime();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn_now, "method 'pickCarNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickCarNow();
      }
    });
    view = finder.findRequiredView(source, R.id.submit_pick_btn, "method 'pickCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pickCar();
      }
    });
  }

  /**
   * Nulling the fields lets the old layout be garbage collected. The click listeners stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.pickBuildingText = null;
    target.pickTimeText = null;
    target.phoneLayout = null;
  }
}
