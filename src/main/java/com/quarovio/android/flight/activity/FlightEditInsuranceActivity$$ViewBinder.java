/*
 * Binds the insurance screen's views into its activity: the insurance container, the must-buy tip
 * and the back view become fields, and a click on the info view calls insuranceInfo through a
 * debouncing listener that ignores rapid repeat clicks. Every lookup is required, so a missing
 * view fails the bind.
 */
package com.quarovio.android.flight.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class FlightEditInsuranceActivity$$ViewBinder<T extends com.quarovio.android.flight.activity.FlightEditInsuranceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mFlightInsuranceList = (LinearLayout) finder.castView(view, R.id.flight_insurance_list, "field 'mFlightInsuranceList'");
    target.mMustBuyTip = finder.findRequiredView(source, R.id.must_buy_tip, "field 'mMustBuyTip'");
    target.mBackView = finder.findRequiredView(source, R.id.back_view, "field 'mBackView'");
    view = finder.findRequiredView(source, R.id.insurance_info, "method 'insuranceInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.insuranceInfo();
      }
    });
  }

  /**
   * Clears only the three fields; the click listener stays on the info view.
   */
  @Override public void unbind(T target) {
    target.mFlightInsuranceList = null;
    target.mMustBuyTip = null;
    target.mBackView = null;
  }
}
