/*
 * Binds the three views of ApprovalGroupFragment from its layout and routes taps on the show-all
 * button to showAllGroup. unbind clears those fields again.
 */
package com.quarovio.android.common.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class ApprovalGroupFragment$$ViewBinder<T extends ApprovalGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mGroupsRecycler'");
    target.mGroupsRecycler = finder.castView(view, R.id.group_list, "field 'mGroupsRecycler'");
    view = finder.findRequiredView(source, R.id.show_all_btn, "field 'mBtnShowAll' and method 'showAllGroup'");
    target.mBtnShowAll = view;
    // The debouncing listener swallows rapid repeat taps, so a quick double tap calls showAllGroup
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAllGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
    target.mGroupDetailRecycler = finder.castView(view, R.id.group_detail_list, "field 'mGroupDetailRecycler'");
  }

  /**
   * Runs when the view is torn down, so the fragment stops holding the destroyed views.
   */
  @Override public void unbind(T target) {
    target.mGroupsRecycler = null;
    target.mBtnShowAll = null;
    target.mGroupDetailRecycler = null;
  }
}
