/*
 * Shows a paged hotel list in a RecyclerView and asks the hosting HotelListActivity for the next
 * page when the user scrolls down onto the last row. The activity pushes rows back through
 * setData, which replaces the list, or addData, which drops the trailing row and appends. Either
 * one clears isLoading so that another request can fire. The hasMoreItems flag, set by
 * setHasMoreItems, stops requests once there are no more pages. Downward scrolls hide the bar
 * passed to setBottomBar and other scrolls show it, and the adapter's edit-finished callback sends
 * the chosen model to the activity's detail page.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelListModel;
import com.quarovio.android.hotel.activity.HotelListActivity;
import com.quarovio.android.hotel.adapter.HotelListAdapter;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

public class HotelListFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;


    HotelListAdapter mHotelListAdapter;
    View mLoadingFooterView;
    MyLayoutManager myLayoutManager;

    /**
     * Starts true, so no page is requested before the first setData or addData call. It is set
     * true again just before each request, so repeated scroll events on one page call loadNextPage
     * only once.
     */
    boolean isLoading = true;
    boolean hasMoreItems = true;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (!isLoading && hasMoreItems && (lastVisibleItem == totalItemCount)) {
            HotelListActivity activity = (HotelListActivity) getActivity();
            isLoading = true;
            activity.loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_list_fragment_layout, null);
        ButterKnife.bind(this, view);
        myLayoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Holds the last visible adapter position. With 20 rows, reaching position 19
                // satisfies 19 >= 20 - 1 and triggers a load.
                int firstVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();
                // mBottomBar must have been set through setBottomBar before the first scroll. A
                // zero or upward dy shows the bar again.
                if (dy > 0) {
                    mBottomBar.setVisibility(View.GONE);
                } else {
                    mBottomBar.setVisibility(View.VISIBLE);
                }
                // Requiring dy > 0 means only a downward scroll onto the last row asks for more,
                // not a layout pass or an upward scroll.
                if (!isLoading && hasMoreItems && (firstVisibleItem >= totalItemCount - 1) && dy > 0) {
                    HotelListActivity activity = (HotelListActivity) getActivity();
                    isLoading = true;
                    activity.loadNextPage();
                }
            }
        });
        mLoadingFooterView = inflater.inflate(R.layout.loading_footer_view, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() here returns the view just built by onCreateView.
        getView().setBackgroundColor(Color.WHITE);
        // The adapter is created here, so setData, addData, setShowDistance, setHasMoreItems and
        // getAdapter only work after the view has been created.
        mHotelListAdapter = new HotelListAdapter(getActivity());
        mHotelListAdapter.setOnEditFinishedListener(new HotelListAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(HotelListModel model) {
                HotelListActivity activity = (HotelListActivity) getActivity();
                activity.toDetailPage(model);
            }
        });
        mListView.setAdapter(mHotelListAdapter);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);//解除绑定
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the fragment to LeakCanary's RefWatcher, which reports it if it stays reachable
        // after destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * A full replace followed by notifyDataSetChanged redraws every row, and it reopens paging by
     * clearing isLoading.
     */
    public void setData(ArrayList<HotelListModel> hotels) {
        mHotelListAdapter.clearData();
        mHotelListAdapter.addAll(hotels);
        mHotelListAdapter.notifyDataSetChanged();
        isLoading = false;
    }

    /**
     * The trailing row is removed before appending. For example, 21 rows (20 hotels plus the
     * loading row) lose index 20, then 20 new hotels give 40 rows, and rows 0 to 39 are marked
     * changed.
     */
    public void addData(ArrayList<HotelListModel> hotels) {
        //取消动画加载
        mHotelListAdapter.notifyItemRemoved(mHotelListAdapter.getItemCount() - 1);
        mHotelListAdapter.removePosition(mHotelListAdapter.getItemCount() - 1);
        isLoading = false;
        mHotelListAdapter.addAll(hotels);
        mHotelListAdapter.notifyItemRangeChanged(0, mHotelListAdapter.getItemCount());

    }

    public void setShowDistance(boolean showDistance) {
        mHotelListAdapter.showDistance(showDistance);
    }

    View mBottomBar;

    public void setBottomBar(View bottomBar) {
        mBottomBar = bottomBar;
    }

    /**
     * The flag is kept in two places: the fragment uses it to gate loadNextPage, and the adapter
     * receives the same value.
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        mHotelListAdapter.setHasMoreItems(hasMoreItems);
    }

    public HotelListAdapter getAdapter() {
        return mHotelListAdapter;
    }

}
