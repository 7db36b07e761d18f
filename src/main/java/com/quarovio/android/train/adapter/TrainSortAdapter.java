/*
 * Lists the train sort options from the array_train_sort resource, each with an icon and a radio
 * button that is checked for the current sort type. Tapping a row maps its position to a
 * TrainSortEnum, stores it as currentSortType and passes it to the registered listener. Positions
 * 0, 1 and 2 stand for depart time, arrive time and duration in both getView and selectDone.
 */
package com.quarovio.android.train.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.enumtype.TrainSortEnum;
import com.quarovio.android.widget.RadioButton;

//排序
public class TrainSortAdapter extends ArrayAdapter<String> {
    Context context;
    TrainSortEnum currentSortType;
    OnItemSelectedListener onItemSelectedListener;
    /**
     * Icons are indexed by row position, so the string array may hold at most three entries, or
     * getView throws ArrayIndexOutOfBoundsException.
     */
    private int[] resIds = new int[] {R.drawable.ic_take_off, R.drawable.ic_arrive, R.drawable.ic_duration,};

    public TrainSortAdapter(Context context, TrainSortEnum currentSortType) {
        super(context, 0);
        this.context = context;
        this.currentSortType = currentSortType;
        String[] strings = context.getResources().getStringArray(R.array.array_train_sort);
        addAll(strings);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        // Every branch sets the radio explicitly because a recycled view keeps the checked state
        // of the row it showed before.
        if (currentSortType == TrainSortEnum.sortByDepartTime && position == 0) {
            holder.radio.setChecked(true);
        } else if (currentSortType == TrainSortEnum.sortByArriveTime && position == 1) {
            holder.radio.setChecked(true);
        } else if (currentSortType == TrainSortEnum.sortByDuration && position == 2) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // A new listener is attached on each bind, capturing this row's final position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDone(position);
            }
        });
        return convertView;
    }

    private void selectDone(int position) {
        // A position outside 0..2 leaves currentSortType unchanged but still notifies the
        // listener. The radios themselves change only when getView runs again.
        switch (position) {
            case 0:
                currentSortType = TrainSortEnum.sortByDepartTime;
                break;
            case 1:
                currentSortType = TrainSortEnum.sortByArriveTime;
                break;
            case 2:
                currentSortType = TrainSortEnum.sortByDuration;
                break;
        }
        // The listener is optional; with none set, only the stored type changes.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.OnItemSelected(currentSortType);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(TrainSortEnum type);
    }

    static class ViewHolder {
        TextView text;
        RadioButton radio;
        View content;

    }
}
