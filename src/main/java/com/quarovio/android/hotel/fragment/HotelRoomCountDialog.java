/*
 * Shows a number picker for a room count between a minimum and a maximum and reports the confirmed
 * value to a listener. setData must run before the dialog is built. generateDisplayStringArray
 * turns each number in the range into a label with the room-count suffix. Pressing the positive
 * button dismisses the dialog and passes the picker's numeric value, not a label, to
 * OnSelectedListener.
 */
package com.quarovio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.helper.ViewHelper;

public class HotelRoomCountDialog extends DialogFragment
{
    int maxValue;
    int minValue;
    int value;
    OnSelectedListener mOnSelectedListener;

    public void setData(int min, int max, int value)
    {
        this.maxValue = max;
        this.minValue = min;
        this.value = value;
    }

    @SuppressLint({"InflateParams", "InlinedApi"})
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker_view, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);

        // Labels are generated before the range is applied because generateDisplayStringArray may
        // raise maxValue from 0 to 1, and setMaxValue must see that raised value.
        String[] displayValues = generateDisplayStringArray();

        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);

        // The array is empty only when maxValue is exactly one below minValue; in that case a
        // single one-room label is used.
        if (displayValues.length == 0)
        {
            displayValues = new String[]{"1" + getString(R.string.hotel_count_room)};
        }

        picker.setDisplayedValues(displayValues);
        // Blocking descendant focus stops keyboard editing of the picker's text, so the value
        // changes only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        return ViewHelper.buildDialog(getActivity(), R.string.hotel_room_count, view, new ViewHelper
                .OnPositiveBtnClickedListener()
        {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog)
            {
                dialog.dismiss();
                if (mOnSelectedListener != null)
                {
                    mOnSelectedListener.OnSelected(picker.getValue());
                }


            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener)
    {
        this.mOnSelectedListener = onSelectedListener;
    }

    private String[] generateDisplayStringArray()
    {
        // A maximum of 0 is treated as 1. With min 1 this gives a single "1" label instead of an
        // empty range. The field itself is changed.
        if (maxValue == 0)
        {
            maxValue = 1;
        }
        // There is one label per value from min to max inclusive; for example, min 1 and max 3
        // give three labels, for 1, 2 and 3 rooms.
        String[] result = new String[maxValue - minValue + 1];

        for (int i = minValue; i <= maxValue; i++)
        {
            result[i - minValue] = i + "" + getString(R.string.hotel_count_room);
        }

        return result;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public interface OnSelectedListener
    {
        public void OnSelected(int value);
    }
}
