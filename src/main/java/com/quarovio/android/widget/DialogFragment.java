package com.quarovio.android.widget;

/**
 * Base of the app's support-library dialog fragments; shown with getSupportFragmentManager().
 */
public class DialogFragment extends android.support.v4.app.DialogFragment {
}
