/*
 * Finds the view pager by id in the given source, casts it onto the target's ViewPager field, and
 * nulls the field on unbind.
 */
package com.quarovio.android.user.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class UserOrderListActivity$$ViewBinder<T extends UserOrderListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        // castView converts the found view to the field's declared type.
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override public void unbind(T target) {
        target.mViewPager = null;
    }
}
