/*
 * Looks up the view pager by id in the given source, casts it onto the activity's mViewPager
 * field, and clears that field again on unbind.
 */
package com.quarovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.widget.MyViewPager;

public class UserModifyPassWordActivity$$ViewBinder<T extends UserModifyPassWordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description is used in the lookup's failure message when no view has this id.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override public void unbind(T target) {
        target.mViewPager = null;
    }
}
