/*
 * Binds the passenger-edit fragment's views and click handlers from an inflated layout. bind looks
 * up each required view by id, casts it into the matching target field, and attaches debounced
 * click listeners that call back into the fragment. unbind clears the view fields again.
 */
package com.quarovio.android.hotel.fragment;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class HotelModifyPassengerFragment$$ViewBinder<T extends HotelModifyPassengerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_switch, "field 'msgSwitch'");
    target.msgSwitch = finder.castView(view, R.id.msg_switch, "field 'msgSwitch'");
    view = finder.findRequiredView(source, R.id.cost_text, "field 'costText'");
    target.costText = finder.castView(view, R.id.cost_text, "field 'costText'");
    view = finder.findRequiredView(source, R.id.user_customer_name, "field 'editName'");
    target.editName = finder.castView(view, R.id.user_customer_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.customer_mobile, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.customer_mobile, "field 'mobileEdit'");
    // One lookup serves two purposes here: the cost layout view fills the costLayout field and
    // also gets the listener that opens cost-center selection.
    view = finder.findRequiredView(source, R.id.cost_layout, "field 'costLayout' and method 'seclectCost'");
    target.costLayout = finder.castView(view, R.id.cost_layout, "field 'costLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.seclectCost();
      }
    });
    // The submit button is looked up only to attach its click listener, so no field holds it and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.customer_submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the five bound view fields are nulled; the click listeners stay attached to views that
   * are being discarded.
   */
  @Override public void unbind(T target) {
    target.msgSwitch = null;
    target.costText = null;
    target.editName = null;
    target.mobileEdit = null;
    target.costLayout = null;
  }
}
