/*
 * Feeds the image pager on the hotel detail page with one HotelPictureFragment per
 * HotelImageModel, cropped to fill and marked as coming from the detail page. The list is kept by
 * reference rather than copied.
 */
package com.quarovio.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.widget.ImageView;

import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

/**
 * 酒店详情页顶部的图片轮播，每页一张图，点击进入图片页
 */
public class HotelPictureAdapter extends FragmentPagerAdapter {
    private ArrayList<HotelImageModel> hotelImages;

    public HotelPictureAdapter(FragmentManager fm, ArrayList<HotelImageModel> images) {
        super(fm);
        hotelImages = images;
    }

    @Override
    public int getCount() {
        // A null list shows no pages instead of failing.
        return hotelImages == null ? 0 : hotelImages.size();
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // each page's data is set once here.
        HotelPictureFragment picture = new HotelPictureFragment();
        HotelImageModel image = hotelImages.get(i);
        picture.setImageData(image.url, image.name);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setFromPage(HotelPictureFragment.FROM_HOTEL_DETAIL);
        return picture;
    }
}
