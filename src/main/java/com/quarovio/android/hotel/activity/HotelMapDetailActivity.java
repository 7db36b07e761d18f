/*
 * Shows one hotel on an AMap map with a price-label marker, centred on the hotel and with its info
 * window already open. The name, address, coordinates, lowest price and image URL all come from
 * the launching intent. The activity is its own InfoWindowAdapter, so the marker's title and
 * snippet fill a custom popup. The MapView lifecycle calls are forwarded from the matching
 * activity callbacks, which the map needs in order to render and release resources.
 */
package com.quarovio.android.hotel.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.hotel.fragment.HotelListMapFragment;
import com.quarovio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * 在地图上标出一家酒店：价格标记，点开显示图片、名称和地址
 */
public class HotelMapDetailActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_map_detail_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        AMap aMap = mapView.getMap();
        aMap.setInfoWindowAdapter(this);
        // Missing coordinate extras fall back to 0, so the map would centre on latitude 0,
        // longitude 0.
        LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        // The price label is inflated off-screen and turned into a bitmap by
        // HotelListMapFragment.convertViewToBitmap, because a marker icon must be an image, not a
        // live view.
        View priceView = View.inflate(this, R.layout.map_item, null);
        ((TextView) priceView.findViewById(R.id.hotel_price)).setText(getString(R.string.hotel_lowest_from, getIntent().getIntExtra("lowestPrice", 0)));
        // The anchor (0.5, 0.5) centres the label on the point; the title and snippet are what
        // getInfoWindow later reads back.
        Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(HotelListMapFragment.convertViewToBitmap(priceView)))
                .title(getIntent().getStringExtra("name")).snippet(getIntent().getStringExtra("address")));
        // The popup opens at once so the user does not have to tap the only marker.
        marker.showInfoWindow();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a full view here makes AMap skip the default frame, which is why
        // getInfoContents can return null.
        View view = getLayoutInflater().inflate(R.layout.hotel_map_item_info_layout, null, false);
        ((TextView) view.findViewById(R.id.name)).setText(marker.getTitle());
        ((TextView) view.findViewById(R.id.price)).setText(marker.getSnippet());
        ImageView image = (ImageView) view.findViewById(R.id.image_icon);
        String img = getIntent().getStringExtra("img");
        // With no image URL the icon is removed with GONE, so the name and address move up instead
        // of leaving a blank slot.
        if (StringUtils.isEmpty(img)) {
            image.setVisibility(View.GONE);
        } else {
            Picasso.with(this).load(img).placeholder(R.drawable.place_holder).into(image);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
