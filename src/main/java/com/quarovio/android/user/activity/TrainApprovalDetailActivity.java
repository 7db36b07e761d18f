/*
 * Reuses the hotel approval detail screen unchanged except for orderDetail, so trip rows open the
 * train order detail.
 */
package com.quarovio.android.user.activity;

/**
 * Approval detail of a train order: the hotel approval screen whose trip rows open the train order
 * detail.
 */
public class TrainApprovalDetailActivity extends HotelApprovalDetailActivity {

    @Override
    Class<?> orderDetail() {
        return TrainOrderDetailActivity.class;
    }
}
