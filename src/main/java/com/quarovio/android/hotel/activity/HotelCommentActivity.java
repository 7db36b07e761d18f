/*
 * Shows a hotel's comment screen: onCreate sets the layout and a toolbar whose subtitle is the
 * hotel name from the "name" extra. The toolbar home button and the hardware back key both go
 * through back(), which finishes the activity with a slide animation. addListFragment puts a
 * HotelCommentListFragment holding a given comment list into the comment_fragment container.
 */
package com.quarovio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelCommentListModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.hotel.fragment.HotelCommentListFragment;

import java.util.ArrayList;

public class HotelCommentActivity extends BaseActivity {

    LoadingFragment mLoadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotel_comment_layout);

        String hotelName = getIntent().getStringExtra("name");

        setUpToolbar();
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(hotelName);



    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(HotelCommentActivity.class.getName())) {
        }
    }

    private void addListFragment(ArrayList<HotelCommentListModel> hotelCommentList) {
        HotelCommentListFragment listFragment = new HotelCommentListFragment();
        listFragment.setData(hotelCommentList);
        listFragment.setData(hotelCommentList);
        // replace swaps out any fragment already in the container under fade animations;
        // commitAllowingStateLoss lets it commit after state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(R.id.comment_fragment, listFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Returning true marks the home press handled so the superclass does not also process it.
        if (item.getItemId() == android.R.id.home) {
            back();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void back() {
        finish();
        // Called right after finish so the slide animations apply to this exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is consumed here so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
