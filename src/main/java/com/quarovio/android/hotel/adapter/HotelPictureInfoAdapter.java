/*
 * Pages through hotel images full screen, one HotelPictureFragment each, labelled with the image
 * name and a 1-based position out of totalCount. Neither setter notifies the pager, so both should
 * be called before the adapter is used.
 */
package com.quarovio.android.hotel.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

/**
 * 全屏看图的翻页，每页显示图片名称和“第几张/总数”
 */
public class HotelPictureInfoAdapter extends FragmentPagerAdapter {
    private ArrayList<HotelImageModel> hotelImages;
    /**
     * This is the total shown in each page's counter. It is kept apart from the list size and is
     * whatever the caller passes.
     */
    private int totalCount;

    public HotelPictureInfoAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setHotelImages(ArrayList<HotelImageModel> images) {
        hotelImages = images;
    }

    @Override
    public int getCount() {
        return hotelImages == null ? 0 : hotelImages.size();
    }

    @Override
    public Fragment getItem(int i) {
        HotelPictureFragment picture = new HotelPictureFragment();
        HotelImageModel image = hotelImages.get(i);
        picture.setImageData(image.url, image.name);
        // Pages count from 1: the first image, i = 0, shows as 1 of totalCount.
        picture.setImageIndex(i + 1, totalCount);
        picture.setFromPage(HotelPictureFragment.FROM_HOTEL_PICTURE);
        return picture;
    }
}
