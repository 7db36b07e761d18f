/*
 * Error dialog with a single OK button; the caller sets the text before showing it.
 */
package com.quarovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;

/**
 * Shows one error message with an OK button.
 */
public class ErrorInfoDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog; null shows as an empty message.
     */
    private String errorText;

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(errorText == null ? "" : errorText)
                .positiveText(R.string.ok)
                .build();
    }
}
