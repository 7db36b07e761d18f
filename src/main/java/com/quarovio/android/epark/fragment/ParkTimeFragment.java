/*
 * Lets the user pick an hour and minute for parking on a given day with two wheels. onCreateView
 * fills the wheels: for a day after nowDateTime every hour and minute from resources, otherwise
 * hours from two hours ahead and minutes later than now. The Done button reports the two selected
 * items joined by a colon through OnDateSelectedListener, and a touch above the content panel
 * calls OnClickOutsideListener. dateTime only shapes the lists if it is set before the view is
 * created.
 */
package com.quarovio.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.WheelView;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkTimeFragment extends Fragment implements View.OnClickListener{
    RelativeLayout backgroundView;
    View doneBtn;
    WheelView hourWheelView;
    WheelView minuteWheelView;
    DateTime dateTime;
    public static final String TAG="ParkTimeFragment";
    OnDateSelectedListener onDateSelectedListener;
    OnClickOutsideListener onClickOutSideListener;
    /**
     * Hour 16 and minute 40 give "16:40"; with no listener set, the tap does nothing.
     */
    @Override
    public void onClick(View view) {
        String time=hourWheelView.getSeletedItem()+":"+minuteWheelView.getSeletedItem();
        if(onDateSelectedListener!=null){

            onDateSelectedListener.onDateSelected(time);
        }
    }

    public interface OnDateSelectedListener{
        void onDateSelected(String time);
    }

    public interface OnClickOutsideListener{
        void onClickOutside();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_time_layout, container, false);
        final View contentView=view.findViewById(R.id.contentView);
        backgroundView=(RelativeLayout)view.findViewById(R.id.backgroundView);
        // Alpha 0x33 over black dims whatever lies behind the picker.
        backgroundView.setBackgroundColor(0x33000000);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touches above the panel count as outside; returning false does not consume
                // the touch.
                if(event.getY()<contentView.getTop()){
                    if(onClickOutSideListener!=null){
                        onClickOutSideListener.onClickOutside();
                    }
                }
                return false;
            }
        });

        doneBtn=view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        hourWheelView=(WheelView)view.findViewById(R.id.hour_wheel_view);
        minuteWheelView=(WheelView)view.findViewById(R.id.minute_wheel_view);
        List<String> hourStr=Arrays.asList(getResources().getStringArray(R.array.hour_str));
        final List<String> minuteStr=Arrays.asList(getResources().getStringArray(R.array.parking_minute_str));
        Calendar cal=Calendar.getInstance();
        Date date=cal.getTime();
        final List<String> nowHourStr=new ArrayList<>();
        // Earliest hour offered is two hours from now. From 22:xx it is taken back by 24 so the loop
        // starts at 00 or 01 and the reference date moves to tomorrow.
        int limeteHour=date.getHours();
        DateTime nowDateTime=DateUtils.getCurrentDate();
        if(date.getHours()>=22){
           limeteHour=date.getHours()-24;
            nowDateTime=nowDateTime.plusDays(1);
        }
        // At 14:37 the hours are 16 to 23; at 22:10 the limit is -2, giving 00 to 23 for tomorrow;
        // at 23:58 it is -1, giving 01 to 23.
        for(int i=(limeteHour+2);i<=23;i++){
            nowHourStr.add(i<10?"0"+i:""+i);
        }
        final List<String> nowMinutesStr=new ArrayList<>();
        // Only five-minute steps strictly after the current minute are kept: at 14:37 that is 40,
        // 45, 50 and 55, and at 14:55 none.
        for(int i=5;i<=55;i+=5){
            if(i>date.getMinutes()){
                nowMinutesStr.add(""+i);
            }
        }
        // After :55 no minute later than now is left, so the earliest hour, if any,
        // is dropped and every minute is offered.
        if(nowMinutesStr.size()==0){
            if(nowHourStr.size()>0) nowHourStr.remove(0);
            nowMinutesStr.addAll(minuteStr);
        }
        // With no date given, today's date is used.
        if(dateTime==null){
            dateTime=new DateTime(DateUtils.formatDate(new Date()));
        }

        // A date later than nowDateTime offers every hour and minute; any other date, including a
        // past one, gets the lists trimmed to now.
        if(dateTime.gt(nowDateTime)){
            hourWheelView.setItems(hourStr);
            minuteWheelView.setItems(minuteStr);
        }else{
            hourWheelView.setItems(nowHourStr);
            minuteWheelView.setItems(nowMinutesStr);
        }
        // Both wheels start on their first item, the earliest time offered.
        hourWheelView.setSeletion(0);
        minuteWheelView.setSeletion(0);
        // Fixed when the view is built, so a later setDate does not change which day counts as
        // earliest.
        final boolean earliestDay=!dateTime.gt(nowDateTime);
        hourWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Index 1, the earliest hour of the earliest day, gets the minutes trimmed to the
                // current time and any other hour gets the full list; only the full list resets
                // its selection.
                if(earliestDay&&selectedIndex==1){
                    minuteWheelView.setItems(nowMinutesStr);
                }else{
                    minuteWheelView.setItems(minuteStr);
                    minuteWheelView.setSeletion(0);
                }
            }
        });
        return view;
    }

    /**
     * Takes effect only if called before onCreateView.
     */
    public void setDate(DateTime dateTime){
        this.dateTime=dateTime;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener listener){
        this.onClickOutSideListener=listener;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener){
        this.onDateSelectedListener=onDateSelectedListener;
    }

    /**
     * LeakCanary reports the fragment if it stays reachable after destruction.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher= MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
