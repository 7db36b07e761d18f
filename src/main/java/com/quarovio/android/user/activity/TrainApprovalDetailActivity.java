package com.quarovio.android.user.activity;

import android.content.Intent;
import android.view.View;

/**
 * Approval detail of a train order: the flight approval screen whose trip rows open the train
 * order detail.
 */
public class TrainApprovalDetailActivity extends ApprovalDetailActivity {

    @Override
    public void addView() {
        super.addView();
        for (int i = 0; i < mLayoutApprovalInfo.getChildCount(); i++) {
            mLayoutApprovalInfo.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), TrainOrderDetailActivity.class);
                    intent.putExtra("isApproval", true);
                    intent.putExtra("orderId", (String) view.getTag());
                    startActivityForResult(intent, 200);
                }
            });
        }
    }
}
