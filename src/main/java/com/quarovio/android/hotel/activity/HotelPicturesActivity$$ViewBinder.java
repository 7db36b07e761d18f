/*
 * Binds the pictures screen's single grid view: bind finds pic_grid_view in source, casts it and
 * stores it in picGridView, failing if it is absent, and unbind sets that field back to null.
 */
package com.quarovio.android.hotel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class HotelPicturesActivity$$ViewBinder<T extends com.quarovio.android.hotel.activity.HotelPicturesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'picGridView'");
    target.picGridView = finder.castView(view, R.id.pic_grid_view, "field 'picGridView'");
  }

  @Override public void unbind(T target) {
    target.picGridView = null;
  }
}
