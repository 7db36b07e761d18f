/*
 * Shows a dialog with a spinner of hotel cancellation reasons, filled from a string-array resource
 * through an ArrayAdapter, and built with ViewHelper.buildDialog. The positive button dismisses
 * the dialog and passes the spinner's selected index to the listener if one is set. Callers must
 * register a listener with setOnSelectedListener to receive the choice; without one, the selection
 * is dropped.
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

public class HotelCancelReasonDialog extends DialogFragment {
    OnSelectedListener mOnSelectedListener;

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_cancel_order_reason, null, false);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity().getApplicationContext(),
                R.array.cancel_hotel_order_reasons, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return ViewHelper.buildDialog(getActivity(), R.string.cancel_reason_title, view,
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        dialog.dismiss();
                        if (mOnSelectedListener != null) {
                            // The value passed is the zero-based spinner position, for example 0
                            // for the first entry of cancel_hotel_order_reasons, not the reason
                            // text.
                            mOnSelectedListener.OnSelected(spinner.getSelectedItemPosition());
                        }
                    }
                });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    public interface OnSelectedListener {
        void OnSelected(int cancelReason);
    }
}
