/*
 * ButterKnife binder for TrainCityListFragment: bind finds the recycler and index views by id in
 * the source view and assigns them to the fragment's fields, and unbind sets both fields to null
 * so the fragment no longer holds views once its view is gone.
 */
package com.quarovio.android.train.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.widget.ListIndexView;

public class TrainCityListFragment$$ViewBinder<T extends TrainCityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is not in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.recyclerView_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.index_view, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.index_view, "field 'mIndexView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
  }
}
