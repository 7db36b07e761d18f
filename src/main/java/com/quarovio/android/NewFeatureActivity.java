/*
 * Shows a three-page image guide in a ViewPager, with a row of dots that marks the current page.
 * Tapping the skip view records that the guide was shown. It then opens IndexActivity or
 * LoginActivity depending on MiutripApplication's static login flag, with a fade transition, and
 * finishes. The page list built in initPageViews backs the adapter, and the dot row built in
 * setDotView is repainted by updateDotIndex on each page change.
 */
package com.quarovio.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.storage.PreferencesKeeper;

import java.util.ArrayList;

public class NewFeatureActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Filled once by initPageViews and read by the adapter for both its count and its pages.
     */
    ArrayList<View> mPageViews;
    LinearLayout dotsView;
    View jumpView;

    @Override
    public void onClick(View v) {
        PreferencesKeeper.setHasNewFeatureShown(getApplicationContext());
        // The flag was restored from preferences in MiutripApplication.onCreate, or set by a login
        // during this run.
        boolean hasLogin = MiutripApplication.hasUserLogged();
        if(hasLogin){
            toIndexPage();
        }else {
            toLoginPage();
        }
        Log.e("toLoginPage","toLoginPage");
    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * The prebuilt view serves as both the page and its key, so isViewFromObject can compare
         * by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPageViews.get(position));
            return mPageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(mPageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updateDotIndex(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView so the first layout
        // already fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_feature_layout);
        // This must run before setAdapter, because the adapter's getCount reads mPageViews.
        initPageViews();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(this);
        dotsView = (LinearLayout) findViewById(R.id.dot_view);
        jumpView = findViewById(R.id.jump_view);
        jumpView.setOnClickListener(this);
        setDotView();
    }

    private void initPageViews() {
        mPageViews = new ArrayList<>();
        for (int image : new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3}) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(image);
            mPageViews.add(view);
        }
    }

    private void setDotView() {
        dotsView.removeAllViews();
        // The dot size is 0.8 of default_margin, truncated to int. For example, a 10 px margin
        // gives 8 px dots.
        final int size = (int) (this.getResources().getDimensionPixelSize(R.dimen.default_margin) * 0.8);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size, 0, 0, 0);
        View view;
        // The three dots match the three guide images. The first dot is white and has no left
        // margin. The others are gray and use a left margin equal to the dot size.
        for (int i = 0; i < 3; i++) {
            view = new View(getApplicationContext());
            if (i == 0) {
                view.setBackgroundResource(R.drawable.white_dot);
                dotsView.addView(view, size, size);
            } else {
                view.setBackgroundResource(R.drawable.gray_dot);
                dotsView.addView(view, params);
            }
        }
    }

    private void updateDotIndex(int i) {
        final int count = dotsView.getChildCount();
        View view;
        // The loop paints only the selected index white. For example, selecting page 2 makes
        // children 0 and 1 gray and child 2 white.
        for (int j = 0; j < count; j++) {
            view = dotsView.getChildAt(j);
            if (j == i) {
                view.setBackgroundResource(R.drawable.white_dot);
            } else {
                view.setBackgroundResource(R.drawable.gray_dot);
            }
        }
    }

    private void toIndexPage() {
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        // overridePendingTransition must follow startActivity to replace the default animation
        // with the fade.
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }
    private void toLoginPage() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
        finish();
    }

}
