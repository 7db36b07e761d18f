/*
 * Shows a paged list of hotels around a hotel passed in by intent, using the passed search
 * conditions, and opens a detail screen when an entry is tapped. Startup adds a loading fragment,
 * and a bus event carrying the getAroundHotelList string runs loadData. loadData builds the shared
 * request for page 1 and passes the response to initData. Scrolling to the end runs loadNextPage,
 * which bumps the same request's page and appends the results. isLoading and hasMoreItems are
 * shared by the scroll listener, initData, setData, addData and the page error handler, and they
 * keep the listener from requesting a page while isLoading is set or once hasMoreItems is false.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.hotel.GetHotelPeripheralRequest;
import com.quarovio.android.business.hotel.GetHotelPeripheralResponse;
import com.quarovio.android.business.hotel.HotelListModel;
import com.quarovio.android.business.hotel.HotelPeripheralModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.hotel.adapter.HotelAroundListAdapter;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.hotel.viewModel.HotelListViewModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class HotelAroundActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.list_view)
    RecyclerView mListView;

    HotelConditionModel conditionModel;
    HotelAroundListAdapter mAroundListAdapter;

    /**
     * Passed as the tag to addLoadingFragment and compared in onIntegerEvent; a bus event equal to
     * this string reloads page 1.
     */
    final String getAroundHotelList = "GET_AROUND_HOTEL_LIST";

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * isLoading starts true, so scrolling cannot request a next page until setData has shown the
     * first page.
     */
    boolean isLoading = true, hasMoreItems = true;
    MyLayoutManager myLayoutManager;

    /**
     * Built by loadData and reused by loadNextPage, whose pageIndex changes drive paging;
     * loadNextPage needs loadData to have run first, or request is null.
     */
    GetHotelPeripheralRequest request;
    UserInfoResponse userInfo;

    /**
     * Page count from the latest response, compared with request.pageIndex in initData to decide
     * whether more pages exist.
     */
    int totalPage;
    /**
     * 传入的酒店信息
     */
    HotelListModel hotelListModel;
    HotelListViewModel mHotelListViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_around_list_layout);
        ButterKnife.bind(this);

        setUpToolbar();
        getSupportActionBar().setTitle("周边酒店");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHotelListViewModel = new HotelListViewModel();

        //取得conditionModel
        conditionModel = getIntent().getParcelableExtra("condition");
        // loadData dereferences hotelListModel and conditionModel, and toDetailPage reads
        // conditionModel, so the intent must carry both extras.
        hotelListModel = getIntent().getParcelableExtra("hotelListModel");

        // Supplies corpID for every request built in loadData.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());


        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        //初始化ListView
        myLayoutManager = new MyLayoutManager(getApplicationContext());

        mListView.setLayoutManager(myLayoutManager);
        // Only onScrolled acts; onScrollStateChanged just defers to the parent.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = myLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = myLayoutManager.getItemCount();

                // Requests the next page on a downward scroll once the last visible position
                // reaches the final adapter item: with 10 items, position 9 passes because 9 >= 10
                // - 1. isLoading is set before the call so later scroll events are skipped until
                // the page settles.
                if (!isLoading && hasMoreItems && (lastVisibleItem >= totalItemCount - 1) && dy > 0) {
                    isLoading = true;
                    loadNextPage();
                }

            }
        });
        mAroundListAdapter = new HotelAroundListAdapter(getApplicationContext());
        // Tapping an entry passes its model to toDetailPage.
        mAroundListAdapter.setOnEditFinishedListener(new HotelAroundListAdapter.OnEditFinishedListener() {
            @Override
            public void setOnEditFinished(HotelPeripheralModel hotelPeripheralModel) {
                toDetailPage(hotelPeripheralModel);
            }
        });
        mListView.setAdapter(mAroundListAdapter);

        // No data is requested here; in this class loadData is called only from onIntegerEvent.
        addLoadingData();

    }

    @Override
    public void onRefresh() {
        // The loading fragment is shown again and the pull-down spinner is cleared at once rather
        // than when data arrives.
        addLoadingData();
        swipeRefreshLayout.setRefreshing(false);
    }

    @BusReceiver
    public void onIntegerEvent(String event) {
        if (event.equals(getAroundHotelList)) {
            //获取数据界面收到消息重新加载数据
            loadData();
        }
    }

    private void addLoadingData() {
        addLoadingFragment(R.id.around_loading_fragment, getAroundHotelList, ContextCompat.getColor(this, R.color.hotel_normal_color));
    }

    private void hideLoadingFragment() {
        // Looked up by the tag "LoadingFragment"; nothing happens when no such fragment is
        // attached. commitAllowingStateLoss lets the removal commit even after the activity's
        // state has been saved, where commit would throw.
        Fragment LoadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (LoadingFragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, android.R.animator.fade_out)
                    .remove(LoadingFragment)
                    .commitAllowingStateLoss();
        }
    }


    public void loadData() {
        // A fresh request resets paging to page 1 with 10 items per page; later pages reuse this
        // object.
        request = new GetHotelPeripheralRequest();
        request.hotelId = String.valueOf(hotelListModel.hotelId);
        request.comeDate = (conditionModel.checkInDate).format("YYYY-MM-DD");
        request.leaveDate = (conditionModel.checkOutDate).format("YYYY-MM-DD");
        request.corpId = userInfo.corpID;
        request.requestType = 3;
        request.isAgentAddPrice = true;
        request.minPrice = hotelListModel.lowestPrice;
        request.pageIndex = 1;
        request.pageSize = 10;

        HotelBussinessHelper.getHotelAroundList(request)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                               @Override
                               public void call(final GetHotelPeripheralResponse hotelListAroundResponse) {
                                   // A null list shows the empty message, a non-empty errorCode
                                   // shows the server's errorMsg, and otherwise page 1 goes to
                                   // initData with isInit true.
                                   if (hotelListAroundResponse.hotelPeripheralList == null) {

                                       showEmptyView(getString(R.string.can_not_find_hotel));

                                   } else {
                                       if (!hotelListAroundResponse.errorCode.equals("")) {

                                           showErrorView(0, hotelListAroundResponse.errorMsg);

                                       } else {
                                           initData(hotelListAroundResponse, true);
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Only RequestErrorThrowable updates the loading fragment; any
                                   // other failure leaves the screen unchanged.
                                   if (throwable instanceof RequestErrorThrowable) {
                                       RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                       showErrorView(error.getErrorCode(), error.getMessage());

                                   }
                               }

                           }

                );

    }


    public void loadNextPage() {
        // The index is raised before the call, so page 2 follows page 1; the error handler lowers
        // it again.
        request.pageIndex++;
        mAroundListAdapter.setHasMoreItems(true);
        HotelBussinessHelper.getHotelAroundList(request)
                .subscribe(new Action1<GetHotelPeripheralResponse>() {
                               @Override
                               public void call(final GetHotelPeripheralResponse hotelListResponse) {
                                   // isInit false makes initData append these results instead of
                                   // replacing the list.
                                   initData(hotelListResponse, false);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // A failed page is rolled back so the next scroll asks for the
                                   // same page again. isLoading is reset here so scrolling can
                                   // trigger the page load again after a failure.
                                   request.pageIndex--;
                                   mAroundListAdapter.setHasMoreItems(true);
                                   isLoading = false;
                               }

                           }

                );
    }

    private void initData(GetHotelPeripheralResponse hotelListResponse, boolean isInit) {
        // The title count is updated for every response, even an empty first page.
        updateTitle(hotelListResponse.totalRecordCount);

        // An empty first page shows the empty message and leaves the adapter untouched; an empty
        // later page falls through and ends paging below.
        if (isInit && (hotelListResponse.hotelPeripheralList == null || hotelListResponse.hotelPeripheralList.size() == 0)) {
            showEmptyView(getString(R.string.can_not_find_hotel));
        } else {
            totalPage = hotelListResponse.pages;

            if (isInit) {
                // The loading fragment is removed only when the first page succeeds.
                if (getFragmentManager().findFragmentByTag("LoadingFragment") != null) {
                    hideLoadingFragment();
                }
            }

            // Replaces a null list so the loop and size check below work for a later page with no
            // list.
            if (hotelListResponse.hotelPeripheralList == null) {
                hotelListResponse.hotelPeripheralList = new ArrayList<HotelPeripheralModel>();
            }

            // 第一页中去掉当前酒店本身
            for (HotelPeripheralModel detail : hotelListResponse.hotelPeripheralList) {
                // On page 1 the hotel being viewed is dropped from its own surroundings. The break
                // right after remove stops iteration over the changed list, so only the first
                // match goes. parseInt throws NumberFormatException if detail.hotelId is not
                // numeric.
                if (this.request.pageIndex == 1 && hotelListModel.hotelId == Integer.parseInt(detail.hotelId)) {
                    hotelListResponse.hotelPeripheralList.remove(detail);
                    break;
                }
            }

            // With pages 3, pageIndex 2 keeps paging on, while pageIndex 3, a single-page result
            // or an empty list ends it. Size is checked after the removal above, so a page 1
            // holding only the current hotel also ends paging.
            if (totalPage == 1 || request.pageIndex == totalPage || hotelListResponse.hotelPeripheralList.size() == 0) {
                hasMoreItems = false;
            } else {
                hasMoreItems = true;
            }

            mAroundListAdapter.setHasMoreItems(hasMoreItems);

            if (isInit) {
                setData(hotelListResponse.hotelPeripheralList);
            } else {
                addData(hotelListResponse.hotelPeripheralList);
            }
        }
    }

    public void setData(ArrayList<HotelPeripheralModel> mAroundListGroup) {

        // Clearing first makes a reload replace rather than duplicate entries; resetting isLoading
        // reopens scroll paging.
        mAroundListAdapter.clearData();
        mAroundListAdapter.addAll(mAroundListGroup);
        mAroundListAdapter.notifyDataSetChanged();
        isLoading = false;

    }


    public void addData(ArrayList<HotelPeripheralModel> mBooksList) {
        // The adapter's final position is dropped before the new page is appended, then every item
        // from 0 is notified as changed.
        mAroundListAdapter.notifyItemRemoved(mAroundListAdapter.getItemCount() - 1);
        mAroundListAdapter.removePosition(mAroundListAdapter.getItemCount() - 1);
        mAroundListAdapter.addAll(mBooksList);
        mAroundListAdapter.notifyItemRangeChanged(0, mAroundListAdapter.getItemCount());
        isLoading = false;
    }



    /**
     * 跳转到酒店详情页面
     */
    public void toDetailPage(HotelPeripheralModel hotelModel) {
        Intent intent = new Intent(getApplicationContext(), HotelDetailActivity.class);
        intent.putExtra("id", hotelModel.hotelId);
        intent.putExtra("name", hotelModel.hotelName);
        intent.putExtra("condition", conditionModel);
        intent.putExtra("img", hotelModel.image);
        intent.putExtra("isHotelBooking", conditionModel.isHotelBooking);
        // The price is cast to int, dropping any fraction: 299.9 becomes 299.
        intent.putExtra("lowestPrice", (int) (hotelModel.minPrice));
        intent.putExtra("flag", "HotelAroundActivity");
        startActivity(intent);
    }


    protected void updateTitle(int totalRecordCount) {
        // The hotel_around_title format string receives totalRecordCount as its only argument.
        getSupportActionBar().setTitle(String.format(getString(R.string.hotel_around_title), totalRecordCount));
    }

    private void showErrorView(int errorCode, String errorMessage) {
        // Both view helpers act only when a fragment tagged "LoadingFragment" is attached;
        // otherwise the message is dropped.
        Fragment LoadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (LoadingFragment != null) {
            ((LoadingFragment) LoadingFragment).showErrorView(errorCode, errorMessage, false);
        }
    }

    private void showEmptyView(String message) {
        Fragment LoadingFragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (LoadingFragment != null) {
            ((LoadingFragment) LoadingFragment).showEmptyView(message, false);
        }
    }


}
