/*
 * Fills a spinner with reason texts. The constructor sets the item and drop-down layouts, then
 * adds the prompt, so the prompt always comes before any later add.
 */
package com.quarovio.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of reason texts. Position 0 holds the prompt ("please choose"), so reasons sit
 * one position after their index in the caller's list.
 */
public class ReasonAdapter extends ArrayAdapter<String> {
    public ReasonAdapter(Context context, String prompt) {
        super(context, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        add(prompt);
    }
}
