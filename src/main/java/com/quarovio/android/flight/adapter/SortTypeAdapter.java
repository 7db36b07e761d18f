/*
 * Backs a four-row sort menu whose labels come from a string-array resource. Each row gets the
 * icon at the same index in resIds and a radio that is checked only for the current
 * FlightSortEnum. A tap maps the row position to a sort type, stores it and reports it to the
 * listener. The label array, resIds and the switch in sortFlights must stay in the same order. A
 * fifth label would index past resIds.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.enumtype.FlightSortEnum;
import com.quarovio.android.widget.RadioButton;

public class SortTypeAdapter extends ArrayAdapter<String> {
    private OnItemSelectedListener onItemSelectedListener;
    private Context context;
    /**
     * Row icons by position: time, price ascending, price descending, duration.
     */
    private int[] resIds = new int[]{
            R.drawable.ic_take_off,
            R.drawable.ic_arrow_up,
            R.drawable.ic_arrow_down,
            R.drawable.ic_duration
    };
    private FlightSortEnum currentSortType;

    public SortTypeAdapter(Context context) {
        super(context, 0);
        this.context = context;
        addAll(context.getResources().getStringArray(R.array.array_flight_sort));
        // Time sort is selected until a row is tapped.
        currentSortType = FlightSortEnum.sortByTime;
    }

    public FlightSortEnum getCurrentSortType() {
        return currentSortType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view tag, so the findViewById lookups run
        // once per inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item, parent, false);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.radio = (RadioButton) convertView.findViewById(R.id.radio);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String data = getItem(position);
        holder.text.setText(data);
        holder.text.setCompoundDrawablesWithIntrinsicBounds(resIds[position], 0, 0, 0);

        // At most one row is checked. The final else unchecks recycled views that were checked for
        // an earlier position.
        if (currentSortType == FlightSortEnum.sortByTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByPriceAsce && position == 1) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByPriceDsce && position == 2) {
            holder.radio.setChecked(true);
        } else if (currentSortType == FlightSortEnum.sortByDuration && position == 3) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // A new listener is attached on every getView, capturing this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortFlights(position);
            }

        });
        return convertView;
    }

    /**
     * With no listener set, a tap changes nothing, not even currentSortType. A position above 3
     * keeps the previous type but still notifies. Radios only refresh when getView runs again, and
     * nothing here requests that.
     */
    private void sortFlights(int position) {
        if (onItemSelectedListener != null) {
            switch (position) {
                case 0:
                    currentSortType = FlightSortEnum.sortByTime;
                    break;
                case 1:
                    currentSortType = FlightSortEnum.sortByPriceAsce;
                    break;
                case 2:
                    currentSortType = FlightSortEnum.sortByPriceDsce;
                    break;
                case 3:
                    currentSortType = FlightSortEnum.sortByDuration;
                    break;
            }
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
        View content;
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(FlightSortEnum sortType);
    }
}
