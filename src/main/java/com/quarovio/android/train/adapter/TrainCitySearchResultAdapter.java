/*
 * Drop-down adapter for a city search box: it keeps the full city list in data but displays only
 * what its filter publishes, so it starts out empty. The filter matches the typed prefix against
 * each city's name and spelling and caps results at ten. publishResults then replaces the
 * adapter's displayed items, which getView renders with a marker icon.
 */
package com.quarovio.android.train.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.train.TrainCityModel;

import java.util.ArrayList;
import java.util.List;

public class TrainCitySearchResultAdapter extends ArrayAdapter<TrainCityModel> {
    private Context context;
    private List<TrainCityModel> data;
    private ArrayFilter mFilter;
    /**
     * Upper bound on matches; the scan stops as soon as this many are collected, so later cities
     * are never examined.
     */
    private final static int MAX_DISPLAY_COUNT = 10;

    public TrainCitySearchResultAdapter(Context context, List<TrainCityModel> objects) {
        // Resource id 0 works because getView inflates its own layout; the displayed list starts
        // empty rather than holding objects.
        super(context, 0);
        this.context = context;
        data = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hotel_city_item, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.text);
            // The white background is set only when a view is first inflated; recycled views keep
            // it.
            holder.mTextView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem reads the displayed list filled by publishResults, not the data field.
        TrainCityModel model = getItem(position);

        holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_marker_grag2, 0, 0, 0);
        holder.mTextView.setText(model.siteName);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * <p>
     * An array filter constrains the content of the array adapter with a
     * prefix. Each item that does not start with the supplied prefix is
     * removed from the list.
     * </p>
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty prefix yields an empty list with count 0.
            if (!TextUtils.isEmpty(prefix)) {
                // Only the prefix and siteSpell are lower-cased, while siteName is compared as is:
                // "Be" becomes "be" and matches a siteSpell of "Beijing", which is lower-cased to
                // "beijing".
                String prefixString = prefix.toString().toLowerCase();
                final int count = data.size();
                ArrayList<TrainCityModel> values = new ArrayList<TrainCityModel>(MAX_DISPLAY_COUNT);
                for (int i = 0; i < count; i++) {
                    final TrainCityModel cityModel = data.get(i);
                    final String cityName = cityModel.siteName;
                    final String cityNameWithSpell = cityModel.siteSpell.toLowerCase();

                    if (cityName.startsWith(prefixString) || cityNameWithSpell.startsWith(prefixString)) {
                        values.add(cityModel);
                    }
                    if (values.size() == MAX_DISPLAY_COUNT) {
                        break;
                    }
                }

                results.values = values;
                results.count = values.size();
            } else {
                results.values = new ArrayList<TrainCityModel>();
                results.count = 0;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs performFiltering on a worker thread and this method on the UI thread;
            // clear and addAll rewrite the displayed list, and each notifies observers by default.
            ArrayList<TrainCityModel> data = (ArrayList<TrainCityModel>) results.values;
            clear();
            addAll(data);
        }
    }

    static class ViewHolder {
        TextView mTextView;
    }

}
