/*
 * Binds four required views from the picture item layout into HotelPictureFragment's fields,
 * casting each to its field type. No click listeners are set here, and unbind nulls the same four
 * fields.
 */
package com.quarovio.android.hotel.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.widget.TouchImageView;

public class HotelPictureFragment$$ViewBinder<T extends HotelPictureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.picture_name, "field 'mPictureName'");
    target.mPictureName = finder.castView(view, R.id.picture_name, "field 'mPictureName'");
    view = finder.findRequiredView(source, R.id.index, "field 'mIndexText'");
    target.mIndexText = finder.castView(view, R.id.index, "field 'mIndexText'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomView'");
    target.mBottomView = finder.castView(view, R.id.bottom_layout, "field 'mBottomView'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fields are null
   * once the view is gone.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mPictureName = null;
    target.mIndexText = null;
    target.mBottomView = null;
  }
}
