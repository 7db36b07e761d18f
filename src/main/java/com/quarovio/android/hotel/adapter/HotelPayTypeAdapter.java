/*
 * Lists the payment choices from the array_trip_prepay resource as rows with radio buttons. The
 * selection is held as two booleans: position 0 means (currentPayType true, isBusHotel true), 1
 * means (false, false) and 2 means (true, false). getView checks the radio of the row that matches
 * the current pair, and a row tap converts its position back into a pair and reports it to the
 * listener. The pair (false, true) matches no row, and positions past 2 are never checked.
 */
package com.quarovio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.widget.RadioButton;

public class HotelPayTypeAdapter extends ArrayAdapter<String> {

    private Context context;
    private String[] payType;
    private boolean currentPayType;
    private boolean isBusHotel;

    public HotelPayTypeAdapter(Context context, boolean isPay, boolean isBusHotel) {
        super(context, 0);
        this.context = context;
        this.isBusHotel = isBusHotel;
        payType = context.getResources().getStringArray(R.array.array_trip_prepay);
        // The resource entries become the items, in order; positions 0 to 2 take their meaning
        // from the mapping in sortHotels.
        addAll(payType);
        this.currentPayType = isPay;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sort_menu_item,
                    parent, false);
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
        // With currentPayType false and isBusHotel false, only position 1 reaches a checked branch
        // and every other row is unchecked.
        if (currentPayType && position == 0 && isBusHotel) {
            holder.radio.setChecked(true);
        } else if (!currentPayType && position == 1 && !isBusHotel) {
            holder.radio.setChecked(true);
        } else if (currentPayType && position == 2 && !isBusHotel) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The listener is set again on every bind so the tap uses this row's final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortHotels(position);
            }
        });
        convertView.setBackgroundResource(R.drawable.bg_pop_item);
        return convertView;
    }

    /**
     * Changes state only when a listener is set, so with none a tap does nothing. The list is not
     * refreshed here, so radios show the new pair only after the list redraws.
     */
    private void sortHotels(int pos) {
        if (onItemSelectedListener != null) {
            switch (pos) {
                case 0:
                    currentPayType = true;
                    isBusHotel = true;
                    break;
                case 1:
                    currentPayType = false;
                    isBusHotel = false;
                    break;
                case 2:
                    currentPayType = true;
                    isBusHotel = false;
                    break;
            }
            // A position outside 0 to 2 leaves the pair unchanged but still reports it.
            onItemSelectedListener.OnItemSelected(currentPayType, isBusHotel);
        }
    }

    OnItemListener onItemSelectedListener;

    public void setOnItemSelectedListener(OnItemListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemListener {
        /**
         * Receives the selected pair: whether the choice is a pay type and whether it is the
         * business-hotel option.
         */
        public void OnItemSelected(boolean isPay, boolean isBusHotel);
    }

    static class ViewHolder {
        View content;
        TextView text;
        RadioButton radio;
    }
}
