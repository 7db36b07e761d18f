/*
 * No-argument callback for the end of traveller selection; the selection itself is not passed.
 */
package com.quarovio.android.common;

/**
 * Told when the traveller selection is finished.
 */
public interface OnSelectPersonDoneListener {
    void onSelectPersonDone();
}
