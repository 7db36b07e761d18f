/*
 * Binds the four views of a NoticeInfoAdapter.ViewHolder by resource id when ButterKnife.bind runs
 * in its constructor, and clears them again in unbind.
 */
package com.quarovio.android.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class NoticeInfoAdapter$ViewHolder$$ViewBinder<T extends NoticeInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is absent from the row view, so all four ids must exist in
    // the inflated card layout.
    view = finder.findRequiredView(source, R.id.title_view, "field 'mTvTitleDate'");
    target.mTvTitleDate = finder.castView(view, R.id.title_view, "field 'mTvTitleDate'");
    view = finder.findRequiredView(source, R.id.info_view, "field 'mTvNoticeInfo'");
    target.mTvNoticeInfo = finder.castView(view, R.id.info_view, "field 'mTvNoticeInfo'");
    view = finder.findRequiredView(source, R.id.date_view, "field 'mTvDateView'");
    target.mTvDateView = finder.castView(view, R.id.date_view, "field 'mTvDateView'");
    view = finder.findRequiredView(source, R.id.taxi_card_view, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.taxi_card_view, "field 'mLinearLayout'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields stops the holder from referencing the row's views.
    target.mTvTitleDate = null;
    target.mTvNoticeInfo = null;
    target.mTvDateView = null;
    target.mLinearLayout = null;
  }
}
