/*
 * Connects TrainSearchActivity to its layout: bind looks up each view by id, casts it into the
 * matching activity field, and attaches debounced click listeners that call the activity's submit1
 * to submit5, and unbind later clears the same fields. bind must run after the activity's content
 * view is set, because every lookup is required and fails when an id is absent from the layout.
 */
package com.quarovio.android.train.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class TrainSearchActivity$$ViewBinder<T extends TrainSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches, here the activity. The quoted text in each call names the
   * field or method, and ButterKnife puts it in the error it reports when a required view is
   * missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.depart_hint, "field 'departHint'");
    target.departHint = finder.castView(view, R.id.depart_hint, "field 'departHint'");
    view = finder.findRequiredView(source, R.id.arrive_hint, "field 'arriveHint'");
    target.arriveHint = finder.castView(view, R.id.arrive_hint, "field 'arriveHint'");
    view = finder.findRequiredView(source, R.id.text_depart_city, "field 'departCity'");
    target.departCity = finder.castView(view, R.id.text_depart_city, "field 'departCity'");
    view = finder.findRequiredView(source, R.id.text_arrive_city, "field 'arriveCity'");
    target.arriveCity = finder.castView(view, R.id.text_arrive_city, "field 'arriveCity'");
    view = finder.findRequiredView(source, R.id.date, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date, "field 'dateView'");
    // The depart city layout is both stored in a field and made clickable, so one lookup serves
    // both uses, and the description names both.
    view = finder.findRequiredView(source, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout' and method 'submit1'");
    target.mEditDepartCityLayout = finder.castView(view, R.id.edit_depart_city_layout, "field 'mEditDepartCityLayout'");
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // reset, so a quick double tap calls submit1 only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit1();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout' and method 'submit2'");
    target.mEditArriveCityLayout = finder.castView(view, R.id.edit_arrive_city_layout, "field 'mEditArriveCityLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit2();
      }
    });
    view = finder.findRequiredView(source, R.id.train_serach_content, "field 'serachCntent'");
    target.serachCntent = finder.castView(view, R.id.train_serach_content, "field 'serachCntent'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.gt_switch, "field 'mScGtSwitch'");
    target.mScGtSwitch = finder.castView(view, R.id.gt_switch, "field 'mScGtSwitch'");
    view = finder.findRequiredView(source, R.id.gt_dc, "field 'mTvGtdc'");
    target.mTvGtdc = finder.castView(view, R.id.gt_dc, "field 'mTvGtdc'");
    // The date row, the swap button and the search button are looked up only to attach click
    // handlers. No field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.date_layout, "method 'submit3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit3();
      }
    });
    view = finder.findRequiredView(source, R.id.text_change, "method 'submit4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit4();
      }
    });
    view = finder.findRequiredView(source, R.id.search_btn, "method 'submit5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit5();
      }
    });
  }

  /**
   * Sets each of the twelve bound fields back to null so the activity no longer refers to the
   * views after they are released. The click listeners are left on the views.
   */
  @Override public void unbind(T target) {
    target.departHint = null;
    target.arriveHint = null;
    target.departCity = null;
    target.arriveCity = null;
    target.dateView = null;
    target.mEditDepartCityLayout = null;
    target.mEditArriveCityLayout = null;
    target.serachCntent = null;
    target.phoneLayout = null;
    target.mTvTrainHint = null;
    target.mScGtSwitch = null;
    target.mTvGtdc = null;
  }
}
