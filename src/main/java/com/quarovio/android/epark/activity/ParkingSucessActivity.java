/*
 * Shows a finished parking order from a ResultModel passed as the serializable extra "data".
 * onCreate binds the views and sets the toolbar, then initView fills in the airport, start time,
 * elapsed time, order number and pickup code and loads the two car photos. initView also adds a
 * hidden ParkPicFragment holding the two photo URLs; tapping a photo shows it at index 0 or 1, and
 * Back hides it before leaving the screen. The booking button opens PickCarActivity, and a result
 * code of 100 finishes this screen.
 */
package com.quarovio.android.epark.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.user.fragment.ParkPicFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class ParkingSucessActivity extends BaseActivity {

	@Bind(R.id.airport_name)
	TextView mTvAirportName;

	@Bind(R.id.parking_start_time)
	TextView mTvParkStartTime;

	@Bind(R.id.parking_time)
	TextView mTvParkTime;

	@Bind(R.id.order_id)
	TextView mTvOrderId;

	@Bind(R.id.take_car_pwd)
	TextView mTvTakeCarPwd;

	@Bind(R.id.car_front_photo)
	ImageView mTvCarFrontPhoto;

	@Bind(R.id.car_dashboard_photo)
	ImageView mTvCarDashboardPhoto;

	private ResultModel resultModel;
	ArrayList<String> parkPic;
	/**
	 * Set true when the photo fragment is shown and false when it is hidden; onBackPressed checks
	 * the fragment's own hidden state instead.
	 */
	boolean isPicShown = false;

	@OnClick(R.id.booking_btn)
	void bookingBtn() {
		Intent intent = new Intent(ParkingSucessActivity.this,
				PickCarActivity.class);
		// Needs resultModel and its orderDetail to be non-null, or these reads throw.
		intent.putExtra("orderNumber", resultModel.orderDetail.orderNumber);
		intent.putExtra("pickAirport", resultModel.orderDetail.parkedAirport);
		intent.putExtra("terminalName", resultModel.orderDetail.parkedTerminal);
		intent.putExtra("fltNum", resultModel.orderDetail.goFlightNumber);
		// onActivityResult ignores this request code and only checks for result code 100.
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.car_front_photo)
	public void carFrontPhoto() {

		// Index 0 matches the front photo's slot in parkPic.
		addPicFragment(0);
	}

	@OnClick(R.id.car_dashboard_photo)
	public void carDashboardPhoto() {
		addPicFragment(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.park_sucess_layout);
		// Must follow setContentView, because the views are looked up in the inflated layout.
		ButterKnife.bind(this);

		setUpToolbar();
		getSupportActionBar().setTitle("停车完成");

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.color.parking_normal));

		// initView reads this value directly, so the launching intent must carry "data".
		resultModel = (ResultModel)getIntent().getSerializableExtra("data");

		initView();
	}

	public void initView() {

		// When orderService is null, no text is filled and no photo fragment is added, so later
		// photo taps do nothing.
		if(resultModel.orderService != null) {

			mTvAirportName.setText(resultModel.orderDetail.parkedAirport + " " + resultModel.orderDetail.parkedTerminal);
			mTvParkStartTime.setText(resultModel.orderService.chargeStart);

			mTvOrderId.setText(resultModel.orderDetail.orderNumber);
			mTvTakeCarPwd.setText(resultModel.orderService.fetchCarCode);

			// Elapsed time example: a chargeStart two hours before now gives nowTime -
			// parkStartTime = 7,200,000 ms, which formatRemainingTime turns into the displayed
			// text.
			long nowTime = new Date().getTime();
			long parkStartTime = DateUtils.dateFromString8(
					resultModel.orderService.chargeStart).getTime();
			String parkTime = DateUtils.formatRemainingTime(nowTime
					- parkStartTime);
			mTvParkTime.setText(parkTime);

			// Always holds two entries, front then dashboard, with "" where a URL is missing, so
			// indexes 0 and 1 stay aligned with the two photo taps.
			parkPic = new ArrayList<String>();
			if (!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)) {
				parkPic.add(resultModel.orderService.carFrontPhoto);
			} else {
				parkPic.add("");
			}

			if (!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)) {
				parkPic.add(resultModel.orderService.carDashboardPhoto);
			} else {
				parkPic.add("");
			}

			// Looking the fragment up by tag first keeps a recreated activity that already has it
			// from adding a second copy.
			Fragment fragment = getFragmentManager().findFragmentByTag(
					"ParkPicFragment");

			if (fragment == null) {
				ParkPicFragment picFragment = new ParkPicFragment();
				picFragment.setData(parkPic);
				picFragment.setToolbarTransparentFalse();
				// Added hidden so addPicFragment can later show it; commitAllowingStateLoss lets
				// the commit proceed even after state has been saved.
				getFragmentManager()
						.beginTransaction()
						.setCustomAnimations(R.animator.slide_in_bottom, 0)
						.add(R.id.pic_layout, picFragment, "ParkPicFragment")
						.hide(picFragment).commitAllowingStateLoss();
			}

			// Without a URL, the image view keeps whatever image its layout gives it.
			if (!StringUtils.isEmpty(resultModel.orderService.carFrontPhoto)) {
				Picasso.with(ParkingSucessActivity.this)
						.load(resultModel.orderService.carFrontPhoto)
						.placeholder(R.drawable.place_holder)
						.error(R.drawable.place_holder).into(mTvCarFrontPhoto);
			}

			if (!StringUtils.isEmpty(resultModel.orderService.carDashboardPhoto)) {
				Picasso.with(ParkingSucessActivity.this)
						.load(resultModel.orderService.carDashboardPhoto)
						.placeholder(R.drawable.place_holder)
						.error(R.drawable.place_holder).into(mTvCarDashboardPhoto);
			}
		}
	}

	/**
	 * Does nothing if initView never added the fragment.
	 */
	public void addPicFragment(int currentItem) {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				"ParkPicFragment");

		if (fragment != null) {
			ParkPicFragment picFragment = (ParkPicFragment) fragment;
			picFragment.setCurrentItem(currentItem);
			getFragmentManager().beginTransaction()
					.setCustomAnimations(R.animator.slide_in_bottom, 0)
					.show(picFragment).commitAllowingStateLoss();
			isPicShown = true;
		}
	}

	public void hidePicFragment() {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				"ParkPicFragment");

		if (fragment != null) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(0, R.animator.slide_out_bottom)
					.hide(fragment).commitAllowingStateLoss();
			isPicShown = false;
		}

	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getFragmentManager().findFragmentByTag(
				"ParkPicFragment");
		if (fragment != null) {
			// A visible photo viewer is closed by Back instead of leaving the activity.
			if (!fragment.isHidden()) {
				hidePicFragment();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result of 100 from the opened screen closes this one too; any other result leaves it
		// open.
		if(resultCode == 100) {
			finish();
		}
	}
}
