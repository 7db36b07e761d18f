/*
 * Shows the live status of one flight, taken from the first FlightDynamicModel in the "list"
 * argument. It fills in the planned airports and times. It then sets the labels, colour and
 * displayed times by matching flightState against the fixed state texts, and stores a ring type in
 * pose. Check-in counter, gate and baggage carousel come next. Then init builds a RingView sized
 * to the screen, using pose and the view model's proportion, and adds it to the state layout. The
 * view model must be set through setFlightDynamicListViewModel before the view is created, because
 * init reads it.
 */
package com.quarovio.android.flight.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.flight.viewModel.FlightDynamicListViewModel;
import com.quarovio.android.widget.RingView;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * <p>航班动态详情</p>
 */
public class FlightDynamicDetailsFragment extends Fragment {

    public static final String TAG = "FlightDynamicDetailsFragment";
    private FlightDynamicListViewModel mViewModel;
    /**
     * Arguments list. Only element 0 is read, and that element is also written to when its actual
     * arrival time is empty.
     */
    private ArrayList<FlightDynamicModel> list;
    private TextView mTvPredictArriveTime;
    private LinearLayout dynamicInfo;
    private RelativeLayout mLayoutDraw;
    /**
     * Ring type passed to RingView and to tiemDifference: 11 for delayed or cancelled, 2 for took
     * off, 1 for planned or arrived, otherwise left at 0 (which includes the alternate-landing
     * state).
     */
    private int pose = 0;
    /**
     * Exact texts compared against flightState. The cancel text is matched with contains, the
     * others with equals.
     */
    private final String state0 = "延误";
    private final String state1 = "取消";
    private final String state2 = "起飞";
    private final String state3 = "计划";
    private final String state4 = "到达";
    private final String state5 = "备降";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.flight_dynamic_details_fragmnet, container, false);

        View line =  view.findViewById(R.id.view_line);
        dynamicInfo = (LinearLayout)view.findViewById(R.id.dynamic_info);

        RelativeLayout timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
        TextView flightCondition = (TextView) view.findViewById(R.id.flight_condition);
        TextView predictOff = (TextView) view.findViewById(R.id.predict_off);
        TextView predictOffTime = (TextView) view.findViewById(R.id.predict_off_time);
        TextView predictArrive = (TextView) view.findViewById(R.id.predict_arrive);
        mTvPredictArriveTime = (TextView) view.findViewById(R.id.predict_arrive_time);
        TextView mTvcounter = (TextView) view.findViewById(R.id.counter_number);
        TextView mTvBoardingGate = (TextView) view.findViewById(R.id.boarding_gate_number);
        TextView mTvLuggage = (TextView) view.findViewById(R.id.luggage_number);

        TextView planOffTime = (TextView) view.findViewById(R.id.plan_off_time);
        TextView planArriveTime = (TextView) view.findViewById(R.id.plan_arrive_time);
        TextView planOffAirport = (TextView) view.findViewById(R.id.plan_off_airport);
        TextView planArriveAirport = (TextView) view.findViewById(R.id.plan_arrive_airport);

        mLayoutDraw = (RelativeLayout) view.findViewById(R.id.state);

        // Makes both backgrounds slightly translucent (225 of 255). onDestroyView sets them back
        // to 255, because drawables loaded from one resource can share this state with other
        // views.
        mLayoutDraw.getBackground().setAlpha(225);
        dynamicInfo.getBackground().setAlpha(225);

        // getArguments must be non-null and hold the list under "list". An empty list would throw
        // at get(0).
        Bundle bundle = getArguments();
        list = (ArrayList<FlightDynamicModel>) bundle.get("list");

        // With no list, the layout keeps its defaults, init is not called and no ring is drawn.
        if (list != null) {
            flightCondition.setText(list.get(0).flightState);

            String offAirport = list.get(0).flightDepAirport
                    + list.get(0).flightHTerminal;
            planOffAirport.setText(offAirport);
            String arriveAirport = list.get(0).flightArrAirport
                    + list.get(0).flightTerminal;
            planArriveAirport.setText(arriveAirport);

            // substring(11, 16) takes the HH:mm part of a "yyyy-MM-dd HH:mm..." string, so every
            // date cut this way must be at least 16 characters long.
            planOffTime.setText(list.get(0).flightDeptimePlanDate.substring(11, 16));//计划起飞
            planArriveTime.setText(list.get(0).flightArrtimePlanDate.substring(11, 16));

            // An empty actual arrival falls back to the planned arrival, so the arrived branch
            // below still has a time to cut. This changes the model object itself, not a copy.
            if (list.get(0).flightArrtimeDate.equals("")) {//实际降落
                list.get(0).flightArrtimeDate = list.get(0).flightArrtimePlanDate;
            }

            /**
             * 备降：
             */
            if (list.get(0).flightState.equals(state5)) {
                // Alternate landing is a separate if, not part of the chain below. Its state
                // matches none of the later tests, so pose stays 0. It shows the actual departure
                // and the expected arrival.
                flightCondition.setText(getString(R.string.flight_alternate));
                predictOffTime.setText(list.get(0).flightDeptimeDate.substring(11, 16));//实际起飞时间
                mTvPredictArriveTime.setText(list.get(0).flightArrtimeReadyDate.substring(11, 16));//预计降落
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

            }

            /**
             * 延误：
             */
            if (list.get(0).flightState.equals(state0)) {


                // Delayed: both expected times are needed. If either is empty, the whole time row
                // and its divider line are hidden rather than showing only half of it.
                flightCondition.setText(getString(R.string.flight_dynamic_delayed));
                if (list.get(0).flightDeptimeReadyDate.equals("") || list.get(0).flightArrtimeReadyDate.equals("")) {
                    timeLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    predictOff.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                    predictArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));
                    predictOffTime.setText(list.get(0).flightDeptimeReadyDate.substring(11, 16));
                    mTvPredictArriveTime.setText(list.get(0).flightArrtimeReadyDate.substring(11, 16));
                }
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                pose = 11;

            }

            /**
             * 取消
             */
            else if (list.get(0).flightState.contains(state1)) {
                // Cancelled: matched with contains, so any state text that includes the cancel
                // word lands here. No times are shown and no colour is set.
                flightCondition.setText(getString(R.string.flight_dynamic_abolish));

                timeLayout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                pose = 11;
            }
            /**
             * 起飞
             */
            else if (list.get(0).flightState.equals(state2)) {
                flightCondition.setText(getString(R.string.flight_dynamic_off));

                // Took off: only the actual departure is set here. The arrival time is filled in
                // later by timeDifference when the state equals the flight_dynamic_off text.
                predictOffTime.setText(list.get(0).flightDeptimeDate.substring(11, 16));
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                pose = 2;
            }
            /**
             * 计划
             */
            else if (list.get(0).flightState.equals(state3)) {
                flightCondition.setText(getString(R.string.flight_dynamic_plan));
                predictOff.setText(getResources().getString(R.string.flight_dynamic_plan_off));
                predictArrive.setText(getResources().getString(R.string.flight_dynamic_plan_arr));

                // Planned: if there are no expected times at all, both planned times are shown.
                // Otherwise each missing expected time shows the flight_dynamic_time placeholder
                // text instead of a planned time.
                if ("".equals(list.get(0).flightDeptimeReadyDate) && "".equals(list.get(0).flightArrtimeReadyDate)) {
                    predictOffTime.setText(list.get(0).flightDeptimePlanDate.substring(11, 16));
                    mTvPredictArriveTime.setText(list.get(0).flightArrtimePlanDate.substring(11, 16));
                } else {
                    if (list.get(0).flightDeptimeReadyDate.equals("")) {
                        predictOffTime.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        predictOffTime.setText(list.get(0).flightDeptimeReadyDate.substring(11, 16));
                    }
                    if (list.get(0).flightArrtimeReadyDate.equals("")) {
                        mTvPredictArriveTime.setText(getResources().getString(R.string.flight_dynamic_time));
                    } else {
                        mTvPredictArriveTime.setText(list.get(0).flightArrtimeReadyDate.substring(11, 16));
                    }

                }

                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                pose = 1;
            }

            /**
             * 到达
             */
            else if (list.get(0).flightState.equals(state4)) {
                flightCondition.setText(getString(R.string.flight_dynamic_arr));

                // Arrived: shows both actual times. The arrival may be the planned time copied in
                // above.
                predictOffTime.setText(list.get(0).flightDeptimeDate.substring(11, 16));//实际起飞时间
                mTvPredictArriveTime.setText(list.get(0).flightArrtimeDate.substring(11, 16));//实际降落
                flightCondition.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_ll));
                predictOff.setText(getResources().getString(R.string.flight_dynamic_reality_off));
                predictArrive.setText(getResources().getString(R.string.flight_dynamic_reality_arr));
                pose = 1;
            }

            // An empty value shows "--". These fields must not be null, since equals is called on
            // them.
            if (list.get(0).checkinTable.equals("")) {//柜台
                mTvcounter.setText("--");
            } else {
                mTvcounter.setText(list.get(0).checkinTable);
            }

            if (list.get(0).boardGate.equals("")) {//登机口
                mTvBoardingGate.setText("--");
            } else {
                mTvBoardingGate.setText(list.get(0).boardGate);
            }

            if (list.get(0).baggageID.equals("")) {//行李转盘
                mTvLuggage.setText("--");
            } else {
                mTvLuggage.setText(list.get(0).baggageID);
            }
            // A ParseException from init is only logged. If it comes from timeDifference, the ring
            // is never added, but the view is still returned.
            try {
                init();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both views are assigned before the list check in onCreateView, so they are non-null here
        // even when no list was passed.
        mLayoutDraw.getBackground().setAlpha(255);
        dynamicInfo.getBackground().setAlpha(255);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // LeakCanary reports the fragment if it is not garbage collected after this point.
        // getActivity must still return the host here.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Builds the progress ring. It gives the ring the screen size (height first, then width) and
     * runs timeDifference. It then passes pose and mViewModel.proportion before adding the ring to
     * the state layout. It must run after pose is set, and mViewModel must be non-null or a
     * NullPointerException is thrown.
     */
    private void init() throws ParseException {
        RingView view = new RingView(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        view.getSize(height, width);
        timeDifference();
        view.getType(pose);
        view.getOffTempo(mViewModel.proportion);
        view.invalidate();
        mLayoutDraw.addView(view);
    }

    /**
     * Acts only when flightState equals the flight_dynamic_off resource text. With no expected
     * arrival, the arrival text comes from mViewModel.tiemDifference(list, pose), cut to HH:mm.
     * Otherwise the expected arrival itself is shown. Either way it overwrites the arrival text
     * set in onCreateView.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void timeDifference() throws ParseException {
        if (list.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && list.get(0).flightArrtimeReadyDate.equals("")) {
            mTvPredictArriveTime.setText(mViewModel.tiemDifference(list, pose).substring(11, 16));
        } else if (list.get(0).flightState.equals(getResources().getString(R.string.flight_dynamic_off)) && !"".equals(list.get(0).flightArrtimeReadyDate)) {
            mTvPredictArriveTime.setText(list.get(0).flightArrtimeReadyDate.substring(11, 16));
        }
    }

    /**
     * Must be called before the view is created, because init reads this view model and its
     * proportion.
     */
    public void setFlightDynamicListViewModel(FlightDynamicListViewModel viewModel) {
        mViewModel = viewModel;
    }

}
