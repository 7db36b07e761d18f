/*
 * Pages through a list of image strings, creating a new HotelPictureFragment for each page. The
 * page count comes from the list size, while the total shown on each page comes from
 * setTotalCount, which is set on its own.
 */
package com.quarovio.android.user.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.quarovio.android.hotel.fragment.HotelPictureFragment;

import java.util.ArrayList;

public class ParkPicAdapter extends FragmentPagerAdapter{
    ArrayList<String> parkImages;
    int totalCount;

    public ParkPicAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTotalCount(int count) {
        totalCount = count;
    }

    public void setHotelImages(ArrayList<String> images) {
        parkImages = images;
    }

    @Override
    public int getCount() {
        return (parkImages == null)? 0: parkImages.size();
    }

    @Override
    public Fragment getItem(int i) {
        HotelPictureFragment picture = new HotelPictureFragment();

        picture.setImageData(parkImages.get(i), "");
        // The index passed is one-based: page 0 shows as 1 of totalCount.
        picture.setImageIndex(i + 1, totalCount);
        picture.setScaleType(null);
        picture.setFromPage(1);
        return picture;
    }
}
