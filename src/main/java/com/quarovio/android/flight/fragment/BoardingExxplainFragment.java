/*
 * Shows a fixed explanation of the boarding check service. It inflates a static layout and has no
 * logic.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovio.android.R;

/**
 * Explains the boarding check service offered on the flight order form.
 */
public class BoardingExxplainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.boarding_explain_fragment, container, false);
    }
}
