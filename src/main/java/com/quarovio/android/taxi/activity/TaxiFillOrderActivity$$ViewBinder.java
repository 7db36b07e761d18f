/*
 * Attaches the views of a TaxiFillOrderActivity's order form to that activity's fields and routes
 * their taps to its handler methods, using ButterKnife's Finder and ViewBinder. bind() follows one
 * pattern for every id: it looks the view up in source, casts it to the field's type where needed,
 * stores it on the target, and for clickable ids installs a debouncing listener that calls a
 * target method. unbind() clears the same fields afterwards. bind() needs the layout, with every
 * listed id, to be present in source already, and unbind() is only meaningful after bind().
 */
package com.quarovio.android.taxi.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.SlideSwitcher;

/**
 * Bounding T by TaxiFillOrderActivity lets subclasses of the activity be bound the same way; the
 * binder writes the target's fields directly, so those fields must be visible from this package.
 */
public class TaxiFillOrderActivity$$ViewBinder<T extends TaxiFillOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view hierarchy is searched, and finder decides how the search is
   * done for it. Each description string names the field or method involved, so a failed lookup or
   * cast reports which binding broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the listeners capture only target, so reassigning view
    // never changes which method a listener calls.
    View view;
    view = finder.findRequiredView(source, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    // castView converts the found View to the declared type of mTvCostCenterInfo and fails with
    // the given description if the view is of another type.
    target.mTvCostCenterInfo = finder.castView(view, R.id.cost_center_info, "field 'mTvCostCenterInfo'");
    view = finder.findRequiredView(source, R.id.cost_center_info_layout, "field 'mLayoutCostCenter' and method 'costLayout'");
    // Stored without a cast, so this field must accept a plain View; the same holds for
    // mEditLayout, mLine and mLayoutSearchList.
    target.mLayoutCostCenter = view;
    // DebouncingOnClickListener ignores a second tap that arrives right after the first, so a
    // quick double tap runs costLayout() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.costLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_time, "field 'mTvBookingTime'");
    target.mTvBookingTime = finder.castView(view, R.id.booking_time, "field 'mTvBookingTime'");
    view = finder.findRequiredView(source, R.id.taxi_type, "field 'mTvTaxiType'");
    target.mTvTaxiType = finder.castView(view, R.id.taxi_type, "field 'mTvTaxiType'");
    view = finder.findRequiredView(source, R.id.booking_name, "field 'mTvBookingName'");
    target.mTvBookingName = finder.castView(view, R.id.booking_name, "field 'mTvBookingName'");
    view = finder.findRequiredView(source, R.id.city_view, "field 'mTvCityView' and method 'cityView'");
    target.mTvCityView = finder.castView(view, R.id.city_view, "field 'mTvCityView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cityView();
      }
    });
    // Tapping the from-address view calls submit() with the tapped view as its argument, whereas
    // most handlers here take no argument.
    view = finder.findRequiredView(source, R.id.from_address_view, "field 'mTvFromAddress' and method 'submit'");
    target.mTvFromAddress = finder.castView(view, R.id.from_address_view, "field 'mTvFromAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    // As with submit(), toAddressView() receives the tapped view.
    view = finder.findRequiredView(source, R.id.to_address_view, "field 'mTvToAddress' and method 'toAddressView'");
    target.mTvToAddress = finder.castView(view, R.id.to_address_view, "field 'mTvToAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAddressView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType' and method 'submitTaxiType'");
    target.mTvSubmitTaxiType = finder.castView(view, R.id.submit_taxi_type, "field 'mTvSubmitTaxiType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitTaxiType();
      }
    });
    view = finder.findRequiredView(source, R.id.search_marker, "field 'mIvSearchMarker'");
    target.mIvSearchMarker = finder.castView(view, R.id.search_marker, "field 'mIvSearchMarker'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.cost_switch, "field 'mCostSwitch'");
    target.mCostSwitch = finder.castView(view, R.id.cost_switch, "field 'mCostSwitch'");
    view = finder.findRequiredView(source, R.id.pay_select, "field 'mTvPaySelect'");
    target.mTvPaySelect = finder.castView(view, R.id.pay_select, "field 'mTvPaySelect'");
    view = finder.findRequiredView(source, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    target.mTvTaxiDidiPrice = finder.castView(view, R.id.taxi_didi_price, "field 'mTvTaxiDidiPrice'");
    view = finder.findRequiredView(source, R.id.search_layout, "field 'mLayoutSearchList'");
    target.mLayoutSearchList = view;
    view = finder.findRequiredView(source, R.id.search_recyclerView, "field 'searchRecyclerView'");
    target.searchRecyclerView = finder.castView(view, R.id.search_recyclerView, "field 'searchRecyclerView'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'mEditSearchView'");
    target.mEditSearchView = finder.castView(view, R.id.search_text, "field 'mEditSearchView'");
    view = finder.findRequiredView(source, R.id.remarkOne, "field 'remarkOneText'");
    target.remarkOneText = finder.castView(view, R.id.remarkOne, "field 'remarkOneText'");
    view = finder.findRequiredView(source, R.id.remarkTwo, "field 'remarkTwoText'");
    target.remarkTwoText = finder.castView(view, R.id.remarkTwo, "field 'remarkTwoText'");
    view = finder.findRequiredView(source, R.id.remarkThree, "field 'remarkThreeText'");
    target.remarkThreeText = finder.castView(view, R.id.remarkThree, "field 'remarkThreeText'");
    view = finder.findRequiredView(source, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    target.remarkOneInput = finder.castView(view, R.id.remarkOne_input_layout, "field 'remarkOneInput'");
    view = finder.findRequiredView(source, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    target.remarkTwoInput = finder.castView(view, R.id.remarkTwo_input_layout, "field 'remarkTwoInput'");
    view = finder.findRequiredView(source, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    target.remarkThreeInput = finder.castView(view, R.id.remarkThree_input_layout, "field 'remarkThreeInput'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    // The estimate-price layout is both stored as a field and made clickable, opening
    // showDetail().
    view = finder.findRequiredView(source, R.id.estimate_price, "field 'estimatePriceLayout' and method 'showDetail'");
    target.estimatePriceLayout = finder.castView(view, R.id.estimate_price, "field 'estimatePriceLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.car_type_image, "field 'carTypeImageView'");
    target.carTypeImageView = finder.castView(view, R.id.car_type_image, "field 'carTypeImageView'");
    // Four ids from here on get only a click listener and no field, so unbind() has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.booking_time_layout, "method 'bookingOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.booking_other_layout, "method 'bookingOtherLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bookingOtherLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.select_type, "method 'selectType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectType();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_tips, "method 'payTips'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payTips();
      }
    });
  }

  /**
   * Sets to null all 28 fields assigned in bind(), in the same order. The click listeners stay
   * attached to their views and keep their reference to target.
   */
  @Override public void unbind(T target) {
    target.mTvCostCenterInfo = null;
    target.mLayoutCostCenter = null;
    target.mTvBookingTime = null;
    target.mTvTaxiType = null;
    target.mTvBookingName = null;
    target.mTvCityView = null;
    target.mTvFromAddress = null;
    target.mEditLayout = null;
    target.mLine = null;
    target.mTvToAddress = null;
    target.mTvSubmitTaxiType = null;
    target.mIvSearchMarker = null;
    target.scrollView = null;
    target.mCostSwitch = null;
    target.mTvPaySelect = null;
    target.mTvTaxiDidiPrice = null;
    target.mLayoutSearchList = null;
    target.searchRecyclerView = null;
    target.mEditSearchView = null;
    target.remarkOneText = null;
    target.remarkTwoText = null;
    target.remarkThreeText = null;
    target.remarkOneInput = null;
    target.remarkTwoInput = null;
    target.remarkThreeInput = null;
    target.phoneLayout = null;
    target.estimatePriceLayout = null;
    target.carTypeImageView = null;
  }
}
