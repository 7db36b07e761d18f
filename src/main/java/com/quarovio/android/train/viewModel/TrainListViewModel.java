/*
 * Backs the train list screen by turning the shared TrainConditionModel into search,
 * remaining-ticket and train-number requests and passing them to TrainBusinessHelper. For a
 * train-number lookup it subscribes itself and draws the returned stops into a LinearLayout. The
 * condition field must be assigned before any request is built, because every builder reads its
 * departure city, arrival city or date. Three raw lists hold the user's filter choices:
 * disposeType toggles a code in one of them, and clearSelectedStation empties all three.
 */
package com.quarovio.android.train.viewModel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.train.RemainTicketItem;
import com.quarovio.android.business.train.RemainingTicketsRequest;
import com.quarovio.android.business.train.SearchCheciRequest;
import com.quarovio.android.business.train.SearchCheciResponse;
import com.quarovio.android.business.train.SearchTrainRequest;
import com.quarovio.android.business.train.SearchTrainResponse;
import com.quarovio.android.business.train.StopInfoModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.helper.BusinessHelper;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class TrainListViewModel {
    Activity mActivity;

    public TrainConditionModel condition;

    /**
     * Untyped lists of selected filter codes, toggled through disposeType; they start empty and
     * clearSelectedStation empties them together.
     */
    public ArrayList selectType = new ArrayList();
    public ArrayList checkDepStation = new ArrayList();
    public ArrayList checkArrStation = new ArrayList();

    public TrainListViewModel(Activity activity) {
        mActivity = activity;
    }

    /**
     * Subscribes to the train-number lookup and fills the given views. Both outcomes hide the
     * loading view; success draws the stations when the list is non-null, and an error shows the
     * no-network message with the empty-state icon.
     */
    public void searchCheci(final String trainNo, final LinearLayout stopInfoList, final View detailLoadingView, final TrainListModel currentListModel, final TextView noNetwork) {
        searchCheci(trainNo).subscribe(new Action1<SearchCheciResponse>() {
            @Override
            public void call(SearchCheciResponse searchCheciResponse) {
                detailLoadingView.setVisibility(View.GONE);
                if (searchCheciResponse.stations != null) {
                    addStopInfo(searchCheciResponse.stations, stopInfoList, currentListModel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                detailLoadingView.setVisibility(View.GONE);
                noNetwork.setVisibility(View.VISIBLE);
                noNetwork.setText("无网络链接,请检查网络设置");
                noNetwork.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hotel_empty, 0, 0);
            }
        });
    }

    public void clearSelectedStation() {
        selectType.clear();
        checkDepStation.clear();
        checkArrStation.clear();
    }

    private Observable<SearchCheciResponse> searchCheci(String trainNo) {
        return TrainBusinessHelper.searchCheci(getsearchCheciRequest(trainNo));
    }

    /**
     * Returns the Observable without subscribing, so the caller subscribes and handles results;
     * SearchRemainingTickets below works the same way.
     */
    public Observable<SearchTrainResponse> searchTrain() {
        return TrainBusinessHelper.queryTrainList(getSearchRequest());
    }

    public Observable<ArrayList<RemainTicketItem>> SearchRemainingTickets() {
        return TrainBusinessHelper.queryTrainRemainingTickets(getRemainingTicketsRequest());
    }

    /**
     * The date is sent as YYYY-MM-DD text taken from condition.departDate, as in the other two
     * request builders.
     */
    private SearchCheciRequest getsearchCheciRequest(String trainNo) {
        SearchCheciRequest request = new SearchCheciRequest();
        request.trainNumber = trainNo;
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    /**
     * Cities are sent by display name (siteName), not by the spelled form.
     */
    private SearchTrainRequest getSearchRequest() {
        SearchTrainRequest request = new SearchTrainRequest();
        request.fromCity = condition.departCity.siteName;
        request.toCity = condition.arriveCity.siteName;
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    private RemainingTicketsRequest getRemainingTicketsRequest() {
        RemainingTicketsRequest request = new RemainingTicketsRequest();
        request.from = condition.departCity.siteName;
        request.to = condition.arriveCity.siteName;
        request.date = condition.departDate.format("YYYY-MM-DD");
        return request;
    }

    /**
     * Rebuilds the stop list from scratch, inflating one fixed-height row per stop. Each row shows
     * the stop's to_time and to_stations_name, draws its connector lines and stay time, and
     * highlights the current train's boarding and alighting stations.
     */
    private void addStopInfo(List<StopInfoModel> info, LinearLayout stopInfoList, TrainListModel currentListModel) {
        stopInfoList.removeAllViews();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        int size = info.size();
        for (int i = 0; i < size; i++) {
            StopInfoModel model = info.get(i);
            View view = inflater.inflate(R.layout.train_stop_info_item, stopInfoList, false);
            View topLine = (View) view.findViewById(R.id.top_line);
            View bottomLine = (View) view.findViewById(R.id.bottom_line);
            TextView time = (TextView) view.findViewById(R.id.time);
            TextView station = (TextView) view.findViewById(R.id.station);
            TextView stopDuration = (TextView) view.findViewById(R.id.stop_duration);
            // Hiding the outer connector halves on the first and last rows makes the line start
            // and end at the terminal stations; with a single stop both are hidden.
            if (i == 0) {
                topLine.setVisibility(View.INVISIBLE);
            }
            if (i == (size - 1)) {
                bottomLine.setVisibility(View.INVISIBLE);
            }
            time.setText(model.to_time);
            station.setText(model.to_stations_name);
            // Only intermediate stops show a stay length, taken from
            // DateUtils.getMinuteBetweenTimes on from_time and to_time; the last row gets an empty
            // label and the first row keeps the layout's text.
            if (i > 0) {
                String staytime = "";
                if (i < (size - 1)) {
                    int duration = DateUtils.getMinuteBetweenTimes(model.from_time, model.to_time);
                    staytime = staytime + String.format(mActivity.getString(R.string.train_stop_duration_label), duration);
                }
                stopDuration.setText(staytime);
            }
            // A stop matching the boarding pin is coloured train_normal_color and one matching the
            // alighting pin red; if both pins match, red wins because it is applied second.
            String stationPin = model.to_station_pinyin;
            if (stationPin != null) {
                if (stationPin.equals(currentListModel.fromStationPin)) {
                    int color = mActivity.getResources().getColor(R.color.train_normal_color);
                    station.setTextColor(color);
                    time.setTextColor(color);
                }
                if (stationPin.equals(currentListModel.toStationPin)) {
                    int color = mActivity.getResources().getColor(R.color.red);
                    station.setTextColor(color);
                    time.setTextColor(color);
                }
            }
            stopInfoList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    /**
     * Delegates to BusinessHelper.hasBookingAccess with the fixed argument 2.
     */
    public boolean checkCondition() {
        boolean result = BusinessHelper.hasBookingAccess(mActivity, 2);
        return result;
    }

    /**
     * Toggles code in list: if present, removes the first equal element and returns false;
     * otherwise appends it and returns true. For list ["G"], code "G" leaves [] and returns false,
     * while code "D" gives ["G", "D"] and returns true.
     */
    public boolean disposeType(String code, ArrayList list) {
        boolean result = false;
        int size = list.size();
        if (list.contains(code)) {
            for (int i = 0; i < size; i++) {
                if (list.get(i).equals(code)) {
                    list.remove(i);
                    result = false;
                    return result;
                }
            }
        } else {
            list.add(code);
            result = true;
        }
        return result;
    }
}
