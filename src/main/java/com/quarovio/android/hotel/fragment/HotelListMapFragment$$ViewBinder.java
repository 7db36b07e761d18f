/*
 * Binds four views of the map fragment by id and wires the get_more view to getHotelMore through
 * ButterKnife's DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind nulls the
 * four fields but leaves the click listener on the view.
 */
package com.quarovio.android.hotel.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps.MapView;
import com.quarovio.android.R;

public class HotelListMapFragment$$ViewBinder<T extends HotelListMapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.shadow_view, "field 'maskView'");
    target.maskView = finder.castView(view, R.id.shadow_view, "field 'maskView'");
    view = finder.findRequiredView(source, R.id.count_message, "field 'mCountMessage'");
    target.mCountMessage = finder.castView(view, R.id.count_message, "field 'mCountMessage'");
    view = finder.findRequiredView(source, R.id.button_long, "field 'buttonLong'");
    // buttonLong is declared as a plain View, so it is assigned without castView.
    target.buttonLong = view;
    view = finder.findRequiredView(source, R.id.get_more, "method 'getHotelMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getHotelMore();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mapView = null;
    target.maskView = null;
    target.mCountMessage = null;
    target.buttonLong = null;
  }
}
