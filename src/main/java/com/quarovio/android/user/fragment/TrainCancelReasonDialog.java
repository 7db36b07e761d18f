/*
 * Lets the user pick a train-cancellation reason from a spinner filled from a string-array
 * resource, shown inside a dialog built by ViewHelper. Clicking the positive button dismisses the
 * dialog and passes the selected entry's text to the listener from setOnSelectedListener, if one
 * is set. Set the listener before the user can confirm, or the choice is dropped.
 */
package com.quarovio.android.user.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.helper.ViewHelper;

public class TrainCancelReasonDialog extends DialogFragment {
    OnSelectedListener mOnSelectedListener;

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because the dialog supplies its own container; the
        // lint warning about that is suppressed.
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(), R.array.cancel_train_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return ViewHelper.buildDialog(getActivity(), R.string.cancel_reason_title, view, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog materialDialog) {
                materialDialog.dismiss();

                if (mOnSelectedListener != null) {
                    // The selected position indexes the same adapter the spinner displays, so the
                    // reported text is exactly the shown item.
                    mOnSelectedListener.OnSelected(adapter.getItem(spinner.getSelectedItemPosition()).toString());
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void OnSelected(String reason);
    }
}
