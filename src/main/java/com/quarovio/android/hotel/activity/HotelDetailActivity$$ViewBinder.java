/*
 * Wires the hotel detail screen's fields and click handlers to its inflated layout. bind looks up
 * each view by resource id, casts it to the field's declared type where needed and stores it on
 * the target. Five of the lookups also install a click listener that calls back into one of the
 * target's handler methods. unbind undoes only the field assignments.
 */
package com.quarovio.android.hotel.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.AutoScrollViewPager;

public class HotelDetailActivity$$ViewBinder<T extends HotelDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id cannot be found in source, and the quoted text names the
     * field or method in that error, so every id used here must exist in the layout the target has
     * set.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // statusBarMaskView and hotelIntroductionLayout are declared as plain View, so they take
        // the found view directly without castView.
        view = finder.findRequiredView(source, R.id.status_bar_mask_view, "field 'statusBarMaskView'");
        target.statusBarMaskView = view;
        view = finder.findRequiredView(source, R.id.deco_date, "field 'decoDate'");
        target.decoDate = finder.castView(view, R.id.deco_date, "field 'decoDate'");
        view = finder.findRequiredView(source, R.id.img_count, "field 'imgCount'");
        target.imgCount = finder.castView(view, R.id.img_count, "field 'imgCount'");
        view = finder.findRequiredView(source, R.id.remark, "field 'remarkText'");
        target.remarkText = finder.castView(view, R.id.remark, "field 'remarkText'");
        view = finder.findRequiredView(source, R.id.map_text, "field 'mapText'");
        target.mapText = finder.castView(view, R.id.map_text, "field 'mapText'");
        view = finder.findRequiredView(source, R.id.arriveAt_date, "field 'arriveAtDateTX'");
        target.arriveAtDateTX = finder.castView(view, R.id.arriveAt_date, "field 'arriveAtDateTX'");
        // One lookup serves both the field and the click binding, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.introduction_layout, "field 'introductionLayout' and method 'submit2'");
        target.introductionLayout = finder.castView(view, R.id.introduction_layout, "field 'introductionLayout'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops clicks that arrive before the previous one
                    // has been handled, so a quick double tap calls submit2 once.
                    @Override public void doClick(View p0) {
                        target.submit2();
                    }
                });
        view = finder.findRequiredView(source, R.id.room_layout, "field 'roomLinearLayout'");
        target.roomLinearLayout = finder.castView(view, R.id.room_layout, "field 'roomLinearLayout'");
        view = finder.findRequiredView(source, R.id.polic_data_layout, "field 'policyDataLayout'");
        target.policyDataLayout = finder.castView(view, R.id.polic_data_layout, "field 'policyDataLayout'");
        view = finder.findRequiredView(source, R.id.hotel_introduction_layout, "field 'hotelIntroductionLayout'");
        target.hotelIntroductionLayout = view;
        view = finder.findRequiredView(source, R.id.pic_pager, "field 'imageViewPager'");
        target.imageViewPager = finder.castView(view, R.id.pic_pager, "field 'imageViewPager'");
        view = finder.findRequiredView(source, R.id.phone_number_view, "field 'mPhoneNumberText'");
        target.mPhoneNumberText = finder.castView(view, R.id.phone_number_view, "field 'mPhoneNumberText'");
        // The phone row is both a field, hidden by setDetail when there is no number, and the
        // trigger for submit4's dial prompt.
        view = finder.findRequiredView(source, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout' and method 'submit4'");
        target.mHotelPhoneLayout = finder.castView(view, R.id.hotel_phone_layout, "field 'mHotelPhoneLayout'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.submit4();
                    }
                });
        view = finder.findRequiredView(source, R.id.appbar, "field 'mAppBar'");
        target.mAppBar = finder.castView(view, R.id.appbar, "field 'mAppBar'");
        view = finder.findRequiredView(source, R.id.collapsing, "field 'mCTLayout'");
        target.mCTLayout = finder.castView(view, R.id.collapsing, "field 'mCTLayout'");
        // map_layout, hotelDate_edit and hotel_round have no field; their views are looked up only
        // to attach click handlers.
        view = finder.findRequiredView(source, R.id.map_layout, "method 'submit1'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.submit1();
                    }
                });
        view = finder.findRequiredView(source, R.id.hotelDate_edit, "method 'submit3'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.submit3();
                    }
                });
        view = finder.findRequiredView(source, R.id.hotel_round, "method 'toAround'");
        ((View) view).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.toAround();
                    }
                });
    }

    /**
     * Only the 15 view fields are nulled; the click listeners stay attached to their views and
     * still hold the target.
     */
    @Override public void unbind(T target) {
        target.statusBarMaskView = null;
        target.decoDate = null;
        target.imgCount = null;
        target.remarkText = null;
        target.mapText = null;
        target.arriveAtDateTX = null;
        target.introductionLayout = null;
        target.roomLinearLayout = null;
        target.policyDataLayout = null;
        target.hotelIntroductionLayout = null;
        target.imageViewPager = null;
        target.mPhoneNumberText = null;
        target.mHotelPhoneLayout = null;
        target.mAppBar = null;
        target.mCTLayout = null;
    }
}
