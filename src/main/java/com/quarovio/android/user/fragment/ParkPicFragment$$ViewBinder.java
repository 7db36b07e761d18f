/*
 * Connects a ParkPicFragment to its layout for ButterKnife. bind looks up the placeholder view and
 * the back button in the source, stores the placeholder in the fragment's placeView, and sends
 * debounced clicks on the back button to backBtn. unbind clears placeView only.
 */
package com.quarovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

public class ParkPicFragment$$ViewBinder<T extends com.quarovio.android.user.fragment.ParkPicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_place_holder_view, "field 'placeView'");
    target.placeView = view;
    view = finder.findRequiredView(source, R.id.back_btn, "method 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.placeView = null;
  }
}
