/*
 * Binds the suggestion row holder's four fields to views found by id in the row, and unbind sets
 * those fields to null again. Each lookup goes through ButterKnife's findRequiredView, so a
 * missing id fails the bind instead of leaving a field null. The image field is bound to the view
 * with id passenger_name.
 */
package com.quarovio.android.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovio.android.R;

public class QuerySuggestionsAdapter$ViewHolder$$ViewBinder<T extends QuerySuggestionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'mTextView1'");
    target.mTextView1 = finder.castView(view, R.id.text1, "field 'mTextView1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTextView2'");
    target.mTextView2 = finder.castView(view, R.id.text2, "field 'mTextView2'");
    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    // The container is kept as a plain View, so it needs no cast.
    target.mLayoutContainer = view;
    view = finder.findRequiredView(source, R.id.passenger_name, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.passenger_name, "field 'mImageView'");
  }

  /**
   * Clears the references so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.mTextView1 = null;
    target.mTextView2 = null;
    target.mLayoutContainer = null;
    target.mImageView = null;
  }
}
