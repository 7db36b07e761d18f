/*
 * Connects LoadingFragment's five annotated fields to views in its layout and routes two clicks to
 * its methods. bind runs from ButterKnife.bind in onCreateView, and unbind runs from
 * ButterKnife.unbind in onDestroyView.
 */
package com.quarovio.android.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * LoadingFragment view binder
 */
public class LoadingFragment$$ViewBinder<T extends LoadingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the description string in its message when the id is missing
        // from the layout; castView does the same for a view of the wrong type.
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'mTVError'");
        target.mTVError = finder.castView(view, R.id.error_text, "field 'mTVError'");
        view = finder.findRequiredView(source, R.id.retry_text, "field 'mTVRetry' and method 'onClick'");
        target.mTVRetry = finder.castView(view, R.id.retry_text, "field 'mTVRetry'");
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.and_layout, "field 'mViewAndLayout'");
        // Kept as a plain View, so no cast is made.
        target.mViewAndLayout = view;
        view = finder.findRequiredView(source, R.id.service_phone, "field 'mTvServicePhone' and method 'onServicePhone'");
        target.mTvServicePhone = finder.castView(view, R.id.service_phone, "field 'mTvServicePhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onServicePhone();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every bound field, so any use of these views after onDestroyView meets a null
        // reference.
        target.mLoadingView = null;
        target.mTVError = null;
        target.mTVRetry = null;
        target.mViewAndLayout = null;
        target.mTvServicePhone = null;
    }
}
