/*
 * Shows an AMap map with a custom location marker above a cover view that fills most of the
 * screen, and shrinks that cover view when the address area is tapped. onCreate finds the views,
 * configures the map, and sizes the cover view from the screen height. The cover view's layout
 * params and the computed height are kept in fields, so showAllView() can later animate the same
 * params object down to one third of that height. The activity lifecycle callbacks are passed on
 * to the MapView.
 */
package com.quarovio.android.taxi.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;

/**
 * Registered as the map's LocationSource in setUpMap().
 */
public class TaxiIndexActivity extends BaseActivity implements LocationSource {
    AMap aMap;
    MapView mMapView;
    ScrollView mScrollView;
    View coverView;
    /**
     * Screen height in pixels minus 24dp; the cover view's starting height and the animation's
     * target are both derived from it.
     */
    int height;
    /**
     * This holds the cover view's params despite the field's name, and it is resized in place both
     * in onCreate and during the animation.
     */
    LinearLayout.LayoutParams mMapViewLayoutParams;
    View bottomLayout;
    View otherLayout;
    View addressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_index_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        otherLayout = findViewById(R.id.other_layout);
        addressLayout = findViewById(R.id.address_layout);
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllView();
            }
        });

        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mMapView = (MapView) findViewById(R.id.map_view);
        coverView = findViewById(R.id.cover_view);
        setUpMap();
        mMapView.onCreate(savedInstanceState);
        // Example: on a screen 1920 px tall at density 3, 24dp is 72 px, so height is 1848.
        height = getResources().getDisplayMetrics().heightPixels - (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        mMapViewLayoutParams = (LinearLayout.LayoutParams) coverView.getLayoutParams();
        // 96dp is 288 px at density 3, so the cover view starts 1560 px tall.
        mMapViewLayoutParams.height = height - (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 96, getResources().getDisplayMetrics());
        coverView.setLayoutParams(mMapViewLayoutParams);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Turns off the map's own location button and zoom controls, then installs the custom location
     * marker style before enabling the location layer.
     */
    private void setUpMap() {
        if (mMapView != null) {
            aMap = mMapView.getMap();
            UiSettings mUiSettings = aMap.getUiSettings();
            mUiSettings.setMyLocationButtonEnabled(false);
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setLogoPosition(-1);
        }
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圆圈的边框颜色的方法。
        // An alpha of 20 out of 255 makes the accuracy circle about 8% opaque.
        myLocationStyle.radiusFillColor(Color.argb(20, 0, 0, 180));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

    }

    /**
     * The listener passed in here is not stored, so this source never hands a location to the map.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Shows otherLayout and animates the cover view from its current height to one third of height
     * over 300 ms. With the numbers above it goes from 1560 to 616. Because the animation starts
     * from the current height, a second tap runs from 616 to 616 and changes nothing.
     */
    private void showAllView() {
        // bottomLayout is drawn on a hardware layer while the heights above it change.
        bottomLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        otherLayout.setVisibility(View.VISIBLE);
        ValueAnimator anim = ValueAnimator.ofInt(mMapViewLayoutParams.height, height / 3);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                mMapViewLayoutParams.height = val;
                // The params object is changed in place, so requestLayout() is what makes each
                // animated height take effect on screen.
                coverView.requestLayout();
            }
        });
        anim.setDuration(300);
        anim.start();
    }


}
