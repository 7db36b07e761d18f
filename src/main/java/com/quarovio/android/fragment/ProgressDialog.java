/*
 * A non-cancelable progress dialog for one request: it shows a message beside a loading animation,
 * and the caller then reports the outcome through loadSuccess, loadFailed or loadFailedWithTel.
 * setMessage must come before the dialog is created, because onCreateDialog reads the message only
 * once. The result methods use views that onCreateDialog builds, so they only work after the
 * dialog has been shown. On success the text changes after 1200 ms and the fragment closes itself
 * after 2000 ms, then calls the auto-dismiss listener. On failure the text changes after 1200 ms
 * and the dialog becomes cancelable; the Tel variant also reveals a row with a dial button and an
 * OK button.
 */
package com.quarovio.android.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.widget.LoadingView;

public class ProgressDialog extends DialogFragment {

    private TextView mTVMsg;
    private LoadingView mLoadingView;
    private String msg;
    private RippleView serviceBtn,OkBtn;
    private LinearLayout btnLayout;
    /**
     * Called only from the success path, after the delayed self-dismissal; closing through the OK
     * button or by cancelling does not call it.
     */
    private DialogInterface.OnDismissListener onAutoDismissListener;

    /**
     * Back presses and outside touches cannot close the dialog until a failure method turns
     * cancelling back on.
     */
    public ProgressDialog() {
        setCancelable(false);
    }

    /**
     * Applied only when onCreateDialog runs, so calling it after the dialog exists does not change
     * the shown text.
     */
    public void setMessage(String info) {
        msg = info;
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.progress_dialog_fragment, null, false);
        mTVMsg = (TextView) v.findViewById(R.id.progress_text);
        mTVMsg.setText(msg);
        mLoadingView = (LoadingView) v.findViewById(R.id.progress_wheel);

        serviceBtn = (RippleView) v.findViewById(R.id.contact_service);
        serviceBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // ACTION_DIAL opens the dialer with the stored number filled in rather than
                // placing the call.
                Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(ProgressDialog.this.getActivity())));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        });

        OkBtn = (RippleView) v.findViewById(R.id.ok);
        OkBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Goes through this fragment's onDismiss override, which hands straight to
                // DialogFragment.
                onDismiss(getDialog());
            }
        });

        // Only loadFailedWithTel changes this row's visibility, making it visible.
        btnLayout = (LinearLayout) v.findViewById(R.id.btn_layout);

        Dialog dialog = ViewHelper.buildDialog(getActivity(), -1, v, null);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Nulling these lets the delayed runnables in the result methods see that the view is gone
        // and skip the text update.
        super.onDestroyView();
        mLoadingView = null;
        mTVMsg = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary watches this destroyed fragment and reports it if it is still reachable
        // later.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public void loadSuccess(final String msg) {
        mLoadingView.setViewState(1);
        mTVMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTVMsg != null) {
                    mTVMsg.setText(msg);
                }
            }
        }, 1200);
        mLoadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can fire after the activity saved its state, where a plain
                // dismiss() would throw; this variant tolerates that.
                dismissAllowingStateLoss();
                if (onAutoDismissListener != null) {
                    onAutoDismissListener.onDismiss(getDialog());
                }
            }
        }, 2000);
    }

    /**
     * The animation state changes at once, while the text waits 1200 ms. After that the user can
     * close the dialog with back, since nothing dismisses it automatically.
     */
    public void loadFailed(final String msg) {
        mTVMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTVMsg != null) {
                    mTVMsg.setText(msg);
                }
                setCancelable(true);
            }
        }, 1200);
        mLoadingView.setViewState(2);
    }

    /**
     * Same flow as loadFailed, but the button row appears at once so the user can dial the stored
     * number or close with OK.
     */
    public void loadFailedWithTel(final String msg) {
        btnLayout.setVisibility(View.VISIBLE);
        mTVMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTVMsg != null) {
                    mTVMsg.setText(msg);
                }
                setCancelable(true);
            }
        }, 1200);
        mLoadingView.setViewState(2);
    }

    public void setOnAutoDismissListener(DialogInterface.OnDismissListener listener) {
        onAutoDismissListener = listener;
    }
}
