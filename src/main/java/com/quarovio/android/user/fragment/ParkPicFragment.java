/*
 * Shows a list of picture strings in a ViewPager inside a fragment that can be hidden with a
 * slide-out animation. Callers set the data, and optionally the tag and the toolbar flag, before
 * the view is created. onCreateView reads the data and isToolbarTransparent to set the
 * placeholder's visibility, then fills the pager through dataManager. setCurrentItem uses
 * mViewPager, so onCreateView must have run first. The back button asks a ParkOrderDetailActivity
 * host to hide this fragment when the tag matches; otherwise the fragment hides and pops itself.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovio.android.R;
import com.quarovio.android.user.activity.ParkOrderDetailActivity;
import com.quarovio.android.user.adapter.ParkPicAdapter;

import java.util.ArrayList;

public class ParkPicFragment extends Fragment implements ViewPager.OnPageChangeListener{
    public static final String TAG = "ParkPicFragment";

    @Bind(R.id.fragment_place_holder_view)
    View placeView;
    ViewPager mViewPager;
    ParkPicAdapter mPictureAdapter;
    ArrayList<String> data;
    String tag;
    int page;
    int totalPage;
    FrameLayout backBtn;
    boolean hasMoreItems = false;
    boolean isToolbarTransparent = true;

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public void setCurrentItem(int position){
        if(data!=null) {
            mViewPager.setCurrentItem(position, true);
        }
    }

    @OnClick(R.id.back_btn)
    public void backBtn(){
        // On a tag match the host is cast to ParkOrderDetailActivity, so this tag value must only
        // be set when the fragment sits in that activity.
        if("ParkOrderDetailActivity".equals(tag)){
            ParkOrderDetailActivity miutripDetailActivity =((ParkOrderDetailActivity)getActivity());
            miutripDetailActivity.hidePicFragment();
        }else{
            hideFragment();
        }

    }

    public void hideFragment(){
        // An enter animation of 0 means none, so only the slide-out plays. commitAllowingStateLoss
        // lets the hide go through even after state has been saved. popBackStack then reverses the
        // latest back-stack entry.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).hide(this).commitAllowingStateLoss();
        getFragmentManager().popBackStack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_pic_fragment_layout,container,false);
        ButterKnife.bind(this, view);

        // With a transparent toolbar on Lollipop or later, the placeholder stays INVISIBLE and
        // keeps its space under the now transparent status bar. In every other case GONE removes
        // that space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isToolbarTransparent) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
            placeView.setVisibility(View.INVISIBLE);
        } else {
            placeView.setVisibility(View.GONE);
        }

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setOnPageChangeListener(this);
        mPictureAdapter = new ParkPicAdapter(getFragmentManager());
        dataManager();
        return view;
    }

    public void setToolbarTransparentFalse () {
        this.isToolbarTransparent = false;
    }

    private void dataManager(){
        if(data!=null){
            page = data.size();
            totalPage = 3;
            // The adapter is attached only when there are fewer than three items. For example, 2
            // pictures gives 2 < 3 and they are shown, while 3 or more leave the pager with no
            // adapter. The total count passed is 2 whatever the list size.
            if(page<totalPage){
                mPictureAdapter.setTotalCount(2);
                mPictureAdapter.setHotelImages(data);
                mViewPager.setAdapter(mPictureAdapter);
                mPictureAdapter.notifyDataSetChanged();
                hasMoreItems = true;

            }
        }else{
            // With no data only the counters are set, and the pager gets no adapter.
            page = 0;
            totalPage = 2;
            hasMoreItems = true;
        }

    }

    /**
     * The pager reports page changes here, but none of the three callbacks acts on them.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
