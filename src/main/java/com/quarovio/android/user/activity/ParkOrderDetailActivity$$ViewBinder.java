/*
 * Connects the inflated ParkOrderDetailActivity layout to the activity's view fields and click
 * handlers. bind looks up each id in the given source through the Finder, casts the view to the
 * field's declared type and stores it on the target. When an id also has a handler, the same view
 * gets a DebouncingOnClickListener that forwards the click to the matching public method on the
 * target. unbind clears every field that bind assigns, so it belongs after bind, and it leaves the
 * listeners on the views. Each lookup and cast carries a description string that the Finder puts
 * in its error text when an id is missing or has the wrong type.
 */
package com.quarovio.android.user.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;

/**
 * The type bound lets this binder serve the activity or a subclass of it. Every assignment writes
 * straight to the target's fields from this package, so those fields cannot be private.
 */
public class ParkOrderDetailActivity$$ViewBinder<T extends com.quarovio.android.user.activity.ParkOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners capture only the final target and never
    // this variable, so pointing it at the next id does not affect handlers that are already
    // attached.
    View view;
    // findRequiredView throws when the id is absent from the source, and this description names
    // both the field and the method so the error shows what was expected. Every lookup in bind is
    // required, so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.car_front_photo, "field 'mTvCarFrontPhoto' and method 'carFrontPhoto'");
    // castView casts to the field's declared type, ImageView here, and reports the same kind of
    // description when the view has another type.
    target.mTvCarFrontPhoto = finder.castView(view, R.id.car_front_photo, "field 'mTvCarFrontPhoto'");
    // ButterKnife's debouncing listener shares one enabled flag across all of its instances and
    // re-enables it in a post to the main thread. A second tap on this view, or on any other view
    // bound this way, is dropped until that post runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // The clicked view argument is ignored. The handler takes no parameters and reads whatever
        // state the activity holds at click time.
        target.carFrontPhoto();
      }
    });
    view = finder.findRequiredView(source, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto' and method 'carDashboardPhoto'");
    target.mTvCarDashboardPhoto = finder.castView(view, R.id.car_dashboard_photo, "field 'mTvCarDashboardPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.carDashboardPhoto();
      }
    });
    // The id, the field and the handler name are tied together only in this block, so renaming any
    // of them in the activity or the layout needs the matching change here.
    view = finder.findRequiredView(source, R.id.call_service, "field 'mPbCallService' and method 'callService'");
    target.mPbCallService = finder.castView(view, R.id.call_service, "field 'mPbCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.callService();
      }
    });
    // From here on, views without a handler get only the lookup and the cast, so their description
    // names just the field.
    view = finder.findRequiredView(source, R.id.call_service_title, "field 'mTvCallServiceTitle'");
    target.mTvCallServiceTitle = finder.castView(view, R.id.call_service_title, "field 'mTvCallServiceTitle'");
    view = finder.findRequiredView(source, R.id.park_user_photo, "field 'mTvParkUserPhoto'");
    target.mTvParkUserPhoto = finder.castView(view, R.id.park_user_photo, "field 'mTvParkUserPhoto'");
    view = finder.findRequiredView(source, R.id.park_user_name, "field 'mTvParkUserName'");
    target.mTvParkUserName = finder.castView(view, R.id.park_user_name, "field 'mTvParkUserName'");
    view = finder.findRequiredView(source, R.id.park_user_phone, "field 'mTvParkUserPhone'");
    target.mTvParkUserPhone = finder.castView(view, R.id.park_user_phone, "field 'mTvParkUserPhone'");
    view = finder.findRequiredView(source, R.id.park_user_address, "field 'mTvParkUserAddress'");
    target.mTvParkUserAddress = finder.castView(view, R.id.park_user_address, "field 'mTvParkUserAddress'");
    view = finder.findRequiredView(source, R.id.call_park_driver, "field 'mTvCallParkDriver' and method 'callParkDriver'");
    target.mTvCallParkDriver = finder.castView(view, R.id.call_park_driver, "field 'mTvCallParkDriver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.callParkDriver();
      }
    });
    view = finder.findRequiredView(source, R.id.get_car_terminal, "field 'mTvGetCarTerminal'");
    target.mTvGetCarTerminal = finder.castView(view, R.id.get_car_terminal, "field 'mTvGetCarTerminal'");
    view = finder.findRequiredView(source, R.id.get_car_time, "field 'mTvGetCarTime'");
    target.mTvGetCarTime = finder.castView(view, R.id.get_car_time, "field 'mTvGetCarTime'");
    view = finder.findRequiredView(source, R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'");
    target.mTvGetCarCallServiceTitle = finder.castView(view, R.id.get_car_call_service_title, "field 'mTvGetCarCallServiceTitle'");
    view = finder.findRequiredView(source, R.id.get_car_call_service, "field 'mPbGetCarCallService' and method 'getCallService'");
    target.mPbGetCarCallService = finder.castView(view, R.id.get_car_call_service, "field 'mPbGetCarCallService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.getCallService();
      }
    });
    view = finder.findRequiredView(source, R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'");
    target.mTvGetCarUserPhoto = finder.castView(view, R.id.get_car_user_photo, "field 'mTvGetCarUserPhoto'");
    view = finder.findRequiredView(source, R.id.get_car_user_name, "field 'mTvGetCarUserName'");
    target.mTvGetCarUserName = finder.castView(view, R.id.get_car_user_name, "field 'mTvGetCarUserName'");
    view = finder.findRequiredView(source, R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'");
    target.mTvGetCarUserPhone = finder.castView(view, R.id.get_car_user_phone, "field 'mTvGetCarUserPhone'");
    view = finder.findRequiredView(source, R.id.get_car_user_address, "field 'mTvGetCarUserAddress'");
    target.mTvGetCarUserAddress = finder.castView(view, R.id.get_car_user_address, "field 'mTvGetCarUserAddress'");
    // The id and the field share the spelling call_get_diver, while the handler is callGetDriver.
    // All three are paired only here and must be kept exactly as written so that lookup, click and
    // unbind stay consistent.
    view = finder.findRequiredView(source, R.id.call_get_diver, "field 'mTvCallGetDiver' and method 'callGetDriver'");
    target.mTvCallGetDiver = finder.castView(view, R.id.call_get_diver, "field 'mTvCallGetDiver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.callGetDriver();
      }
    });
    view = finder.findRequiredView(source, R.id.serve_start_time, "field 'mTvServeStartTime'");
    target.mTvServeStartTime = finder.castView(view, R.id.serve_start_time, "field 'mTvServeStartTime'");
    view = finder.findRequiredView(source, R.id.serve_finish_time, "field 'mTvServeFinishTime'");
    target.mTvServeFinishTime = finder.castView(view, R.id.serve_finish_time, "field 'mTvServeFinishTime'");
    view = finder.findRequiredView(source, R.id.serve_finish_title, "field 'mTvServeFinishTitle'");
    target.mTvServeFinishTitle = finder.castView(view, R.id.serve_finish_title, "field 'mTvServeFinishTitle'");
    view = finder.findRequiredView(source, R.id.park_time, "field 'mTvParkTime'");
    target.mTvParkTime = finder.castView(view, R.id.park_time, "field 'mTvParkTime'");
    view = finder.findRequiredView(source, R.id.serve_cost, "field 'mTvServeCost'");
    target.mTvServeCost = finder.castView(view, R.id.serve_cost, "field 'mTvServeCost'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mTvUserPhone'");
    target.mTvUserPhone = finder.castView(view, R.id.user_phone, "field 'mTvUserPhone'");
    view = finder.findRequiredView(source, R.id.cost_center, "field 'mTvCostCenter'");
    target.mTvCostCenter = finder.castView(view, R.id.cost_center, "field 'mTvCostCenter'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = finder.castView(view, R.id.order_status, "field 'mTvOrderStatus'");
    view = finder.findRequiredView(source, R.id.park_scrollview, "field 'mSvParkScrollview'");
    target.mSvParkScrollview = finder.castView(view, R.id.park_scrollview, "field 'mSvParkScrollview'");
    // This is the cancel button. A click reaches cancelBtn, which asks for confirmation before
    // anything is sent.
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'mPbCancelBtn' and method 'cancelBtn'");
    target.mPbCancelBtn = finder.castView(view, R.id.cancel_btn, "field 'mPbCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.cancelBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.take_car, "field 'mPbTakeCar' and method 'takeCar'");
    target.mPbTakeCar = finder.castView(view, R.id.take_car, "field 'mPbTakeCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.takeCar();
      }
    });
    view = finder.findRequiredView(source, R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'");
    target.mRlAllotParkLayout = finder.castView(view, R.id.allot_park_user_layout, "field 'mRlAllotParkLayout'");
    view = finder.findRequiredView(source, R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'");
    target.mLayoutParkUserInfo = finder.castView(view, R.id.park_user_info_layout, "field 'mLayoutParkUserInfo'");
    view = finder.findRequiredView(source, R.id.get_car_info, "field 'mLayoutGetCarInfo'");
    target.mLayoutGetCarInfo = finder.castView(view, R.id.get_car_info, "field 'mLayoutGetCarInfo'");
    view = finder.findRequiredView(source, R.id.get_car_user_layout, "field 'mLayoutGetCarUser'");
    target.mLayoutGetCarUser = finder.castView(view, R.id.get_car_user_layout, "field 'mLayoutGetCarUser'");
    view = finder.findRequiredView(source, R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'");
    target.mLayoutGetCarUserInfo = finder.castView(view, R.id.get_car_user_info_layout, "field 'mLayoutGetCarUserInfo'");
    view = finder.findRequiredView(source, R.id.serve_layout, "field 'mLayoutServeLayout'");
    target.mLayoutServeLayout = finder.castView(view, R.id.serve_layout, "field 'mLayoutServeLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mTbToolbarLayout'");
    target.mTbToolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'mTbToolbarLayout'");
    view = finder.findRequiredView(source, R.id.park_serve_layout, "field 'mLayoutParkServeLayout'");
    target.mLayoutParkServeLayout = finder.castView(view, R.id.park_serve_layout, "field 'mLayoutParkServeLayout'");
    view = finder.findRequiredView(source, R.id.photo_layout, "field 'mLayoutPhotoLayout'");
    target.mLayoutPhotoLayout = finder.castView(view, R.id.photo_layout, "field 'mLayoutPhotoLayout'");
    view = finder.findRequiredView(source, R.id.park_detail_background, "field 'mLayoutParkDetailBackground'");
    target.mLayoutParkDetailBackground = finder.castView(view, R.id.park_detail_background, "field 'mLayoutParkDetailBackground'");
    // This id is the only camelCase one. Lookups match the R.id constant exactly, so the layout
    // must use this spelling.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn' and method 'pickCarNow'");
    target.mPbPickCarNowBtn = finder.castView(view, R.id.pick_car_now_btn, "field 'mPbPickCarNowBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.pickCarNow();
      }
    });
    view = finder.findRequiredView(source, R.id.park_hint, "field 'mTvParkHint'");
    target.mTvParkHint = finder.castView(view, R.id.park_hint, "field 'mTvParkHint'");
    view = finder.findRequiredView(source, R.id.car_region_layout, "field 'carRegionLayout'");
    target.carRegionLayout = finder.castView(view, R.id.car_region_layout, "field 'carRegionLayout'");
    // placeHolderView is declared as a plain View, so the found view is assigned directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.place_holder_view, "field 'placeHolderView'");
    target.placeHolderView = view;
    view = finder.findRequiredView(source, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
    target.mLayoutPayStatusLayout = finder.castView(view, R.id.pay_status_layout, "field 'mLayoutPayStatusLayout'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mTvPayStatus'");
    target.mTvPayStatus = finder.castView(view, R.id.pay_status, "field 'mTvPayStatus'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.park_detail_grid, "field 'detailInfoGrid'");
    target.detailInfoGrid = finder.castView(view, R.id.park_detail_grid, "field 'detailInfoGrid'");
    // This id binds only a handler, so no field is set and unbind has nothing to clear for it. The
    // listener stays on the view for as long as the view exists.
    view = finder.findRequiredView(source, R.id.back_btn_layout, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * unbind drops the activity's references to every bound view so they can be released with the
   * layout. It removes no click listeners, so a view that is kept elsewhere and then clicked still
   * calls into the target.
   */
  @Override
  public void unbind(T target) {
    target.mTvCarFrontPhoto = null;
    target.mTvCarDashboardPhoto = null;
    target.mPbCallService = null;
    target.mTvCallServiceTitle = null;
    target.mTvParkUserPhoto = null;
    target.mTvParkUserName = null;
    target.mTvParkUserPhone = null;
    target.mTvParkUserAddress = null;
    target.mTvCallParkDriver = null;
    target.mTvGetCarTerminal = null;
    target.mTvGetCarTime = null;
    target.mTvGetCarCallServiceTitle = null;
    target.mPbGetCarCallService = null;
    target.mTvGetCarUserPhoto = null;
    target.mTvGetCarUserName = null;
    target.mTvGetCarUserPhone = null;
    target.mTvGetCarUserAddress = null;
    target.mTvCallGetDiver = null;
    target.mTvServeStartTime = null;
    target.mTvServeFinishTime = null;
    target.mTvServeFinishTitle = null;
    target.mTvParkTime = null;
    target.mTvServeCost = null;
    target.mTvUserPhone = null;
    target.mTvCostCenter = null;
    target.mTvOrderId = null;
    target.mTvOrderStatus = null;
    target.mSvParkScrollview = null;
    target.mPbCancelBtn = null;
    target.mPbTakeCar = null;
    target.mRlAllotParkLayout = null;
    target.mLayoutParkUserInfo = null;
    target.mLayoutGetCarInfo = null;
    target.mLayoutGetCarUser = null;
    target.mLayoutGetCarUserInfo = null;
    target.mLayoutServeLayout = null;
    target.mTbToolbarLayout = null;
    target.mLayoutParkServeLayout = null;
    target.mLayoutPhotoLayout = null;
    target.mLayoutParkDetailBackground = null;
    target.swipeRefreshLayout = null;
    target.mPbPickCarNowBtn = null;
    target.mTvParkHint = null;
    target.carRegionLayout = null;
    target.placeHolderView = null;
    target.mLayoutPayStatusLayout = null;
    target.mTvPayStatus = null;
    target.phoneLayout = null;
    // Each line is independent, so the order here does not matter. It only has to cover the same
    // fields that bind assigns.
    target.detailInfoGrid = null;
  }
}
