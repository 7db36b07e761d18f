/*
 * Wires the fragment's region grid: bind looks up the required grid view in the source by id,
 * casts it and stores it in regionGridView, and unbind clears that field again.
 */
package com.quarovio.android.epark.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class ParkCarNumRegionFragment$$ViewBinder<T extends ParkCarNumRegionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_region_grid_view, "field 'regionGridView'");
    target.regionGridView = finder.castView(view, R.id.car_region_grid_view, "field 'regionGridView'");
  }

  @Override public void unbind(T target) {
    target.regionGridView = null;
  }
}
