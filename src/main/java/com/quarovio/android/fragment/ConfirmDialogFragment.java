/*
 * Confirmation dialog built with MaterialDialog. The caller sets the text and listener before
 * showing it, and only the positive button reaches the listener.
 */
package com.quarovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;

/**
 * Asks the user to confirm a text; OK calls the listener, cancel only closes.
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnConfirmedListener {
        void onConfirmed();
    }

    /**
     * Read once, in onCreateDialog, so a change after the dialog is built does not show. A null
     * text shows as an empty message.
     */
    private String text;
    private OnConfirmedListener listener;

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The listener lives only in this field. A dialog the system recreates after a configuration
     * change therefore has no listener, and OK then just closes it.
     */
    public void setListener(OnConfirmedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .content(text == null ? "" : text)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                })
                .build();
    }
}
