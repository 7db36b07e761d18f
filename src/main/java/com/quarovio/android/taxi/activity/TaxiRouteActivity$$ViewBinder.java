/*
 * Links the activity's view fields to the views in its inflated layout, and later releases them.
 * bind looks up each view by resource id through the Finder and casts it to the field's type. The
 * two contact views are kept as plain Views and also get click listeners that call the activity's
 * driverMessage and driverPhone methods. unbind clears the same ten fields.
 */
package com.quarovio.android.taxi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quarovio.android.R;

public class TaxiRouteActivity$$ViewBinder<T extends com.quarovio.android.taxi.activity.TaxiRouteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout without any of these ids makes bind fail rather than
    // leave a field null; the quoted description names the field in that failure.
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.driver_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.driver_car_phone, "field 'driverCarPhone'");
    target.driverCarPhone = finder.castView(view, R.id.driver_car_phone, "field 'driverCarPhone'");
    view = finder.findRequiredView(source, R.id.driver_car_plate, "field 'driverCarPlate'");
    target.driverCarPlate = finder.castView(view, R.id.driver_car_plate, "field 'driverCarPlate'");
    view = finder.findRequiredView(source, R.id.driver_car_model, "field 'driverCarModel'");
    target.driverCarModel = finder.castView(view, R.id.driver_car_model, "field 'driverCarModel'");
    view = finder.findRequiredView(source, R.id.driver_carId, "field 'driverCarId'");
    target.driverCarId = finder.castView(view, R.id.driver_carId, "field 'driverCarId'");
    view = finder.findRequiredView(source, R.id.driver_message, "field 'driverMessage' and method 'driverMessage'");
    target.driverMessage = view;
    // The debouncing listener filters out rapid repeat clicks, so a quick double tap calls
    // driverMessage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.driverMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'driverPhone' and method 'driverPhone'");
    target.driverPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.driverPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.driver_star, "field 'driverStar'");
    target.driverStar = finder.castView(view, R.id.driver_star, "field 'driverStar'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'driverImage'");
    target.driverImage = finder.castView(view, R.id.imageView3, "field 'driverImage'");
  }

  /**
   * Sets back to null exactly the fields that bind filled; the click listeners set on the two
   * contact views stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.driverName = null;
    target.driverCarPhone = null;
    target.driverCarPlate = null;
    target.driverCarModel = null;
    target.driverCarId = null;
    target.driverMessage = null;
    target.driverPhone = null;
    target.driverStar = null;
    target.driverImage = null;
  }
}
