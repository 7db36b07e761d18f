/*
 * Wires TaxiOrderActivity's views and click handlers once its layout is in place. bind looks up
 * each required view by resource ID in the source and casts it into the matching field. It then
 * attaches debouncing click listeners that forward to againBtn and cancelOrderBtn. unbind clears
 * the same fields so the activity stops holding the views.
 */
package com.quarovio.android.taxi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class TaxiOrderActivity$$ViewBinder<T extends TaxiOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the ID is absent, so every one of
        // these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
        target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
        view = finder.findRequiredView(source, R.id.start_loc, "field 'mTvStartLocView'");
        target.mTvStartLocView = finder.castView(view, R.id.start_loc, "field 'mTvStartLocView'");
        view = finder.findRequiredView(source, R.id.dest_loc, "field 'mTvDestLocView'");
        target.mTvDestLocView = finder.castView(view, R.id.dest_loc, "field 'mTvDestLocView'");
        view = finder.findRequiredView(source, R.id.scale_view, "field 'mIvScalView'");
        target.mIvScalView = finder.castView(view, R.id.scale_view, "field 'mIvScalView'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
        target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
        // One lookup of again_btn serves both the field and the click method. cancel_order_btn
        // below only gets a listener and is never stored in a field.
        view = finder.findRequiredView(source, R.id.again_btn, "field 'mViewAgainBtn' and method 'againBtn'");
        target.mViewAgainBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.againBtn();
            }
        });
        view = finder.findRequiredView(source, R.id.cancel_order_btn, "method 'cancelOrderBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelOrderBtn();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay attached to their views.
        target.mTvTaxiType = null;
        target.mTvStartLocView = null;
        target.mTvDestLocView = null;
        target.mIvScalView = null;
        target.phoneLayout = null;
        target.mViewAgainBtn = null;
    }
}
