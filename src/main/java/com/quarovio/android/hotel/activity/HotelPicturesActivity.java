/*
 * Shows a hotel's pictures in a grid that grows page by page and opens a picture overlay on tap.
 * onCreate builds the view model and adapter, then dataManager seeds the paging state and grid
 * from the optional "data" extra. onScroll watches for the end of the grid and, unless a request
 * is running or no pages remain, advances page and calls getHotelImages, whose callbacks either
 * append the results or step page back. A tapped item reaches addPicFragment through the adapter
 * listener. onBackPressed hides that fragment before leaving the screen, and isPicShown tracks
 * which of the two applies.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.GetHotelImageListData;
import com.quarovio.android.business.hotel.GetHotelImageListRequest;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.hotel.adapter.HotelPictureGridViewAdapter;
import com.quarovio.android.hotel.fragment.HotelPicFragment;
import com.quarovio.android.hotel.viewModel.HotelPicturesViewModel;

import rx.functions.Action1;

/**
 * Acts as its own grid scroll listener and item click listener, so scroll events and taps both
 * arrive in methods of this class.
 */
public class HotelPicturesActivity extends BaseActivity implements AbsListView.OnScrollListener, HotelPictureGridViewAdapter.OnClickItemListener {

    @Bind(R.id.pic_grid_view)
    GridView picGridView;

    /**
     * Initial page of images from the intent, or null when the extra is missing; it is also handed
     * to the picture fragment.
     */
    GetHotelImageListData data;
    HotelPictureGridViewAdapter hotelPictureGridViewAdapter;
    HotelPicturesViewModel mHotelPicturesViewModel;

    /**
     * Paging state shared by onScroll, getHotelImages and dataManager: page is the most recent
     * page requested and totalPage is the last page available.
     */
    int totalPage;
    int page;

    /**
     * isLoading blocks a second request while one is pending, and hasMoreItems stays false until
     * dataManager or a response allows more. isPicShown records whether the overlay is visible,
     * for onBackPressed.
     */
    boolean isLoading = false;
    boolean hasMoreItems = false;
    boolean isPicShown = false;

    @Override
    public void setOnClickItem(HotelImageModel hotelImageModel) {
        // Called by the adapter with the model of the tapped cell.
        addPicFragment(hotelImageModel);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_pictures_layout);
        ButterKnife.bind(this);
        mHotelPicturesViewModel = new HotelPicturesViewModel();
        setUpToolbar();
        // The title comes from the "name" extra; without that extra, getStringExtra returns null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        data = getIntent().getParcelableExtra("data");

        // The grid is looked up again after binding, and the scroll listener must be set on it
        // before paging can start.
        picGridView =(GridView) findViewById(R.id.pic_grid_view);
        picGridView.setOnScrollListener(this);
        // The adapter must exist before dataManager runs, because dataManager fills it; it
        // receives the application context rather than the activity.
        hotelPictureGridViewAdapter = new HotelPictureGridViewAdapter(getApplicationContext());
        hotelPictureGridViewAdapter.setOnClickItemListener(this);
        dataManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back key, so it also closes an open
        // picture first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is open, back only hides it and the activity stays.
        if (isPicShown) {
            hidePicFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the index just past the last visible cell. With firstVisibleItem 15,
        // visibleItemCount 5 and totalItemCount 20 it equals 20, so the end of the grid is on
        // screen and page is advanced.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        // onScroll fires repeatedly, and isLoading keeps it from queueing requests for several
        // consecutive pages while one is in flight.
        if (!isLoading && hasMoreItems && (lastInScreen == totalItemCount)) {
            page = page + 1;
            getHotelImages();
        }
    }

    private void getHotelImages() {
        // The flag is reset when the request finishes; after a failed request the page number is
        // stepped back so the same page is requested again on the next scroll.
        isLoading = true;
        // A missing "id" extra yields 0.
        int hotelId = getIntent().getIntExtra("id", 0);
        GetHotelImageListRequest getHotelImageListRequest = new GetHotelImageListRequest();
        getHotelImageListRequest.hotelId = hotelId;
        getHotelImageListRequest.page = page;
        getHotelImageListRequest.pageSize = 20;
        // The view model call takes hotelId and page; results arrive through the first callback
        // and errors through the second.
        mHotelPicturesViewModel.getHotelImages(hotelId, page).subscribe(new Action1<GetHotelImageListResponse>() {
            @Override
            public void call(GetHotelImageListResponse getHotelImageListResponse) {
                // More pages remain until the page just loaded equals totalPage: page 3 of 10
                // gives true, and page 10 of 10 gives false.
                hasMoreItems = page != totalPage;
                // Results are appended, so earlier pages stay in the grid, and
                // notifyDataSetChanged redraws it.
                hotelPictureGridViewAdapter.addAll(getHotelImageListResponse.data.hotelImages);
                hotelPictureGridViewAdapter.notifyDataSetChanged();
                isLoading = false;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                page = page - 1;
                isLoading = false;
            }
        });
    }

    private void dataManager() {
        // Without initial data, paging starts from page 0 with ten pages assumed, and the first
        // scroll to the end requests page 1.
        if (data == null) {
            page = 0;
            totalPage = 10;
            hasMoreItems = true;
        } else {
            page = data.page;
            totalPage = data.totalPage;
            // hasMoreItems keeps its false default when the initial page is already the last one,
            // for example page 5 of 5.
            if (page < totalPage) {
                hasMoreItems = true;
            }
            hotelPictureGridViewAdapter.addAll(data.hotelImages);
            // The adapter is attached to the grid only after it holds the initial images.
            picGridView.setAdapter(hotelPictureGridViewAdapter);
        }
    }

    public void hidePicFragment() {
        // The fragment is found by the tag addPicFragment adds it under. Hiding it rather than
        // removing it keeps it for the next tap, and if it was never added nothing happens and
        // isPicShown is unchanged.
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(fragment).commitAllowingStateLoss();
            isPicShown = false;
        }
    }

    /**
     * Reuses the existing overlay when there is one, so a single fragment instance serves every
     * tap.
     */
    public void addPicFragment(HotelImageModel hotelImageModel) {
        Fragment fragment = getFragmentManager().findFragmentByTag("HotelPicFragment");
        if (fragment == null) {
            HotelPicFragment hotelPicFragmentl = new HotelPicFragment();
            hotelPicFragmentl.setData(data);
            // On the first tap the fragment is added and shown, then moved to the tapped picture.
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).add(R.id.pic_layout, hotelPicFragmentl, "HotelPicFragment").commitAllowingStateLoss();
            // Runs the add immediately so the fragment is attached before setCurrentItem is called
            // on it.
            getFragmentManager().executePendingTransactions();
            hotelPicFragmentl.setCurrentItem(hotelImageModel);
            isPicShown = true;
        } else {
            HotelPicFragment hotelPictureDetailPicFragment = (HotelPicFragment) fragment;
            // The picture is switched before the fragment is shown again.
            hotelPictureDetailPicFragment.setCurrentItem(hotelImageModel);
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0).show(hotelPictureDetailPicFragment).commitAllowingStateLoss();
            isPicShown = true;
        }
    }

}
