/*
 * Binds the train detail fragment's fields to the views in its layout by id, and wires the back
 * button to the fragment's toListPage method. ButterKnife.bind calls bind once the layout is
 * inflated. Each findRequiredView fails when its id is absent, so every id used here must exist in
 * the layout. castView then converts the found view to the field's declared type. unbind clears
 * the same fields after the view is gone.
 */
package com.quarovio.android.train.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarovio.android.R;
import com.quarovio.android.widget.DurationLineView;

public class TrainDetailFragment$$ViewBinder<T extends com.quarovio.android.train.fragment.TrainDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error that findRequiredView raises
    // when the id cannot be found.
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.depart_time, "field 'departTime'");
    target.departTime = finder.castView(view, R.id.depart_time, "field 'departTime'");
    view = finder.findRequiredView(source, R.id.depart_station, "field 'departStation'");
    target.departStation = finder.castView(view, R.id.depart_station, "field 'departStation'");
    view = finder.findRequiredView(source, R.id.arrive_time, "field 'arriveTime'");
    target.arriveTime = finder.castView(view, R.id.arrive_time, "field 'arriveTime'");
    view = finder.findRequiredView(source, R.id.arrive_station, "field 'arriveStation'");
    target.arriveStation = finder.castView(view, R.id.arrive_station, "field 'arriveStation'");
    view = finder.findRequiredView(source, R.id.duration, "field 'duration'");
    target.duration = finder.castView(view, R.id.duration, "field 'duration'");
    // detailLoadingView is declared as a plain View, so the found view is assigned directly with
    // no castView step.
    target.detailLoadingView = finder.findRequiredView(source, R.id.loading_view, "field 'detailLoadingView'");
    view = finder.findRequiredView(source, R.id.stop_info_list, "field 'stopInfoList'");
    target.stopInfoList = finder.castView(view, R.id.stop_info_list, "field 'stopInfoList'");
    view = finder.findRequiredView(source, R.id.seat_layout, "field 'seatList'");
    target.seatList = finder.castView(view, R.id.seat_layout, "field 'seatList'");
    view = finder.findRequiredView(source, R.id.line, "field 'durationLine'");
    target.durationLine = finder.castView(view, R.id.line, "field 'durationLine'");
    view = finder.findRequiredView(source, R.id.depart_date, "field 'departDate'");
    target.departDate = finder.castView(view, R.id.depart_date, "field 'departDate'");
    view = finder.findRequiredView(source, R.id.no_network_view, "field 'noNetwork'");
    target.noNetwork = finder.castView(view, R.id.no_network_view, "field 'noNetwork'");
    view = finder.findRequiredView(source, R.id.train_back_setting, "method 'toListPage'");
    // The debouncing listener filters rapid repeat clicks, so one double tap does not remove the
    // detail fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.toListPage();
      }
    });
  }

  /**
   * Only the fields filled in bind are reset; the back-button listener stays on its view and is
   * discarded along with it.
   */
  @Override public void unbind(T target) {
    target.number = null;
    target.departTime = null;
    target.departStation = null;
    target.arriveTime = null;
    target.arriveStation = null;
    target.duration = null;
    target.detailLoadingView = null;
    target.stopInfoList = null;
    target.seatList = null;
    target.durationLine = null;
    target.departDate = null;
    target.noNetwork = null;
  }
}
