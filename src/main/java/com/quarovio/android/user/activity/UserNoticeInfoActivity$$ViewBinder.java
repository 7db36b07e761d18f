/*
 * Binds three views of the notice screen by id: the list as a RecyclerView, the info container as
 * a plain View, and the empty-state text as a TextView; unbind sets all three back to null.
 */
package com.quarovio.android.user.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class UserNoticeInfoActivity$$ViewBinder<T extends UserNoticeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mViewInfo'");
    // No cast is needed because the field's type is View itself.
    target.mViewInfo = view;
    view = finder.findRequiredView(source, R.id.no_info, "field 'noInfo'");
    target.noInfo = finder.castView(view, R.id.no_info, "field 'noInfo'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mViewInfo = null;
    target.noInfo = null;
  }
}
