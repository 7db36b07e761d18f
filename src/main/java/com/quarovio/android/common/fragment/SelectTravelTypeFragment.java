/*
 * Shows a booking-type dialog with three choices and reports the chosen one to a listener as 11
 * (public booking for oneself), 22 (public booking for others) or 33 (private booking). Callers
 * set the policy text and business type with setSelfPolicyDesc, and the listener, before the
 * dialog is created, because onCreateDialog reads them once to decide which rows are enabled. Two
 * independent BusinessHelper permission checks can disable rows, grey them out and swap the policy
 * text for a red warning. A tap only forwards the matching code; onClick does not dismiss the
 * dialog itself.
 */
package com.quarovio.android.common.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.helper.BusinessHelper;
import com.quarovio.android.widget.DialogFragment;

/**
 * 预定时选择预定类型的Fragment
 */
public class SelectTravelTypeFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Only these three values ever reach OnConfirmedListener.onConfirmed, one per clickable row.
     */
    public static final int PUBLIC_MY_SELF = 11;
    public static final int PUBLIC_FOR_OTHERS = 22;
    public static final int PRIVATE_OTHERS = 33;
    public static final String TAG = "SelectTravelTypeFragment";

    /**
     * May be null, in which case row taps are silently ignored.
     */
    OnConfirmedListener mOnConfirmedListener;
    /**
     * Both values are written together by setSelfPolicyDesc and read only when the dialog view is
     * built, so later changes do not affect a dialog already shown.
     */
    String policyDesc;
    int businessType;
    String versionName;
    HotelRoomModel model;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    public interface OnConfirmedListener {
        void onConfirmed(int type);
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * Maps the tapped view id to its booking constant; clicks from any other view match no case
     * and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_myself:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PUBLIC_MY_SELF);
                }
                break;
            case R.id.public_for_others:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PUBLIC_FOR_OTHERS);
                }
                break;
            case R.id.private_others:
                if (mOnConfirmedListener != null) {
                    mOnConfirmedListener.onConfirmed(PRIVATE_OTHERS);
                }
                break;
        }
    }

    @NonNull
    @Override
    public MaterialDialog onCreateDialog(Bundle bundle) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because MaterialDialog supplies the container through
        // customView below.
        View convertView = inflater.inflate(R.layout.select_travel_type_layout, null);

        View publicMySelf = convertView.findViewById(R.id.public_myself);
        View publicForOthers = convertView.findViewById(R.id.public_for_others);
        View privateOthers = convertView.findViewById(R.id.private_others);
        TextView bookingSelf = (TextView) convertView.findViewById(R.id.booking_self);
        TextView bookingOthers = (TextView) convertView.findViewById(R.id.booking_others);
        TextView forOthersTips = (TextView) convertView.findViewById(R.id.public_for_others_tips);

        publicMySelf.setOnClickListener(this);
        publicForOthers.setOnClickListener(this);
        privateOthers.setOnClickListener(this);
        TextView policy = (TextView) convertView.findViewById(R.id.policy_desc);
        // Default text; it is overwritten below when the user lacks booking access for this
        // business type.
        policy.setText(policyDesc);
        // Stays empty if businessType is none of 0, 1 or 2, so a user without access would then
        // see a blank policy line. For example, businessType 1 fills the access-denied template
        // with the domestic-hotel label.
        String selfPolicy = "";
        if (!BusinessHelper.hasBookingAccess(getActivity(), businessType)) {
            // 2: 火车票, 0: 机票, 1: 酒店
            if (businessType == 2) {
                selfPolicy = String.format(getString(R.string.tip_self_no_access), getString(R.string.train_label));
            }
            if (businessType == 0) {
                selfPolicy = String.format(getString(R.string.tip_self_no_access), getString(R.string.flight_ticket));
            }
            if (businessType == 1) {
                selfPolicy = String.format(getString(R.string.tip_self_no_access), getString(R.string.hotel_domestic_hotel));
            }
            // Without access for this business type, both public rows are disabled and their
            // labels greyed, leaving only the private row usable.
            policy.setText(selfPolicy);
            policy.setTextColor(getResources().getColor(R.color.red));
            bookingSelf.setTextColor(getResources().getColor(R.color.gray_6));
            publicMySelf.setEnabled(false);
            bookingOthers.setTextColor(getResources().getColor(R.color.gray_6));
            publicForOthers.setEnabled(false);
        }
        // Checked separately from the access check above, so the for-others row can be disabled
        // twice; this branch also adds an explanatory tip and a grey background.
        if(!BusinessHelper.canBookingForOthers(getActivity())){
            publicForOthers.setEnabled(false);
            forOthersTips.setText("您没有为他人预订的权限");
            publicForOthers.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(getString(R.string.select_booking_type));
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        // The false argument keeps MaterialDialog from wrapping the custom view in its own scroll
        // container.
        builder.customView(convertView, false);

        return builder.build();
    }


    /**
     * Must be called before the dialog is created; onCreateDialog reads both fields only once.
     */
    public void setSelfPolicyDesc(String policyDesc, int businessType) {
        this.policyDesc = policyDesc;
        this.businessType = businessType;
    }

    public void setData(HotelRoomModel data) {
        this.model = data;
    }

    /**
     * Hands the destroyed fragment to LeakCanary's RefWatcher, which reports it if it is still
     * reachable after garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
