/*
 * Opens the matching detail screen for a tapped push message and closes itself. It reads a
 * YunBarPushModel from the "PushModel" extra and uses its action code to choose a flight, hotel or
 * train order screen, or an approval screen. The infoId is passed along as the order or approval
 * id.
 */
package com.quarovio.android;

import android.content.Intent;
import android.os.Bundle;

import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.user.activity.ApprovalDetailActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.HotelApprovalDetailActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;
import com.quarovio.android.user.activity.TrainOrderDetailActivity;

/**
 * Start activity while push news bring
 */
public class PushReceiverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_layout);
        final YunBarPushModel yunBarPushModel = (YunBarPushModel) getIntent().getSerializableExtra("PushModel");
        nextPageByAction(yunBarPushModel);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void nextPageByAction(final YunBarPushModel pushModel) {
        // finish only marks this activity to close, so the startActivity calls below still run. No
        // back navigation returns here.
        PushReceiverActivity.this.finish();
        // Codes 1001 to 1006 open flight orders, 2001 to 2003 hotel orders, 3001 to 3003 train
        // orders, and 6001 to 6004 approvals. Any other code opens nothing, and the activity just
        // finishes.
        switch (pushModel.action) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                Intent intentFltOrder = new Intent(this, FlightOrderDetailActivity.class);
                intentFltOrder.putExtra("orderId", pushModel.infoId);
                startActivity(intentFltOrder);
                break;
            case 2001:
            case 2002:
            case 2003:
                Intent intentHtlOrder = new Intent(this, HotelOrderDetailActivity.class);
                intentHtlOrder.putExtra("orderId", pushModel.infoId);
                startActivity(intentHtlOrder);
                break;
            case 3001:
            case 3002:
            case 3003:
                Intent intentTrainOrder = new Intent(this, TrainOrderDetailActivity.class);
                intentTrainOrder.putExtra("orderId", pushModel.infoId);
                startActivity(intentTrainOrder);
                break;
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // The approval type is chosen from the alert text. An alert containing the literal
                // "机票" opens ApprovalDetailActivity, and any other alert opens
                // HotelApprovalDetailActivity.
                if (pushModel.alert.contains("机票")) {
                    Intent intent = new Intent(this, ApprovalDetailActivity.class);
                    // Approval ids are sent as int, unlike the string order ids, so a non-numeric
                    // infoId throws NumberFormatException here.
                    intent.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(intent);
                } else {
                    Intent intentHotel = new Intent(this, HotelApprovalDetailActivity.class);
                    intentHotel.putExtra("approvalId", Integer.parseInt(pushModel.infoId));
                    startActivity(intentHotel);
                }
                break;
        }

    }

}
