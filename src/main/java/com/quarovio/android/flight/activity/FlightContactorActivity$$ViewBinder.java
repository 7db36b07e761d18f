/*
 * Connects a FlightContactorActivity to its views. bind looks up the required contact list view,
 * casts it to ListView and stores it in mListViewFlightContactor, then routes the floating action
 * button's clicks through a debouncing listener to action(). unbind clears only the list field and
 * leaves the click listener on the button.
 */
package com.quarovio.android.flight.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class FlightContactorActivity$$ViewBinder<T extends FlightContactorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    target.mListViewFlightContactor = (ListView) finder.castView(view, R.id.flight_contactorList, "field 'mListViewFlightContactor'");
    view = finder.findRequiredView(source, R.id.button_floating_action, "method 'action'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.action();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListViewFlightContactor = null;
  }
}
