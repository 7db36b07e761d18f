/*
 * Binds the views of HotelApprovalOrderListFragment from a layout source. bind looks up six
 * required views by id and casts the RecyclerView, SwipeRefreshLayout and the two TextViews to the
 * fragment's field types, while the loading and error layouts stay plain Views. It also wires the
 * retry text to the fragment's retry method. unbind nulls the same six fields so the fragment
 * stops referring to the views.
 */
package com.quarovio.android.user.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class HotelApprovalOrderListFragment$$ViewBinder<T extends HotelApprovalOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mRecycleListView'");
    target.mRecycleListView = finder.castView(view, R.id.list_view, "field 'mRecycleListView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    target.mLayoutSwipeRefresh = finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
    target.mErrorLayout = view;
    view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
    target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
    // The retry_text view is looked up once and serves both the mRetryText field and the click
    // handler, which is why its description names the field and the method.
    view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
    target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
    // A DebouncingOnClickListener sends clicks to doClick, which calls retry on the target
    // captured as final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecycleListView = null;
    target.mLayoutSwipeRefresh = null;
    target.mLoadingView = null;
    target.mErrorLayout = null;
    target.mErrorText = null;
    target.mRetryText = null;
  }
}
