/*
 * Binds the settings screen's views to an activity instance. bind looks up each view by id in the
 * given source, stores the ones the activity keeps as fields, and attaches click handlers that
 * forward to the activity's methods. unbind drops the stored view references. bind must run after
 * the layout has been set, because every lookup here is required.
 */
package com.quarovio.android.user.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.SlidingFrameLayout;

/**
 * The bound T lets one binder serve the activity or any subclass, so target's package-private
 * fields and methods are reached directly.
 */
public class UserSettingsActivity$$ViewBinder<T extends com.quarovio.android.user.activity.UserSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails, quoting its description, when the id is absent from source, so a
   * layout missing any of these ids stops binding there. castView then converts the view to the
   * declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.version_text, "field 'mTvVersionText'");
    target.mTvVersionText = finder.castView(view, R.id.version_text, "field 'mTvVersionText'");
    view = finder.findRequiredView(source, R.id.current_language, "field 'mTvCurrentLanguage'");
    target.mTvCurrentLanguage = finder.castView(view, R.id.current_language, "field 'mTvCurrentLanguage'");
    view = finder.findRequiredView(source, R.id.update_version, "field 'mTvUpdateVersion'");
    target.mTvUpdateVersion = finder.castView(view, R.id.update_version, "field 'mTvUpdateVersion'");
    // This view is both stored as a field and given a click handler, so its description names both
    // uses.
    view = finder.findRequiredView(source, R.id.download_pic, "field 'downloadBtn' and method 'onDownLoadPic'");
    target.downloadBtn = finder.castView(view, R.id.download_pic, "field 'downloadBtn'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores a click while a previous click from any such listener
        // is still pending on the main thread, so a fast double tap calls onDownLoadPic once.
        @Override public void doClick(View p0) {
          target.onDownLoadPic();
        }
      });
    view = finder.findRequiredView(source, R.id.update_layout, "field 'updateLayout'");
    target.updateLayout = finder.castView(view, R.id.update_layout, "field 'updateLayout'");
    view = finder.findRequiredView(source, R.id.version_code_text, "field 'versionCodeText'");
    target.versionCodeText = finder.castView(view, R.id.version_code_text, "field 'versionCodeText'");
    view = finder.findRequiredView(source, R.id.version_context_text, "field 'versionContextText'");
    target.versionContextText = finder.castView(view, R.id.version_context_text, "field 'versionContextText'");
    // From here on the views are only click targets: nothing is stored on target, and each gets a
    // listener that forwards to the named method.
    view = finder.findRequiredView(source, R.id.later_button, "method 'hideUpdateLayout'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.hideUpdateLayout();
        }
      });
    view = finder.findRequiredView(source, R.id.promptly_button, "method 'doUpdate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.back_setting, "method 'onBack'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.update, "method 'checkUpdate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.checkUpdate();
        }
      });
    view = finder.findRequiredView(source, R.id.logout, "method 'exit'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.exit();
        }
      });
    view = finder.findRequiredView(source, R.id.select_language, "method 'changeLanguage'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changeLanguage();
        }
      });
  }

  /**
   * Only the seven stored fields are cleared. The click listeners set in bind stay on their views
   * and still reference target.
   */
  @Override public void unbind(T target) {
    target.mTvVersionText = null;
    target.mTvCurrentLanguage = null;
    target.mTvUpdateVersion = null;
    target.downloadBtn = null;
    target.updateLayout = null;
    target.versionCodeText = null;
    target.versionContextText = null;
  }
}
