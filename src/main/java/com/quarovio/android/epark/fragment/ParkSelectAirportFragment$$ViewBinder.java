/*
 * Connects ParkSelectAirportFragment's annotated fields and click handlers to its inflated views.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target, then wires two of those views' clicks to the fragment's methods. unbind clears the same
 * five fields, so they are null afterwards until bind runs again.
 */
package com.quarovio.android.epark.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.ListIndexView;

public class ParkSelectAirportFragment$$ViewBinder<T extends com.quarovio.android.epark.fragment.ParkSelectAirportFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field, and any bound method, in that error.
    view = finder.findRequiredView(source, R.id.airport_recycle, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.airport_recycle, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.airport_index, "field 'mIndexView'");
    target.mIndexView = finder.castView(view, R.id.airport_index, "field 'mIndexView'");
    view = finder.findRequiredView(source, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    target.terminalBuildingLayout = finder.castView(view, R.id.terminal_building_layout, "field 'terminalBuildingLayout'");
    view = finder.findRequiredView(source, R.id.airport_view, "field 'airportText' and method 'showAirportLayout'");
    target.airportText = finder.castView(view, R.id.airport_view, "field 'airportText'");
    // DebouncingOnClickListener ignores a click that lands before the previous one has been
    // released, so a quick double tap calls showAirportLayout once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showAirportLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.building_view, "field 'buildingText' and method 'showBuildingLayout'");
    target.buildingText = finder.castView(view, R.id.building_view, "field 'buildingText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.showBuildingLayout();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mIndexView = null;
    target.terminalBuildingLayout = null;
    target.airportText = null;
    target.buildingText = null;
  }
}
