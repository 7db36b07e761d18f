/*
 * Puts the login layout's views into a LoginActivity's fields and connects click handlers to its
 * methods, then clears those fields again on unbind. For each id, bind asks the Finder for the
 * view. The text passed with the id names the field or method that uses it.
 */
package com.quarovio.android;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by castView, which turns the plain View into the field's declared
    // type before it is stored.
    view = finder.findRequiredView(source, R.id.edit_user_name, "field 'mEditUser'");
    target.mEditUser = finder.castView(view, R.id.edit_user_name, "field 'mEditUser'");
    view = finder.findRequiredView(source, R.id.edit_passwd, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_passwd, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.name_input_layout, "field 'mNameInputLayout'");
    target.mNameInputLayout = finder.castView(view, R.id.name_input_layout, "field 'mNameInputLayout'");
    view = finder.findRequiredView(source, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    target.mPasswordInputLayout = finder.castView(view, R.id.password_input_layout, "field 'mPasswordInputLayout'");
    // One lookup covers both the field and the click handler for toApplication, so the same view
    // is stored and given a listener.
    view = finder.findRequiredView(source, R.id.application, "field 'application' and method 'toApplication'");
    target.application = finder.castView(view, R.id.application, "field 'application'");
    // DebouncingOnClickListener folds rapid repeat taps into a single doClick call, so
    // toApplication is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toApplication();
      }
    });
    view = finder.findRequiredView(source, R.id.contain_layout, "field 'containLayout'");
    target.containLayout = view;
    // The service phone, login button and forgot-password views only get click listeners. No field
    // keeps a reference to them.
    view = finder.findRequiredView(source, R.id.service_phone, "method 'callService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callService();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_passwd, "method 'showDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDialog();
      }
    });
  }

  /**
   * Only the six view fields are set to null. The click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    target.mEditUser = null;
    target.mEditPassword = null;
    target.mNameInputLayout = null;
    target.mPasswordInputLayout = null;
    target.application = null;
    target.containLayout = null;
  }
}
