/*
 * Binds the three annotated view fields of FlightListActivity to views found by id in the given
 * source, and nulls them again in unbind.
 */
package com.quarovio.android.flight.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class FlightListActivity$$ViewBinder<T extends com.quarovio.android.flight.activity.FlightListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent, and the quoted text names the field in that
   * error; castView converts each view to its field's type, while the plain View field is assigned
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
  }

  @Override public void unbind(T target) {
    target.mTvPolicy = null;
    target.mDateSpace = null;
    target.mScrollView = null;
  }
}
