/*
 * Binds the activity's RelativeLayout and RecyclerView fields by id: bind finds each required view
 * in the source and casts it into its field, failing when a view is missing or of another type,
 * and unbind sets both fields back to null so the activity no longer holds them.
 */
package com.quarovio.android.flight.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class FlightDynamicListActivity$$ViewBinder<T extends com.quarovio.android.flight.activity.FlightDynamicListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.myRelativeLayout, "field 'mRelativeLayout'");
    view = finder.findRequiredView(source, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.flight_dynamic_listView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
  }
}
