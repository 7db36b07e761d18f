/*
 * A LinearLayoutManager that adds nothing of its own, so it lays out items vertically.
 */
package com.quarovio.android.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical list layout manager of the app's RecyclerViews.
 */
public class MyLayoutManager extends LinearLayoutManager {
    public MyLayoutManager(Context context) {
        super(context);
    }
}
