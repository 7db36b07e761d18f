/*
 * Copies the RecyclerView and SwipeRefreshLayout from the inflated layout into the activity's two
 * fields when bound. On unbind it nulls both fields so the activity stops holding the views.
 */
package com.quarovio.android.hotel.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class HotelAroundActivity$$ViewBinder<T extends HotelAroundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.swipeRefreshLayout = null;
  }
}
