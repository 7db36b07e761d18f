/*
 * ButterKnife binder for SelectGroupFragment: bind finds the required group_list view in source
 * and stores it in mGroupListRecycler, failing if it is absent; unbind clears that field.
 */
package com.quarovio.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class SelectGroupFragment$$ViewBinder<T extends SelectGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupListRecycler'");
    target.mGroupListRecycler = finder.castView(view, R.id.group_list, "field 'mGroupListRecycler'");
  }

  @Override public void unbind(T target) {
    target.mGroupListRecycler = null;
  }
}
