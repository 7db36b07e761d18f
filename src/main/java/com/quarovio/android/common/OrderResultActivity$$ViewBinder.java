/*
 * Wires the views and click handlers of OrderResultActivity for ButterKnife. bind looks up each
 * required view by id in source, casts it into the matching field of target, and gives six of
 * those views a DebouncingOnClickListener that calls a method on target. unbind clears every field
 * that bind set. Call bind only after the layout with these ids is in place, and call unbind to
 * drop the view references.
 */
package com.quarovio.android.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * Typed on T so the same binder also serves subclasses of OrderResultActivity, since every
 * assignment goes through target's package-visible fields.
 */
public class OrderResultActivity$$ViewBinder<T extends com.quarovio.android.common.OrderResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, so each setOnClickListener call must come straight
    // after its own lookup, before the next lookup overwrites view.
    View view;
    // findRequiredView throws if source has no view with this id, and the quoted description names
    // the missing binding in that error. castView then checks the view against the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountText'");
    target.amountText = finder.castView(view, R.id.amount, "field 'amountText'");
    view = finder.findRequiredView(source, R.id.pay_layout, "field 'payLayout'");
    target.payLayout = finder.castView(view, R.id.pay_layout, "field 'payLayout'");
    // This one id backs both a field and a click method, so the view is stored first and the
    // listener is then set on the same instance.
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetailBtn' and method 'toOrderDetail'");
    target.orderDetailBtn = finder.castView(view, R.id.order_detail, "field 'orderDetailBtn'");
    // The listener captures the final target and debounces repeated taps, so a quick double tap
    // does not run toOrderDetail twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.toOrderDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.train_hint, "field 'mTvTrainHint'");
    target.mTvTrainHint = finder.castView(view, R.id.train_hint, "field 'mTvTrainHint'");
    view = finder.findRequiredView(source, R.id.pay_way_layout, "field 'payWayLayout'");
    target.payWayLayout = finder.castView(view, R.id.pay_way_layout, "field 'payWayLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView' and method 'doCorpAdvancePay'");
    target.corpPayAdvanceView = finder.castView(view, R.id.corp_pay_advance_view, "field 'corpPayAdvanceView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doCorpAdvancePay();
        }
      });
    view = finder.findRequiredView(source, R.id.corp_pay_credit_view, "field 'corpPayCreditView' and method 'doCorpCreditPay'");
    target.corpPayCreditView = finder.castView(view, R.id.corp_pay_credit_view, "field 'corpPayCreditView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doCorpCreditPay();
        }
      });
    view = finder.findRequiredView(source, R.id.alipay_view, "field 'alipayView' and method 'doALiPay'");
    target.alipayView = finder.castView(view, R.id.alipay_view, "field 'alipayView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doALiPay();
        }
      });
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.error_text, "field 'errorTextView'");
    target.errorTextView = finder.castView(view, R.id.error_text, "field 'errorTextView'");
    view = finder.findRequiredView(source, R.id.reload_button, "field 'reloadButton' and method 'reloadPayType'");
    target.reloadButton = finder.castView(view, R.id.reload_button, "field 'reloadButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.reloadPayType();
        }
      });
    // home_btn binds only a method and no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.home_btn, "method 'toHomePage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.toHomePage();
        }
      });
  }

  /**
   * Nulls the fields set in bind, in the same order. Listeners already placed on the views are
   * left attached.
   */
  @Override
  public void unbind(T target) {
    target.timeView = null;
    target.amountText = null;
    target.payLayout = null;
    target.orderDetailBtn = null;
    target.mTvTrainHint = null;
    target.payWayLayout = null;
    target.loadingView = null;
    target.loadingLayout = null;
    target.corpPayAdvanceView = null;
    target.corpPayCreditView = null;
    target.alipayView = null;
    target.errorLayout = null;
    target.errorTextView = null;
    target.reloadButton = null;
  }
}
