/*
 * Binds the three view fields of HotelRequireActivity from its inflated layout and clears them
 * again. bind looks up each id through the Finder, which fails on a missing required view and
 * names the field in its message, then casts the view to the field's type.
 */
package com.quarovio.android.hotel.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class HotelRequireActivity$$ViewBinder<T extends com.quarovio.android.hotel.activity.HotelRequireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.room_require_list, "field 'roomRequireList'");
    target.roomRequireList = finder.castView(view, R.id.room_require_list, "field 'roomRequireList'");
    view = finder.findRequiredView(source, R.id.extra_word, "field 'extraText'");
    target.extraText = finder.castView(view, R.id.extra_word, "field 'extraText'");
    view = finder.findRequiredView(source, R.id.require_other_edit, "field 'requireOtherEdit'");
    target.requireOtherEdit = finder.castView(view, R.id.require_other_edit, "field 'requireOtherEdit'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.roomRequireList = null;
    target.extraText = null;
    target.requireOtherEdit = null;
  }
}
