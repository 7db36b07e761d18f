/*
 * Bottom panel for choosing a range as a pair of indices on a RangeSeekBar, 0 to 24 by default.
 * Three preset views set fixed pairs (0–12, 12–18, 18–24) and highlight themselves. Dragging the
 * bar updates the pair and re-derives through setDefaultPeriod which preset, if any, to highlight.
 * The confirm button passes the current pair to the OnTimePeriodListener. A touch above the
 * content area is reported through OnClickOutsideListener, and showing or hiding the fragment dims
 * or clears its parent's background. setIndex only seeds the pair used when the view is created.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.widget.RangeSeekBar;

public class FlightDepPeriodFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightDepPeriodFragment";

    TextView morningView;
    TextView noonView;
    TextView afternoonView;

    RangeSeekBar rangeBar;

    /**
     * The default pair spans the full bar and matches no preset, so nothing is highlighted at
     * first.
     */
    int leftIndex=0;
    int rightIndex=24;

    /**
     * Both listeners are optional; each use checks for null first.
     */
    private OnClickOutsideListener onClickOutSideListener;
    private OnTimePeriodListener onTimePeriodListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_btn:
                if(onTimePeriodListener!=null){
                    // Only reports the pair; the fragment does not hide itself here.
                    onTimePeriodListener.onTimePeriod(leftIndex,rightIndex);
                }
                break;

            case R.id.morning_view:
                // Highlight is set first, then the stored pair, then the bar's thumbs, so all
                // three agree on the morning preset.
                initPeriodView(1);
                leftIndex=0;
                rightIndex=12;
                rangeBar.setThumbIndices(leftIndex,rightIndex);
                break;

            case R.id.noon_view:
                initPeriodView(2);
                leftIndex=12;
                rightIndex=18;
                rangeBar.setThumbIndices(leftIndex,rightIndex);
                break;

            case R.id.afternoon_view:
                initPeriodView(3);
                leftIndex=18;
                rightIndex=24;
                rangeBar.setThumbIndices(leftIndex,rightIndex);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dep_period_layout, container, false);
        final View contentView=view.findViewById(R.id.contentView);


        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getY is relative to the root view and getTop to contentView's parent, so a touch
                // higher than the panel's top edge counts as outside.
                if(event.getY()<contentView.getTop()){
                    if (onClickOutSideListener!=null){
                        onClickOutSideListener.onClickOutside();
                    }

                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        });

        morningView=(TextView)view.findViewById(R.id.morning_view);
        morningView.setOnClickListener(this);
        noonView=(TextView)view.findViewById(R.id.noon_view);
        noonView.setOnClickListener(this);
        afternoonView=(TextView)view.findViewById(R.id.afternoon_view);
        afternoonView.setOnClickListener(this);

        view.findViewById(R.id.confirm_btn).setOnClickListener(this);

        rangeBar=(RangeSeekBar)view.findViewById(R.id.range_bar);
        // Pushes the stored pair to the bar, which is why setIndex has to run before the view is
        // created to decide the starting thumbs.
        rangeBar.setThumbIndices(leftIndex, rightIndex);
        rangeBar.setTickHeight(0);
        rangeBar.setBarWeight(10);
        rangeBar.setThumbRadius(10);

        rangeBar.setConnectingLineColor(getResources().getColor(R.color.blue));
        rangeBar.setThumbColorPressed(getResources().getColor(R.color.blue));
        rangeBar.setBarColor(getResources().getColor(R.color.gray_d));
        // Each thumb move replaces the pair and re-derives the highlight; dragging to exactly 12
        // and 18 lights the noon preset.
        rangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeSeekBar rangeSeekBar, int leftThumbIndex, int rightThumbIndex) {
                leftIndex=leftThumbIndex;
                rightIndex=rightThumbIndex;
                setDefaultPeriod();
            }
        });
        // Gives the seeded pair its matching highlight when the view first appears.
        setDefaultPeriod();
        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden clears the parent's background; shown sets the dim behind the panel.
        if(hidden){
            if(getView()!=null){
                ViewParent parent=getView().getParent();
                if(parent!=null){
                    View view=(View)parent;
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }else {
            if(getView()!=null){
                ViewParent parent=getView().getParent();
                if(parent!=null){
                    View view=(View)parent;
                    // semi-transparent black behind the panel
                    view.setBackgroundColor(0x33000000);
                }
            }
        }
    }

    /**
     * Values 1 to 3 highlight one preset and grey the others, 4 greys all three, and any other
     * value does nothing. Uses getActivity, so the fragment must be attached.
     */
    public void initPeriodView(int click){
        switch (click){
            case 1:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 2:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;
            case 3:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.blue));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_select_bg));
                break;
            case 4:
                morningView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                morningView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                noonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                noonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                afternoonView.setTextColor(getActivity().getResources().getColor(R.color.gray_6));
                afternoonView.setBackground(getActivity().getResources().getDrawable(R.drawable.flight_period_normal_bg));
                break;

        }
    }
    /**
     * Only stores the pair; if the view already exists, neither the bar nor the highlight changes.
     */
    public void setIndex(int leftIndex,int rightIndex){
        this.leftIndex=leftIndex;
        this.rightIndex=rightIndex;
    }

    public void setDefaultPeriod(){
        // Only exact preset pairs get a highlight: (12,18) gives 2, while (6,18) falls through to
        // 4.
        if(leftIndex==0&&rightIndex==12){
            initPeriodView(1);
        }else if(leftIndex==12&&rightIndex==18){
            initPeriodView(2);
        }else if(leftIndex==18&&rightIndex==24){
            initPeriodView(3);
        }
        else {
            initPeriodView(4);
        }

    }

    public interface  OnClickOutsideListener{
        public void onClickOutside();
    }

    public interface  OnTimePeriodListener{
        /**
         * l and r are the left and right thumb indices.
         */
        public void onTimePeriod(int l,int r);
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    public void setOnTimePeriodListener(OnTimePeriodListener onTimePeriodListener) {
        this.onTimePeriodListener = onTimePeriodListener;
    }
}
