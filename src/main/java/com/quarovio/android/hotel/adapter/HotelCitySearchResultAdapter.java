/*
 * Suggestion adapter for a city search box. The full city list is kept in data, while the
 * ArrayAdapter's own list holds only the current matches and starts empty. The filter from
 * getFilter scans data for cities whose name or lowercased spelling starts with the lowercased
 * input, keeps at most ten, and publishResults replaces the displayed items with them. getView
 * shows each match's name with a marker icon.
 */
package com.quarovio.android.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCitySearchResultAdapter extends ArrayAdapter<HotelCityModel> {

    private Context context;
    private ArrayList<HotelCityModel> data;

    public HotelCitySearchResultAdapter(Context context, ArrayList<HotelCityModel> data) {
        // Resource id 0 is passed because getView inflates its own layout, and no items are
        // passed, so the list stays empty until the first filter result arrives.
        super(context, 0);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item,
                    parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            // An opaque white background is set only when the row is first inflated; recycled rows
            // keep it.
            holder.mTextView.setBackgroundColor(0xFFFFFFFF);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HotelCityModel model = getItem(position);
        // The marker icon goes on the left and is set on every bind.
        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.mTextView.setText(model.name);
        return convertView;

    }

    /**
     * Created on first request and reused for every later call to getFilter.
     */
    private ArrayFilter mFilter;
    /**
     * Upper limit on how many matches are shown.
     */
    private static final int MAX_DISPLAY_COUNT = 10;

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (!TextUtils.isEmpty(constraint)) {
                // Only the input is lowercased: spelling is lowercased too, but name is compared
                // unchanged. Input "Sh" becomes "sh" and matches spelling "Shanghai".
                String prefixString = constraint.toString().toLowerCase();
                final ArrayList<HotelCityModel> newValues = new ArrayList<HotelCityModel>();
                // Cities are scanned in list order, so the first ten matches win and later ones
                // are dropped.
                for (HotelCityModel city : data) {
                    final String name = city.name;
                    final String enName = city.spelling.toLowerCase();
                    if (name.startsWith(prefixString) || enName.startsWith(prefixString)) {
                        newValues.add(city);
                    }
                    // The count is checked after each add, so the scan stops once the tenth match
                    // is added.
                    if (newValues.size() == MAX_DISPLAY_COUNT)
                        break;
                }
                results.values = newValues;
                results.count = newValues.size();
            } else {
                // values stays null here, which publishResults reads as no matches.
                results.count = 0;
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // This local list shadows the field holding all cities; it contains only the filter's
            // matches.
            ArrayList<HotelCityModel> data = (ArrayList<HotelCityModel>) results.values;
            // clear and addAll each notify the list view, since ArrayAdapter notifies on change by
            // default.
            clear();
            // An empty constraint yields no values list
            if (data != null) {
                addAll(data);
            }
        }
    }

    static class ViewHolder {
        TextView mTextView;
    }
}
