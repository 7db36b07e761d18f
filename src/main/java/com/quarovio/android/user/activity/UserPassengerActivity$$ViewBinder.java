/*
 * Connects the passenger screen's list and floating button to the activity's fields once its
 * layout exists, and nulls them on unbind. Each view is looked up by id, failing with the quoted
 * field description if absent, then cast into the target; the button's click is forwarded to
 * addPassenger.
 */
package com.quarovio.android.user.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class UserPassengerActivity$$ViewBinder<T extends UserPassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_passenger_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.user_passenger_list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "field 'mFloatingBtn' and method 'addPassenger'");
    target.mFloatingBtn = finder.castView(view, R.id.button_floating_action, "field 'mFloatingBtn'");
    // ButterKnife's debouncing listener ignores further clicks until the pending one is handled,
    // so one burst of taps opens one form.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPassenger();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mFloatingBtn = null;
  }
}
