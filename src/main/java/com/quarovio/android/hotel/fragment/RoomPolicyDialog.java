/*
 * Builds a MaterialDialog from the message and listener stored in fields, so both must be set
 * before the dialog is shown. onCreateDialog reads them once while building and ignores later
 * changes. The fields are plain members, not fragment arguments.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;

/**
 * 房型预订限制（提前天数、连住天数）的提示框，确认后交给 OnSelectDoneListener 去改入住日期
 */
public class RoomPolicyDialog extends DialogFragment {
    private String message;
    private OnSelectDoneListener onSelectDoneListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnSelectDoneListener(OnSelectDoneListener listener) {
        onSelectDoneListener = listener;
    }

    public interface OnSelectDoneListener {
        void onSelectDone();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .content(message)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue);
        // 没有监听时只是提示，不提供修改日期
        if (onSelectDoneListener == null) {
            builder.positiveText(R.string.ok);
        } else {
            // onSelectDone carries no data, so the caller must already hold whatever it needs to
            // change the dates.
            builder.positiveText(R.string.hotel_modify_date).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    onSelectDoneListener.onSelectDone();
                }
            });
        }
        return builder.build();
    }
}
