/*
 * Extends the generic approval detail screen for hotel approvals. When the screen is opened with a
 * hotel approval under "model1", onCreate writes that approval's ID and a user-approval flag into
 * the intent. addView then wires every trip row to open whatever class orderDetail returns.
 * onBackPressed answers 100 to the caller unless changeStatus is still 10.
 */
package com.quarovio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarovio.android.business.hotel.HotelApprovalOnline;

/**
 * Approval detail of a hotel order; its trip rows open the hotel order detail. Opened from the to-do list with "model1" (a hotel approval),
 * it loads that approval and answers 100 when the user approved or rejected it.
 */
public class HotelApprovalDetailActivity extends ApprovalDetailActivity {

    /**
     * True only when the screen was opened with a "model1" approval; onBackPressed reads it to
     * decide whether to answer a result.
     */
    private boolean fromSchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HotelApprovalOnline model = (HotelApprovalOnline) getIntent().getSerializableExtra("model1");
        if (model != null) {
            fromSchedule = true;
            getIntent().putExtra("approvalId", model.ID);
            getIntent().putExtra("isUserApproval", true);
        }
        // The extras are written before super.onCreate runs, so anything the parent reads from the
        // intent during creation already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void addView() {
        super.addView();
        // Runs after super.addView has filled mLayoutApprovalInfo. Each row's tag must be the
        // order id as a String, because the click handler casts it; any other tag type throws
        // ClassCastException.
        for (int i = 0; i < mLayoutApprovalInfo.getChildCount(); i++) {
            mLayoutApprovalInfo.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // orderDetail() is called at tap time, so a subclass that overrides it changes
                    // which screen opens.
                    Intent intent = new Intent(getApplicationContext(), orderDetail());
                    intent.putExtra("isApproval", true);
                    intent.putExtra("orderId", (String) view.getTag());
                    startActivityForResult(intent, 200);
                }
            });
        }
    }

    /** The order detail screen the trip rows open. */
    Class<?> orderDetail() {
        return HotelOrderDetailActivity.class;
    }

    @Override
    public void onBackPressed() {
        // Only a screen opened from "model1" whose changeStatus is not 10 answers 100 and
        // finishes; every other case falls back to the parent's back handling.
        if (fromSchedule && changeStatus != 10) {
            setResult(100);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
