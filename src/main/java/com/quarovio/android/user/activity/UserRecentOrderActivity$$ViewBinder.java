/*
 * Binds the recent-order screen's views to the activity's fields for ButterKnife. Each of the
 * eight ids is looked up as a required view, cast to the field's type and stored on the target.
 * The service-phone view also gets a click handler that calls the activity's call(). bind needs
 * the content view to exist, and unbind clears the same eight fields.
 */
package com.quarovio.android.user.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class UserRecentOrderActivity$$ViewBinder<T extends com.quarovio.android.user.activity.UserRecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_order, "field 'all_order'");
    target.all_order = finder.castView(view, R.id.all_order, "field 'all_order'");
    view = finder.findRequiredView(source, R.id.recent_order_list, "field 'recent_order_list'");
    target.recent_order_list = finder.castView(view, R.id.recent_order_list, "field 'recent_order_list'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = finder.castView(view, R.id.error_layout, "field 'mErrorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.and_layout, "field 'andLayout'");
    target.andLayout = finder.castView(view, R.id.and_layout, "field 'andLayout'");
    // findRequiredView fails with the quoted description if the id is missing from the source;
    // here the one view serves both a field and a click method.
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone' and method 'call'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    // ButterKnife's debouncing listener ignores taps that follow too closely on one it has just
    // handled, so a rapid double tap reaches call() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.all_order = null;
    target.recent_order_list = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
    target.swipeRefreshLayout = null;
    target.andLayout = null;
    target.servicePhone = null;
  }
}
