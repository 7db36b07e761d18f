/*
 * Looks up six views by resource ID in the source and assigns them to TrainListActivity's
 * package-visible fields, then clears the same fields on unbind. Each ID goes through
 * findRequiredView, and castView converts the result to the field's declared type; mDateSpace is a
 * plain View, so it needs no cast.
 */
package com.quarovio.android.train.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

// Generated code from Butter Knife. Do not modify!
public class TrainListActivity$$ViewBinder<T extends com.quarovio.android.train.activity.TrainListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string passed with each ID names the target field, so a failed required
    // lookup reports which binding broke.
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
    view = finder.findRequiredView(source, R.id.sort_btn, "field 'sortBtn'");
    target.sortBtn = finder.castView(view, R.id.sort_btn, "field 'sortBtn'");
    view = finder.findRequiredView(source, R.id.filter_btn, "field 'filterBtn'");
    target.filterBtn = finder.castView(view, R.id.filter_btn, "field 'filterBtn'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontalScrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the bound view hierarchy once it is
    // unbound.
    target.mDateSpace = null;
    target.sortBtn = null;
    target.filterBtn = null;
    target.bottomBar = null;
    target.mScrollView = null;
    target.errorLayout = null;
  }
}
