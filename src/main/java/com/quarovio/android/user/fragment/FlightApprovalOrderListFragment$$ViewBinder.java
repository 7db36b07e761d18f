/*
 * Binds the fragment's list, swipe-refresh, loading, error, error-text and retry views from the
 * inflated layout into its fields, and sends clicks on the retry text to the fragment's retry().
 * findRequiredView fails when an id is missing from the layout, and castView converts each view to
 * its field's type. unbind nulls the same six fields.
 */
package com.quarovio.android.user.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class FlightApprovalOrderListFragment$$ViewBinder<T extends FlightApprovalOrderListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'mRecycleListView'");
        target.mRecycleListView =
                finder.castView(view, R.id.list_view, "field 'mRecycleListView'");

        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
        target.mLayoutSwipeRefresh =
                finder.castView(view, R.id.swipeRefreshLayout, "field 'mLayoutSwipeRefresh'");
        view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
        // The loading and error layouts are stored as plain View fields, so no cast is needed.
        target.mLoadingView = view;
        view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorLayout'");
        target.mErrorLayout = view;
        view = finder.findRequiredView(source, R.id.error_text, "field 'mErrorText'");
        target.mErrorText = finder.castView(view, R.id.error_text, "field 'mErrorText'");
        view = finder.findRequiredView(source, R.id.retry_text, "field 'mRetryText' and method 'retry'");
        target.mRetryText = finder.castView(view, R.id.retry_text, "field 'mRetryText'");
        // The retry text is both a bound field and a click target, and ButterKnife's debouncing
        // listener drops rapid repeat clicks before calling retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.retry();
            }
        });
    }

    @Override public void unbind(T target) {
        // Clears every field bound above so the fragment keeps no view references after unbinding.
        target.mRecycleListView = null;
        target.mLayoutSwipeRefresh = null;
        target.mLoadingView = null;
        target.mErrorLayout = null;
        target.mErrorText = null;
        target.mRetryText = null;
    }
}
