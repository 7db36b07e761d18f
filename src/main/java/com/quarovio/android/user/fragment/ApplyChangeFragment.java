/*
 * Shows the label of the wished change date. setDatePicker may be called before or after the view
 * exists. The label is therefore kept in dateLabel and applied in onCreateView, and it is also
 * written straight to the text view when that view is already there.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;

import hirondelle.date4j.DateTime;

/**
 * Panel of the order detail that shows the date wished for a flight change.
 */
public class ApplyChangeFragment extends Fragment {

    private TextView dateText;
    private String dateLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apply_change_fragment, container, false);
        dateText = (TextView) view.findViewById(R.id.hope_date);
        dateText.setText(dateLabel);
        return view;
    }

    public void setDatePicker(String label, DateTime date) {
        dateLabel = label;
        // dateText is null until onCreateView runs; the stored dateLabel covers calls made before
        // then.
        if (dateText != null) {
            dateText.setText(label);
        }
    }
}
