/*
 * Connects the ten view fields of the corporate pay-password fragment to their views in the
 * layout, then releases them. bind looks up each id as a required view and casts it to the field's
 * declared type before assigning it. unbind sets the same ten fields back to null so the fragment
 * no longer references those views.
 */
package com.quarovio.android.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quarovio.android.R;

/**
 * T is bounded to the fragment so bind and unbind can write its package-private fields directly.
 */
public class UserModifyCorpPayFragment$$ViewBinder<T extends com.quarovio.android.user.fragment.UserModifyCorpPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local reference is reused for every lookup; it holds each found view only until castView
    // assigns it to its field.
    View view;
    // The text passed with each lookup names the target field, so a failed lookup reports which
    // binding had no view.
    view = finder.findRequiredView(source, R.id.validity_pay_code, "field 'validityPayCode'");
    target.validityPayCode = finder.castView(view, R.id.validity_pay_code, "field 'validityPayCode'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd, "field 'newPayPwd'");
    target.newPayPwd = finder.castView(view, R.id.new_pay_pwd, "field 'newPayPwd'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    target.confirmNewPayPwd = finder.castView(view, R.id.confirm_new_pay_pwd, "field 'confirmNewPayPwd'");
    view = finder.findRequiredView(source, R.id.phone_edittext, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.phone_edittext, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    target.mValidityPayCodeInputLayout = finder.castView(view, R.id.validity_pay_code_input_layout, "field 'mValidityPayCodeInputLayout'");
    view = finder.findRequiredView(source, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    target.mNewPayPwdInputLayout = finder.castView(view, R.id.new_pay_pwd_input_layout, "field 'mNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    target.mConfirmNewPayPwdInputLayout = finder.castView(view, R.id.confirm_new_pay_pwd_input_layout, "field 'mConfirmNewPayPwdInputLayout'");
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.phone_text, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    target.getPayCodeBtn = finder.castView(view, R.id.btn_get_pay_code, "field 'getPayCodeBtn'");
    view = finder.findRequiredView(source, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
    target.modifyCropBtn = finder.castView(view, R.id.modify_crop_pay_btn, "field 'modifyCropBtn'");
  }

  @Override
  public void unbind(T target) {
    // Must mirror bind field for field: a field bound above but not cleared here keeps referencing
    // its view after unbind.
    target.validityPayCode = null;
    target.newPayPwd = null;
    target.confirmNewPayPwd = null;
    target.phoneEditText = null;
    target.mValidityPayCodeInputLayout = null;
    target.mNewPayPwdInputLayout = null;
    target.mConfirmNewPayPwdInputLayout = null;
    target.phoneText = null;
    target.getPayCodeBtn = null;
    target.modifyCropBtn = null;
  }
}
