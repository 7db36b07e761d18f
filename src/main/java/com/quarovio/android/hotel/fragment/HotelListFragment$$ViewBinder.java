/*
 * Binds the view with id list_view into the fragment's mListView field, and clears that field on
 * unbind. findRequiredView fails if the id is absent from the inflated layout.
 */
package com.quarovio.android.hotel.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class HotelListFragment$$ViewBinder<T extends HotelListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
