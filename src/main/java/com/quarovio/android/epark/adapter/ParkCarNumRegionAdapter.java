/*
 * Fills a grid with plate region abbreviations from the ArrayAdapter's item list and paints the
 * one cell at the stored position in the highlight colours. Each cell is inflated once and then
 * reused, and its first child shows the abbreviation.
 */
package com.quarovio.android.epark.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.R;

/**
 * 车牌省份简称的格子；选中的格子高亮。每格的第一个子 View 以简称为 tag
 */
public class ParkCarNumRegionAdapter extends ArrayAdapter<String> {
    /**
     * Starts at 0, so the first cell is highlighted until setSeclection is called. Setting it does
     * not redraw anything; cells change only when getView runs again.
     */
    private int selection;

    public ParkCarNumRegionAdapter(Context context) {
        super(context, 0);
    }

    public void setSeclection(int position) {
        this.selection = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.park_car_num_region_item, parent, false);
        }
        TextView text = (TextView) ((ViewGroup) convertView).getChildAt(0);
        String region = getItem(position);
        text.setText(region);
        text.setTag(region);
        // Both colours are set on both branches because a recycled convertView may still carry the
        // other state's colours.
        boolean selected = position == selection;
        text.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.black_3));
        text.setBackgroundColor(ContextCompat.getColor(getContext(), selected ? R.color.parking_normal : R.color.white));
        return convertView;
    }
}
