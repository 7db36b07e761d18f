/*
 * Shows the flight status search screen and passes the search button press to the listener
 * registered through setOnConfirmedListener. The callback fires when the button's ripple animation
 * finishes, not at the touch itself. It does nothing if no listener is set. On destroy, the
 * fragment is handed to LeakCanary's RefWatcher.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.library.RippleView;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;

/**
 * <p>航班动态查询界面</p>
 */
public class FlightDynamicFragment extends Fragment {
    public static final String TAG = "FlightDynamicFragment";

    /**
     * Search button callback. It carries no arguments.
     */
    public interface OnConfirmedListener {
        void onConfirmed();
    }

    private OnConfirmedListener mOnConfirmedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_flight_dynamic, container, false);

        RippleView myTextViewBtn = (RippleView) view.findViewById(R.id.dynamic_search_btn);


        myTextViewBtn.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // A null listener makes the press a no-op.
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reports the fragment if it is not garbage collected after destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }
}
