/*
 * Lists the given airlines as rows with a logo, a short name and a checkbox, and tracks the user's
 * choice in the shared filter model. A row starts out checked when its code is already in
 * filterModel.filterAirLines, and tapping it adds or removes that airline from the list. The model
 * object is held by reference, so the caller sees these edits, and the button only notifies
 * OnBeginFilterListener. setData must be called before the view is created, and again before any
 * recreated view, because onDestroyView drops the data.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.AirLineModel;
import com.quarovio.android.flight.model.FlightFilterModel;
import com.quarovio.android.helper.FlightHelper;

import java.util.ArrayList;

public class FlightFilterFragment extends Fragment implements View.OnClickListener {

    private LinearLayout airLineList;
    public static final String TAG = "FlightFilterFragment";
    private FlightFilterModel filterModel;
    private ArrayList<AirLineModel> filterAirLines;
    private OnBeginFilterListener onBeginFilterListener;

    /**
     * Copies the given airlines into this fragment's own list by clearing and refilling it, so
     * later changes to the caller's list are not picked up. A null list throws in addAll.
     */
    public void setData(FlightFilterModel filterModel, ArrayList<AirLineModel> filterAirLines) {
        this.filterModel = filterModel;
        if (this.filterAirLines == null) {
            this.filterAirLines = new ArrayList<>();
        }
        this.filterAirLines.clear();
        this.filterAirLines.addAll(filterAirLines);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                if (onBeginFilterListener != null) {
                    onBeginFilterListener.onBeginFilter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_filter_content, container, false);
        airLineList = (LinearLayout) view.findViewById(R.id.airline_list);
        view.findViewById(R.id.btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateAirLinesLayout();
    }

    /**
     * Drops the views, the copied list and the model reference when the view goes, so the next
     * onViewCreated needs fresh data from setData.
     */
    @Override
    public void onDestroyView() {
        airLineList.removeAllViews();
        airLineList = null;
        if (filterAirLines != null){
            filterAirLines.clear();
            filterAirLines = null;
        }

        filterModel = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Rebuilds every row from scratch, and the row height comes from the default_cell_height
     * dimension.
     */
    private void updateAirLinesLayout() {
        airLineList.removeAllViews();
        for (int i = 0; i < filterAirLines.size(); i++) {
            AirLineModel airLineModel = filterAirLines.get(i);
            View view = getActivity().getLayoutInflater().inflate(R.layout.flight_filter_airline_item, null);
            ImageView mImage = (ImageView) view.findViewById(R.id.image);
            TextView mText = (TextView) view.findViewById(R.id.text);
            final AppCompatCheckBox mCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            mText.setText(airLineModel.shortName);
            int resId = FlightHelper.getAirLineLogoByCode(airLineModel.code);
            mImage.setVisibility(View.VISIBLE);
            mImage.setImageResource(resId);
            boolean checked = false;
            // Selection is matched by airline code rather than by object identity, so an equal
            // code from a different model instance still counts as chosen.
            for (AirLineModel airline : filterModel.filterAirLines) {
                if (airline.code.equals(airLineModel.code)) {
                    checked = true;
                }
            }
            final boolean finalChecked = checked;
            // The initial checked state is applied through post, so it runs on a later pass of the
            // UI thread after the row has been added.
            mCheckBox.post(new Runnable() {
                @Override
                public void run() {
                    mCheckBox.setChecked(finalChecked);
                }
            });
            // The row's tag carries its airline so the shared click handler knows which one was
            // tapped.
            view.setTag(airLineModel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AirLineModel model = (AirLineModel) v.getTag();
                    boolean hasAdded = false;
                    // When the code is already selected, the row is unchecked and that entry
                    // removed, and the method returns at once; going on iterating after remove
                    // would make the list iterator throw a ConcurrentModificationException. An
                    // unselected code is appended instead.
                    for (AirLineModel airLineModel : filterModel.filterAirLines) {
                        if (airLineModel.code.equals(model.code)) {
                            mCheckBox.setChecked(false);
                            filterModel.filterAirLines.remove(airLineModel);
                            return;
                        }
                    }
                    if (!hasAdded) {
                        mCheckBox.setChecked(true);
                        filterModel.filterAirLines.add(model);
                    }
                }
            });
            airLineList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_cell_height));
        }
    }

    public void setOnBeginFilterListener(OnBeginFilterListener onBeginFilterListener) {
        this.onBeginFilterListener = onBeginFilterListener;
    }

    /**
     * Implemented by the host to start filtering when the confirm button is pressed; if none is
     * set, the press does nothing.
     */
    public interface OnBeginFilterListener {
        void onBeginFilter();
    }
}
