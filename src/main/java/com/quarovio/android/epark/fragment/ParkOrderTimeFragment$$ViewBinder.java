/*
 * Wires the order-time form: bind stores the three text views in the fragment's fields and makes
 * taps on the date row, time row and confirm button call selectDate, selectTime and confirm. Each
 * of the six views is looked up as required by its id.
 */
package com.quarovio.android.epark.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class ParkOrderTimeFragment$$ViewBinder<T extends ParkOrderTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_date_text, "field 'orderDateText'");
    target.orderDateText = finder.castView(view, R.id.order_date_text, "field 'orderDateText'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'orderTimeText'");
    target.orderTimeText = finder.castView(view, R.id.order_time_text, "field 'orderTimeText'");
    view = finder.findRequiredView(source, R.id.has_select_time, "field 'hasSelestTimeText'");
    target.hasSelestTimeText = finder.castView(view, R.id.has_select_time, "field 'hasSelestTimeText'");
    // Each action goes through ButterKnife's debouncing listener, so a rapid double tap fires it
    // once.
    view = finder.findRequiredView(source, R.id.select_date_layout, "method 'selectDate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectDate();
        }
      });
    view = finder.findRequiredView(source, R.id.select_time_layout, "method 'selectTime'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.selectTime();
        }
      });
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'confirm'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.confirm();
        }
      });
  }

  /**
   * Only the text view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.orderDateText = null;
    target.orderTimeText = null;
    target.hasSelestTimeText = null;
  }
}
