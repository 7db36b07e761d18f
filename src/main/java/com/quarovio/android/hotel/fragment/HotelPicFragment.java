/*
 * Hosts a ViewPager of hotel pictures and does nothing when the page changes. setData supplies the
 * image data before onCreateView, which creates the adapter and calls dataManager to fill the
 * pager. setCurrentItem can jump the pager to a given image only after the view exists.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.business.hotel.GetHotelImageListData;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.hotel.adapter.HotelPictureInfoAdapter;
import com.quarovio.android.hotel.viewModel.HotelPicturesViewModel;

public class HotelPicFragment extends Fragment implements ViewPager.OnPageChangeListener {

    public static final String TAG = "HotelPicFragment";
    HotelPictureInfoAdapter mPictureAdapter;

    HotelPicturesViewModel mHotelPicturesViewModel;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    ViewPager mViewPager;
    GetHotelImageListData data;

    public void setData(GetHotelImageListData hotelImageListData) {
        data = hotelImageListData;
    }

    /**
     * Finds the image by the list's indexOf, which uses equals; an image not in the list yields
     * -1. Needs both data and mViewPager set.
     */
    public void setCurrentItem(HotelImageModel data) {
        if (this.data.hotelImages != null) {
            mViewPager.setCurrentItem(this.data.hotelImages.indexOf(data), true);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_pic_fragment_layout, container, false);
        ButterKnife.bind(this, view);
        mHotelPicturesViewModel = new HotelPicturesViewModel();
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The fragment itself receives page events, but every callback is empty.
        mViewPager.setOnPageChangeListener(this);
        mPictureAdapter = new HotelPictureInfoAdapter(getFragmentManager());
        dataManager();

        return view;
    }

    int page;
    int totalPage;
    boolean hasMoreItems = false;

    /**
     * Without data it sets defaults (page 0, totalPage 10, hasMoreItems true) and attaches no
     * adapter. With data the adapter gets the images and is attached only while page <= totalPage.
     * For example, page 1 of 3 attaches it, while page 4 of 3 leaves the pager empty and
     * hasMoreItems false.
     */
    private void dataManager() {


        if (data == null) {
            page = 0;
            totalPage = 10;
            hasMoreItems = true;
        } else {
            page = data.page;
            totalPage = data.totalPage;
            if (page <= totalPage) {
                mPictureAdapter.setTotalCount(data.totalCount);
                mPictureAdapter.setHotelImages(data.hotelImages);
                mViewPager.setAdapter(mPictureAdapter);
                mPictureAdapter.notifyDataSetChanged();

                hasMoreItems = true;
            }
        }


    }


}
