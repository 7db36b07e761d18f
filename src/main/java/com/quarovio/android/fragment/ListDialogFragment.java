/*
 * Shows a titled list dialog over an adapter supplied by the host; tapping an item reports its
 * position to OnItemSelectedListener and closes the dialog. The title, adapter and listener live
 * only in fields set through the setters, so they must be set before the dialog is shown and are
 * not kept across recreation.
 */
package com.quarovio.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;

public class ListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(int which);
    }

    int titleResId;
    ListAdapter mAdapter;
    OnItemSelectedListener mOnItemSelectedListener;

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost what its host handed it, so it closes.
        if (savedInstanceState != null) {
            // Turning off the dialog first means onCreateDialog builds nothing from the lost title
            // and adapter.
            setShowsDialog(false);
            dismiss();
        }
    }

    public void setAdapter(ListAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mOnItemSelectedListener = listener;
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.list_dialog_fragment, null, false);
        ListView mListView = (ListView) view.findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);

        // The title is looked up from titleResId as a string resource.
        return new AlertDialog.Builder(getActivity())
                .setTitle(titleResId)
                .setView(view)
                .create();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The listener gets the adapter position before the dialog closes; with no listener, a tap
        // only closes it.
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(pos);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
