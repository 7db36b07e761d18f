/*
 * Builds a two-button update dialog from values stored on the fragment and reports a confirmation
 * to one listener. The setters only store fields and onCreateDialog reads them when the dialog is
 * built, so they must be set before the dialog is shown.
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
 * Offers a new app version with its notes; confirming lets the caller start the download of
 * appUrl.
 */
public class UpdateDialogFragment extends DialogFragment {

    /**
     * The callback takes no arguments, so the listener must already hold the download URL it will
     * use.
     */
    public interface OnConfirmedListener {
        void onConfirmed();
    }

    private String text;
    private String appUrl;
    private String versionName;
    private OnConfirmedListener onConfirmedListener;

    public void setText(String text) {
        this.text = text;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.onConfirmedListener = onConfirmedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null versionName leaves the bare update title, otherwise the version follows after one
        // space, e.g. " 2.1"; a null text gives empty content instead of null.
        return new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.user_update) + (versionName == null ? "" : " " + versionName))
                .content(text == null ? "" : text)
                .positiveText(R.string.user_update)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A confirmation is dropped without any message unless both a listener and
                        // appUrl were set.
                        if (onConfirmedListener != null && appUrl != null) {
                            onConfirmedListener.onConfirmed();
                        }
                    }
                })
                .build();
    }
}
