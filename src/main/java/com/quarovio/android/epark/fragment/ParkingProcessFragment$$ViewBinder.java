/*
 * Looks up each view that ParkingProcessFragment needs by resource id, casts it to the type of the
 * matching field and stores it on the fragment. It also attaches click listeners that call four of
 * the fragment's handler methods. bind must run against an inflated view tree before any of those
 * fields are read. unbind clears every field reference that bind set, but it leaves the click
 * listeners on the views.
 */
package com.quarovio.android.epark.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.RoundProgressBar;

public class ParkingProcessFragment$$ViewBinder<T extends com.quarovio.android.epark.fragment.ParkingProcessFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails the whole bind if the id is missing from source, and the quoted text
   * names the field or method in that failure message. castView adds a check against the field's
   * declared type. The local view variable is only scratch space and is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_text_view, "field 'mTextViewTop'");
    target.mTextViewTop = finder.castView(view, R.id.top_text_view, "field 'mTextViewTop'");
    view = finder.findRequiredView(source, R.id.driver_img, "field 'mIvDriverImg'");
    target.mIvDriverImg = finder.castView(view, R.id.driver_img, "field 'mIvDriverImg'");
    view = finder.findRequiredView(source, R.id.driver_name, "field 'mTextViewDriverName'");
    target.mTextViewDriverName = finder.castView(view, R.id.driver_name, "field 'mTextViewDriverName'");
    view = finder.findRequiredView(source, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    target.mTextViewDriverPhone = finder.castView(view, R.id.driver_phone, "field 'mTextViewDriverPhone'");
    view = finder.findRequiredView(source, R.id.timer_view, "field 'mTextViewTime'");
    target.mTextViewTime = finder.castView(view, R.id.timer_view, "field 'mTextViewTime'");
    view = finder.findRequiredView(source, R.id.park_allpaction_layout, "field 'mLayoutParkAllpaction'");
    // The layout fields are declared as plain View, so the found view is assigned without a cast.
    target.mLayoutParkAllpaction = view;
    view = finder.findRequiredView(source, R.id.driver_info_layout, "field 'mLayoutDriverInfo'");
    target.mLayoutDriverInfo = view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.phone_btn, "field 'mPaperBtnCallPhone' and method 'callPhoneBtn'");
    target.mPaperBtnCallPhone = finder.castView(view, R.id.phone_btn, "field 'mPaperBtnCallPhone'");
    // A debouncing listener drops a tap that follows another debounced tap too closely. A quick
    // double tap therefore normally calls callPhoneBtn only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.callPhoneBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn' and method 'cancelOrderBtn'");
    target.mPaperBtnCancelOrderBtn = finder.castView(view, R.id.cancel_btn, "field 'mPaperBtnCancelOrderBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelOrderBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_place, "field 'mTvParlingPlace'");
    target.mTvParlingPlace = finder.castView(view, R.id.parking_place, "field 'mTvParlingPlace'");
    view = finder.findRequiredView(source, R.id.service_phone_btn, "field 'mViewServiceBtn' and method 'servicePhoneBtn'");
    target.mViewServiceBtn = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.servicePhoneBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.roundProgressBar2, "field 'roundProgress'");
    target.roundProgress = finder.castView(view, R.id.roundProgressBar2, "field 'roundProgress'");
    // No field is bound to the address map layout. It is looked up only to attach the
    // addressMapBtn listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.address_map_layout, "method 'addressMapBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addressMapBtn();
        }
      });
  }

  /**
   * Nulls all twelve view fields so the fragment no longer holds the old view tree. The handler
   * methods stay reachable through the listeners still attached to those views.
   */
  @Override public void unbind(T target) {
    target.mTextViewTop = null;
    target.mIvDriverImg = null;
    target.mTextViewDriverName = null;
    target.mTextViewDriverPhone = null;
    target.mTextViewTime = null;
    target.mLayoutParkAllpaction = null;
    target.mLayoutDriverInfo = null;
    target.mPaperBtnCallPhone = null;
    target.mPaperBtnCancelOrderBtn = null;
    target.mTvParlingPlace = null;
    target.mViewServiceBtn = null;
    target.roundProgress = null;
  }
}
