/*
 * Loads a company's passenger contacts from a paged search, 50 per page, and shows them in a
 * ListView. A String bus event equal to the class name fetches the current page. Scrolling to the
 * bottom fetches the next page while hasMoreItems is set and no request is in flight. When the
 * response reports a single page, an AsyncTask groups the results by first letter into title and
 * person rows and fills a side letter index; with more pages, the accumulated results are shown
 * flat. reLoadData clears the list and rewinds pageIndex to 1.
 */
package com.quarovio.android.common.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.adapter.ContactListAdapter;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.functions.Action1;

public class ContactListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    ContactListAdapter adapter;
    ListView mListView;
    /**
     * 1-based. onScroll advances it before a fetch, and the error handler steps it back when it is
     * above 1.
     */
    int pageIndex = 1;
    ArrayList<PersonModel> responseData;
    ListIndexView listView;
    /**
     * finallData, sections, data and sectionPositions are rebuilt by processData on a worker
     * thread. sections and sectionPositions are also handed to the adapter, so the adapter and the
     * index bar read the same lists.
     */
    ArrayList<PersonModel> finallData = new ArrayList<PersonModel>();
    ArrayList<String> sections = new ArrayList<String>();
    ArrayList<PersonModel> data = new ArrayList<PersonModel>();
    ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    View loadingFooterView;
    public static final String TAG = "ContactListFragment";

    FrameLayout passengerProgressView;
    /**
     * Starts true so onScroll cannot page before the first response arrives; hasMoreItems starts
     * false for the same reason.
     */
    boolean isLoading = true;
    boolean hasMoreItems = false;
    int selectedType;

    boolean orderType=false;

    public void setSelectType(int type) {
        selectedType = type;
    }

    public void setOrderType(boolean type){
        this.orderType=type;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires when the last row, loading footer included, is visible. With 50 contacts plus the
        // footer, totalItemCount is 51; first visible 41 with 10 visible also gives 51, so the
        // next page is requested.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        if (!isLoading && hasMoreItems && lastVisibleItem == totalItemCount) {
            pageIndex++;
            getAllContact();
        }
    }

    UserInfoResponse userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_list_layout, container, false);

        mListView = (ListView) rootView.findViewById(R.id.contact_list);
        mListView.setOnScrollListener(this);
        listView = (ListIndexView) rootView.findViewById(R.id.list_view);
        listView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int position) {
                // position indexes sections, and sectionPositions holds the row of the matching
                // title, because both lists are sorted by the same letters.
                mListView.setSelection(sectionPositions.get(position));
            }
        });

        passengerProgressView = (FrameLayout) rootView.findViewById(R.id.passenger_progress_fragment);
        addLoadingFragment(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));

        // The footer stays while more pages may follow; setHasMoreItems(false) removes it.
        loadingFooterView = inflater.inflate(R.layout.loading_footer_view, null, false);
        mListView.addFooterView(loadingFooterView);
        responseData = new ArrayList<PersonModel>();
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());

        Bus.getDefault().register(this);

        return rootView;
    }

    @BusReceiver
    public void onStringEvent(String action) {
        // Matches the tag given to the loading overlay above; any other string is ignored.
        if(action.equals(ContactListFragment.class.getName())){
            getAllContact();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private boolean isAddRefush = false;

    /**
     * Clears the shown contacts, restores the loading overlay and rewinds to page 1, but does not
     * fetch. With isRefush true, the first result of that next first page is appended to
     * GuestKeeper's guests.
     */
    public void reLoadData(boolean isRefush) {
        if (adapter != null) {
            responseData.clear();
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        isAddRefush = isRefush;

        addLoadingFragment(R.id.passenger_progress_fragment, ContactListFragment.class.getName(),
                ContextCompat.getColor(getActivity(), R.color.blue));
        pageIndex = 1;
    }

    public void reload() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private void getAllContact() {
        // Set before the request so onScroll cannot start a second one. It is cleared on error, in
        // initDataListView when the activity is present, and in initData.
        isLoading = true;
        final LoadingFragment mLoadingFragment = findLoadingFragment();
        SearchPassengersRequest request = new SearchPassengersRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity().getApplicationContext());
        request.pageSize = 50;
        request.pageNumber = pageIndex;
        rx.Observable<SearchPassengersPersonResponse>observable =UserBusinessHelper.searchPassengerByPage(request);
            observable.subscribe(new Action1<SearchPassengersPersonResponse>() {
                @Override
                public void call(SearchPassengersPersonResponse response) {
                    // A response that arrives after the fragment is detached is dropped and leaves
                    // isLoading true.
                    if (isAdded()) {
                        // A null result list shows the empty view. An empty first page does too
                        // and also stops paging. Otherwise paging stops when this page equals
                        // totalPages or returned nothing.
                        if (response.results == null) {
                            mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                        } else if (pageIndex == 1 && response.results.size() == 0) {
                            setHasMoreItems(false);
                            mLoadingFragment.showEmptyView(getString(R.string.tip_passenager_empty), false);
                        } else {
                            if (response.totalPages == pageIndex || response.results.size() == 0) {
                                setHasMoreItems(false);
                            } else {
                                setHasMoreItems(true);
                            }
                            if (pageIndex == 1 && isAddRefush) {
                                // The earlier branches guarantee a non-empty list on page 1, so
                                // get(0) has an element.
                                GuestKeeper.getInstance().guests.add(response.results.get(0));
                                isAddRefush = false;
                            }
                            responseData.addAll(response.results);
                            // A single-page result is cached in memory under the response class
                            // name and shown grouped. Multi-page results skip both the cache and
                            // the grouping.
                            if (response.totalPages == 1 ) {
                                CacheManager.getInstance().putBeanToMemoryCache(response.getClass().getName(), response);
                                // processData runs off the main thread and initData then applies
                                // it, including the index letters, on the main thread.
                                DataTask task = new DataTask();
                                task.execute();
                            } else {
                                initDataListView();
                            }
                        }
                    }
                }

            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Undoes the increment from onScroll so that a retry asks for the same page.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    isLoading = false;
                    // Also removes the footer, so scrolling no longer pages after a failure.
                    setHasMoreItems(false);
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                        mLoadingFragment.showErrorView(errorThrowable.getErrorCode(), errorThrowable.getMessage(), false);
                    }
                }
            });
    }

    private void hideLoadingFragment() {
        passengerProgressView.setVisibility(View.GONE);
    }

    /**
     * doInBackground returns nothing; the results travel through the shared fields that
     * processData fills.
     */
    class DataTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            processData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            initData();
        }
    }

    /**
     * Letter source: userName, or fullENName when userName is null or empty, passed through
     * StringUtils.getNameFirstLetter. The first character is then upper-cased, so that result must
     * be non-empty. For Li, Ann and Lu, data starts as [L, Li, A, Ann, Lu] and ends as [A, Ann, L,
     * Li, Lu], with sections [A, L] and sectionPositions [0, 2].
     */
    private void processData() {
        finallData.clear();
        finallData.addAll(responseData);
        sections.clear();
        data.clear();
        sectionPositions.clear();

        for (PersonModel person : finallData) {
            String name;
            if (person.userName == null || person.userName.equals("")) {
                name = person.fullENName;
            } else {
                name = person.userName;
            }
            name = StringUtils.getNameFirstLetter(name);
            name = name.substring(0, 1).toUpperCase();

            // A linear check keeps each letter once in sections, so each letter gets exactly one
            // title row.
            if (sections.size() != 0) {
                boolean isAlreadyAdd = false;
                for (String string : sections) {
                    if (string.equals(name)) {
                        isAlreadyAdd = true;
                        break;
                    }
                }
                if (isAlreadyAdd == false) {
                    sections.add(name);
                    data.add(createSectionTitleModel(name));
                }
            } else {
                sections.add(name);
                data.add(createSectionTitleModel(name));
            }
            person.nameFirstLetter = name;
            data.add(person);
        }

        // Collections.sort is stable. Each title row is inserted before the first person with its
        // letter, so it stays at the head of its group.
        Collections.sort(data, new firstLetterComparator());
        Collections.sort(sections);

        // Records the row of each title. The i-th entry lines up with the i-th letter of the
        // sorted sections.
        for (int i = 0; i < data.size(); i++) {
            PersonModel person = data.get(i);
            if (person.isTitle) {
                sectionPositions.add(i);
            }
        }
    }

    /**
     * Only false touches the footer; true does not add it back.
     */
    private void setHasMoreItems(boolean has) {
        hasMoreItems = has;

        if (has == false) {
            mListView.removeFooterView(loadingFooterView);
        }
    }

    /**
     * Flat path: reuses or creates the adapter, then replaces its rows with every contact gathered
     * so far. The adapter is attached only on page 1; later pages update it in place.
     */
    private void initDataListView() {
        if (adapter == null) {
            adapter = new ContactListAdapter(getActivity(), selectedType, orderType, sections, sectionPositions, userInfo.policyName);
        }
        adapter.clear();
        adapter.addAll(responseData);
        if (pageIndex == 1) {
            mListView.setAdapter(adapter);
        }
        // Without an activity, isLoading stays true, so no further page is requested.
        if(getActivity()!=null){
            isLoading = false;
            hideLoadingFragment();
        }
    }

    /**
     * Grouped path: a new adapter gets the sorted title and person rows, and the index bar gets
     * the sorted letters and becomes visible.
     */
    private void initData() {
        adapter = new ContactListAdapter(getActivity(), selectedType, orderType, sections, sectionPositions,
                userInfo.policyName);
        adapter.addAll(data);
        mListView.setAdapter(adapter);
        listView.setIndexLetters(sections);
        listView.setVisibility(View.VISIBLE);
        isLoading = false;
        hideLoadingFragment();
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Title rows are PersonModels with isTitle set and only nameFirstLetter filled, so they sort
     * among the persons with that letter.
     */
    private PersonModel createSectionTitleModel(String text) {
        PersonModel model = new PersonModel();
        model.isTitle = true;
        model.nameFirstLetter = text;
        return model;
    }

    /**
     * Orders by nameFirstLetter only, which processData sets on every row. Equal letters compare
     * as 0, so order within a letter follows the stable sort.
     */
    class firstLetterComparator implements Comparator<PersonModel> {
        @Override
        public int compare(PersonModel person1, PersonModel person2) {
            return person1.nameFirstLetter.compareTo(person2.nameFirstLetter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Bus.getDefault().unregister(this);

        // LeakCanary's RefWatcher is handed the destroyed fragment so that it reports the fragment
        // if it is still held.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
