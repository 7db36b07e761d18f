/*
 * Binds ParkRouteActivity's views for ButterKnife. bind looks up each required view in the source
 * by id, casts it to the target field's type and stores it. It also attaches debounced click
 * listeners that forward to the activity's driverPhone and searchRouteBtn methods. unbind later
 * nulls the same six fields, so the activity no longer holds the views.
 */
package com.quarovio.android.epark.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quarovio.android.R;

public class ParkRouteActivity$$ViewBinder<T extends ParkRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every one of
    // these ids must exist in the layout passed as source.
    view = (View) finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = (View) finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = (View) finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone'");
    target.driverPhone = finder.castView(view, R.id.driver_phone, "field 'driverPhone'");
    view = (View) finder.findRequiredView(source, R.id.driver_phone_btn, "field 'mBtnDriverPhone' and method 'driverPhone'");
    // Stored without castView because the field is declared as a plain View.
    target.mBtnDriverPhone = view;
    // The debouncing listener drops clicks that follow too soon after a previous one, so a quick
    // double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.driverPhone();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_route, "field 'mViewSearchRoute' and method 'searchRouteBtn'");
    target.mViewSearchRoute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.searchRouteBtn();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.imageView3, "field 'mViewCarPhoto'");
    target.mViewCarPhoto = finder.castView(view, R.id.imageView3, "field 'mViewCarPhoto'");
  }

  /**
   * Clears only the bound fields; aMap and other state the activity sets itself are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.driverName = null;
    target.driverPhone = null;
    target.mBtnDriverPhone = null;
    target.mViewSearchRoute = null;
    target.mViewCarPhoto = null;
  }
}
