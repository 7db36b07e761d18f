/*
 * Shows a finished parking order's charge start and end, its duration and its service fee, all
 * read from the ResultModel passed as the "data" extra. Its button leads on to the order detail
 * screen.
 */
package com.quarovio.android.epark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.user.activity.ParkOrderDetailActivity;
import com.quarovio.android.utils.DateUtils;

public class ParkingOrderFinishActivity extends BaseActivity {

    @Bind(R.id.parking_start_time)
    TextView mTvParkStartTime;
    @Bind(R.id.parking_end_time)
    TextView mTvParkEndTime;
    @Bind(R.id.parking_time)
    TextView mTvParkTime;
    @Bind(R.id.park_service_price)
    TextView mTvParkServicePrice;
    private ResultModel resultModel;

    /**
     * Opens the order detail with tag 2 and the order number under "park", then finishes, so going
     * back from the detail skips this screen.
     */
    @OnClick(R.id.booking_btn)
    void toParkingDetail() {
        Intent intent = new Intent(this, ParkOrderDetailActivity.class);
        intent.putExtra("tag", 2);
        intent.putExtra("park", resultModel.orderDetail.orderNumber);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_finish_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("订单结束");
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // initView and toParkingDetail dereference resultModel, so the extra must be present.
        resultModel = (ResultModel) getIntent().getSerializableExtra("data");
        initView();
    }

    public void initView() {
        // With no orderService, all four text views keep their layout text.
        if (resultModel.orderService != null) {
            mTvParkStartTime.setText(resultModel.orderService.chargeStart);
            mTvParkEndTime.setText(resultModel.orderService.chargeEnd);
            long hour = DateUtils.dateFromString8(resultModel.orderService.chargeStart).getTime();
            long finish = DateUtils.dateFromString8(resultModel.orderService.chargeEnd).getTime();
            // Duration is the millisecond difference of the two parsed times; for example a charge
            // from 10:00 to 12:30 gives 9,000,000 ms before formatting.
            String time = DateUtils.formatRemainingTime(finish - hour);
            mTvParkTime.setText(time);
            // Appending "" turns the fee into text, so setText shows the value itself.
            String servicePrice = resultModel.orderService.serviceFee+"";
            mTvParkServicePrice.setText(servicePrice);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
