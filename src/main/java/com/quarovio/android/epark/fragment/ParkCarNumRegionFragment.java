/*
 * Shows the region short names from a string-array resource in a grid, highlights one cell and
 * reports taps to an optional listener. The selected index lives in selectPos, which a caller can
 * set through setSelectPos before the view is built so the grid opens with that cell highlighted.
 * Each tap updates the index, redraws the highlight and passes the cell's text and index to the
 * listener.
 */
package com.quarovio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.epark.adapter.ParkCarNumRegionAdapter;
import com.quarovio.android.widget.BaseFragment;

public class ParkCarNumRegionFragment extends BaseFragment {
    public static final String TAG = "ParkCarNumRegionFragment";
    /**
     * Defaults to the first cell; it lives in the fragment, so a recreated view reopens on the
     * last selection.
     */
    int selectPos = 0;

    @Bind(R.id.car_region_grid_view)
    GridView regionGridView;

    ParkCarNumRegionAdapter carNumRegionAdapter;

    OnConfirmedListener mOnConfirmedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_car_num_region_layout, container, false);
        ButterKnife.bind(this, view);
        String[] carNumShortArray = getActivity().getResources().getStringArray(R.array.region_short_name);
        carNumRegionAdapter = new ParkCarNumRegionAdapter(getActivity());
        carNumRegionAdapter.addAll(carNumShortArray);
        carNumRegionAdapter.setSeclection(selectPos);
        regionGridView.setAdapter(carNumRegionAdapter);
        regionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                selectPos = pos;
                carNumRegionAdapter.setSeclection(pos);
                carNumRegionAdapter.notifyDataSetChanged();
                // Requires the cell view to be a ViewGroup whose first child carries the region
                // text as a String tag; the text comes from that tag, not from the array.
                ViewGroup item = (ViewGroup)view;
                String text = (String) item.getChildAt(0).getTag();
                if (mOnConfirmedListener != null){
                    mOnConfirmedListener.onConfirmed(text, selectPos);
                }

            }
        });
        return view;
    }

    public void setSelectPos(int pos) {
        this.selectPos = pos;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    public interface OnConfirmedListener {
        void onConfirmed(String regionShot, int pos);

    }
}
