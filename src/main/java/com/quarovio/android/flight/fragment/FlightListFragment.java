/*
 * Shows a list of flight search results and reloads, re-prices, sorts and filters that list
 * through a view model, with a loading fragment covering the list until results or an error
 * arrive. A bus string equal to this class's name starts loadData; reFreshPrice runs the same
 * search and also reports to a refresh listener. Both searches fill the adapter from the results
 * and remove the loading fragment, or route empty and RequestErrorThrowable results to that
 * fragment's empty or error view. Scroll events drive adapter price processing and post bottom-bar
 * visibility strings on the bus.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.enumtype.FlightSortEnum;
import com.quarovio.android.flight.adapter.FlightListAdapter;
import com.quarovio.android.flight.viewModel.FlightListViewModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * setViewModel must be called before the view is built, because the scroll listener, loadData,
 * reFreshPrice and the sort and filter methods all use mViewModel without a null check.
 */
public class FlightListFragment extends BaseFragment {
    public static final String TAG = "FlightListFragment";
    private MyLayoutManager myLayoutManager;
    private FlightListViewModel mViewModel;
    private FlightListAdapter adapter;
    private RecyclerView mListView;
    private OnClickRefreshListener onClickRefreshListener;
    /**
     * Shown by refresh when the adapter has no data, and hidden again whenever a new load or a
     * clear begins.
     */
    private TextView nullView;
    /**
     * Built with no looper argument, so it runs on the looper of the thread that creates the
     * fragment; loadData posts to it to run the end-of-list check after its own callback returns.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 取得最後可見item位置
            int lastVisiblePosition = myLayoutManager.findLastVisibleItemPosition();
            // Example: 4 items with last visible index 3 gives 4 == 3 + 1, so every row is on
            // screen and the adapter processes them all at once.
            if (adapter
                    .getItemCount() == (lastVisiblePosition + 1)) {
                adapter.processInScreen();
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_list_fragment, container, false);
        nullView = (TextView) view.findViewById(R.id.null_view);
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        myLayoutManager = new MyLayoutManager(getActivity().getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);

        // Reacts to scroll state and scroll distance separately: idle state triggers price
        // processing, while each scroll step decides the bottom bar.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs only after scrolling settles, only for a lowest-price search, and only on
                // an unfiltered list; loadData resets isFiltered so this processing can resume
                // after a reload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mViewModel.isSearchLowestPrice == true && mViewModel.isFiltered == false) {
                    FlightListAdapter adapter = ((FlightListAdapter) recyclerView.getAdapter());
                    int pos = myLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // Example: first fully visible index 5 with 20 items gives 8 < 19, so item 8
                    // is processed along with the first and last fully visible indexes; near the
                    // end no call is made.
                    if (pos + 3 < myLayoutManager.getItemCount() - 1) {
                        adapter.processItem(pos + 3, myLayoutManager.findFirstCompletelyVisibleItemPosition(), myLayoutManager.findLastCompletelyVisibleItemPosition());
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Moving down shows the bar only once the last item is fully visible; any upward
                // or zero movement shows it.
                if (dy > 0) {
                    if (myLayoutManager.getItemCount() - 1 == myLayoutManager.findLastCompletelyVisibleItemPosition()) {
                        Bus.getDefault().post("BottomBar_Visible");
                    } else {
                        Bus.getDefault().post("BottomBar_Gone");
                    }
                } else {
                    Bus.getDefault().post("BottomBar_Visible");
                }

            }
        });

        // Returning false leaves every touch unconsumed, so the RecyclerView still scrolls and
        // handles clicks normally.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets this fragment as well as the application context, and it is created
        // here because mListView exists only after onCreateView.
        adapter = new FlightListAdapter(getActivity().getApplicationContext(), this);
        mListView.setAdapter(adapter);
        addLodingFragment();
        // Registration lets onStringEvent receive posted strings; onDestroy unregisters it.
        Bus.getDefault().register(this);
    }

    /**
     * The class name passed as the loading tag matches the string that onStringEvent treats as the
     * signal to call loadData.
     */
    public void addLodingFragment() {
        adapter.resetData();
        nullView.setVisibility(View.GONE);
        this.addLoadingFragment(R.id.flight_loading_fragment, FlightListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * Repeats the search with its own loading tag, then looks up the flight matching key in the
     * airline-filtered results and reports the list and any match to the refresh listener.
     */
    public void reFreshPrice(final String key) {
        adapter.resetData();
        nullView.setVisibility(View.GONE);
        this.addLoadingFragment(R.id.flight_loading_fragment, "reFreshPrice", ContextCompat.getColor(getActivity(), R.color.blue));
        mViewModel.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flightListModels) {
                // Results can arrive after the fragment is detached; the isAdded guard skips
                // getString and getFragmentManager calls that need an attached fragment.
                if (isAdded()) {
                    if (flightListModels == null || flightListModels.size() == 0) {
                        Bus.getDefault().post("showEmptyView");
                        showEmptyView();
                        // An empty result is reported with both arguments null, so the listener
                        // can tell it apart from a result with no key match.
                        if (onClickRefreshListener != null)
                            onClickRefreshListener.onClickRefresh(null, null);
                    } else {
                        mViewModel.processFlightData(flightListModels);
                        removeLoadingFragment();
                        adapter.setData(flightListModels);
                        adapter.notifyDataSetChanged();
                        mViewModel.adapterFilterData = flightListModels;
                        mViewModel.filterByAirline();
                        // keyModel stays null when no filtered flight matches key, and the
                        // listener is then called with the full list and null.
                        FlightListModel keyModel = mViewModel.searchFlightKeyModel(mViewModel.filterByAirline(), key);
                        if (keyModel != null && onClickRefreshListener != null) {
                            onClickRefreshListener.onClickRefresh(flightListModels, keyModel);
                        } else if (onClickRefreshListener != null) {
                            onClickRefreshListener.onClickRefresh(flightListModels, null);
                        }
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isAdded()) {
                    // Only RequestErrorThrowable leads to a visible error; any other throwable
                    // leaves the loading fragment as it is.
                    if (throwable instanceof RequestErrorThrowable) {
                        Bus.getDefault().post("showEmptyView");
                        RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                        showErrorView(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Receives every String posted on the default bus; strings other than the two handled here are
     * ignored.
     */
    @BusReceiver
    public void onStringEvent(String s) {
        if (s.equals(FlightListFragment.class.getName())) {
            loadData();
        } else if (s.equals("getStopInfo")) {
            adapter.notifyDataSetChanged();
        }

    }

    public boolean isBackTrip() {
        return mViewModel.isBackTrip;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Hands the destroyed fragment to LeakCanary so it can report if the instance is still
        // reachable afterwards.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    /**
     * Clears the adapter first so stale rows never show while the new search is pending.
     */
    private void loadData() {
        adapter.clearData();
        mViewModel.isFiltered = false;
        mViewModel.searchFlights().subscribe(new Action1<ArrayList<FlightListModel>>() {
            @Override
            public void call(ArrayList<FlightListModel> flightListModels) {
                if (isAdded()) {
                    if (flightListModels == null || flightListModels.size() == 0) {
                        Bus.getDefault().post("showEmptyView");
                        showEmptyView();
                    } else {
                        mViewModel.processFlightData(flightListModels);
                        removeLoadingFragment();
                        adapter.setData(flightListModels);
                        adapter.notifyDataSetChanged();
                        // Deferring the end-of-list check to mHandler lets it run after this
                        // callback has returned, rather than straight after notifyDataSetChanged.
                        Message message = new Message();
                        mHandler.sendMessage(message);
                    }

                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {Log.e("3131", "showErrorView");
                if (isAdded()) {
                    if (throwable instanceof RequestErrorThrowable) {
                        Bus.getDefault().post("showEmptyView");
                        RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                        showErrorView(e.getErrorCode(), e.getMessage());
                    }
                }
            }
        });
    }

    private void showErrorView(int errorCode, String msg) {
        // A null or empty server message falls back to the generic error text.
        if (StringUtils.isEmpty(msg)) {
            msg = getString(R.string.defalut_error_msg);
        }
        // The loading fragment is found by its simple class name, so when it is missing the error
        // is not shown at all.
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(errorCode, msg, false);
        }
    }

    public void showEmptyView() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
        if (fragment != null) {
            LoadingFragment mLoadingFragment = (LoadingFragment) fragment;
            mLoadingFragment.showEmptyView(getString(R.string.flight_empty_msg), false);
        }
    }

    @Override
    public void removeLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(LoadingFragment.class.getSimpleName());
        if (fragment != null) {
            LoadingFragment loadingFragment = (LoadingFragment) fragment;
            if (loadingFragment.isAdded()) {
                // commitAllowingStateLoss lets the removal go ahead even after the activity has
                // saved its state, when a plain commit would throw.
                getFragmentManager().beginTransaction().setCustomAnimations(-1, R.animator.fade_out).remove(loadingFragment).commitAllowingStateLoss();
            }
        }
    }

    public void setViewModel(FlightListViewModel mViewModel) {
        this.mViewModel = mViewModel;
    }

    /**
     * Re-sorts only what the adapter already holds, so any filter in effect is kept.
     */
    public void sortAdapter(FlightSortEnum flightSortEnum) {
        adapter.setData(mViewModel.sortFlightListData(adapter.getData(), flightSortEnum));
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the period bounds first, then rebuilds the list from the airline filter and sorts it
     * with the given order.
     */
    public void filterAdapter(FlightSortEnum flightSortEnum, int leftIndex, int rightIndex) {
        mViewModel.setPeriodIndex(leftIndex, rightIndex);
        adapter.setData(mViewModel.sortFlightListData(mViewModel.filterByAirline(), flightSortEnum));
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the period bounds, then filters by period alone before sorting; the empty list is
     * replaced by the filter result.
     */
    public void filterAdapterByPeriod(FlightSortEnum flightSortEnum, int leftIndex, int rightIndex) {
        mViewModel.setPeriodIndex(leftIndex, rightIndex);
        ArrayList<FlightListModel> finalData = new ArrayList<>();
        finalData = mViewModel.filterByPeriod();
        adapter.setData(mViewModel.sortFlightListData(finalData, flightSortEnum));
        adapter.notifyDataSetChanged();
    }

    /**
     * The list argument is null for an empty result, and keyModel is null when no flight matched
     * the refresh key.
     */
    private interface OnClickRefreshListener {
        void onClickRefresh(ArrayList<FlightListModel> flightListModels, FlightListModel keyModel);
    }

    /**
     * Empties the adapter without notifying it; refresh notifies it and updates the empty-list
     * text.
     */
    public void clearData() {
        adapter.resetData();
        nullView.setVisibility(View.GONE);
    }

    /**
     * Treats both null and empty adapter data as empty and shows nullView in those cases.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            nullView.setVisibility(View.VISIBLE);
        } else {
            nullView.setVisibility(View.GONE);
        }


    }
}
