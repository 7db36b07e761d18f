/*
 * Shows the company's staff as a selectable list, requested 50 per page from the corp-staff
 * service. A bus string event equal to this class's name triggers getAllEmployee; that same name
 * is handed to addLoadingFragment. A response with only one page goes through processData, which
 * groups people under first-letter title rows and feeds the side index. A response with more pages
 * is appended page by page through initData, and scrolling to the list end requests the next page.
 * pageIndex, isLoading and hasMoreItems are shared by onScroll and the request callbacks to pace
 * the paging. The done button copies the selection into GuestKeeper's guest list before notifying
 * the listener.
 */
package com.quarovio.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quarovio.android.business.account.GetCorpStuffRequest;
import com.quarovio.android.business.account.GetCorpStuffResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.OnSelectPersonDoneListener;
import com.quarovio.android.common.adapter.PassengerListAdapter;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.helper.ViewHelper;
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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EmployeeListFragment extends BaseFragment implements AbsListView.OnScrollListener{
    public static final String TAG = "EmployeeListFragment";
    ListView mListView;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * A value of 1 picks the hotel-passenger prompt when nothing is selected; the value is also
     * passed to the adapter.
     */
    int selectType;

    /**
     * Only decides whether initData makes the done button visible.
     */
    boolean hasButton=true;
    public void setOrderType(boolean orderType) {
        this.orderType = orderType;
    }

    boolean orderType;
    public void setHasButton(boolean hasButton) {
        this.hasButton = hasButton;
    }

    View mDoneBtn;
    UserInfoResponse userInfo;
    public void setPersonContainer(ArrayList<PersonModel> personContainer) {
        this.personContainer = personContainer;
    }

    boolean showPolicy=true;
    public void setShowPolicy(boolean showPolicy) {
        this.showPolicy = showPolicy;
    }

    /**
     * Selection copied into GuestKeeper's guests on done; if it is not set before onViewCreated,
     * it starts as a copy of the current guests.
     */
    ArrayList<PersonModel> personContainer;

    OnSelectPersonDoneListener onSelectPersonDoneListener;

    PassengerListAdapter adapter;

    FrameLayout loadingLayout;

    ListIndexView mIndexView;
    /**
     * Distinct uppercase first letters, sorted in onCompleted, given to the adapter and to the
     * index view.
     */
    ArrayList<String> sections = new ArrayList<>();
    /**
     * Single-page rows: one title model per letter followed by that letter's people, after sorting
     * by letter.
     */
    ArrayList<PersonModel> data = new ArrayList<>();
    ArrayList<PersonModel> finallData = new ArrayList<>();
    /**
     * Row indexes in data of the title models, in ascending order, so entry i matches the i-th
     * sorted letter in sections.
     */
    ArrayList<Integer> sectionPositions = new ArrayList<>();
    GetCorpStuffResponse stuffResponse;

    /**
     * Shown at the list end while more pages may follow; setHasMoreItems removes it, and it is
     * only added again when the view is recreated.
     */
    View loadingFooterView;

    /**
     * One-based page of the latest request; onScroll increments it, and a failed request for a
     * page above 1 decrements it again.
     */
    int pageIndex = 1;
    /**
     * Starts true so onScroll cannot request a page before the first response is shown; initData
     * or a request error clears it.
     */
    boolean isLoading = true;
    boolean hasMoreItems = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.passenger_list_layout,container,false);
        // Registered here and unregistered in onDestroy, so bus events can arrive after the view
        // is gone but before the fragment is destroyed.
        Bus.getDefault().register(this);
        mListView=(ListView) view.findViewById(R.id.list);
        loadingLayout=(FrameLayout)view.findViewById(R.id.loading_layout);
        mListView.setOnScrollListener(this);
        mDoneBtn=view.findViewById(R.id.btn);
        // Hidden until initData shows it, and only when hasButton is set.
        mDoneBtn.setVisibility(View.GONE);
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GuestKeeper's shared list is rewritten in place, so other holders of that list
                // see the new selection.
                final ArrayList<PersonModel> persons = GuestKeeper.getInstance().guests;
                int stringRes;

                if(personContainer!=null)
                {
                    persons.clear();
                    persons.addAll(personContainer);
                }


                if (persons == null || persons.size() == 0) {

                    if (selectType == 1) {
                        stringRes = R.string.select_hotel_passenger;
                    } else {
                        stringRes = R.string.select_passenger;
                    }

                    ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), stringRes);
                }
                else
                {
                    if(onSelectPersonDoneListener!=null)
                    {
                        onSelectPersonDoneListener.onSelectPersonDone();
                    }
                }
            }
        });
        userInfo= CacheManager.getInstance().getUserInfo(getActivity());
        mIndexView=(ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // Letters and title rows are in the same sorted order. For rows [A-title, Alice,
                // Andy, C-title, Carl], positions are [0, 3], so touching index 1 selects row 3.
                mListView.setSelection(sectionPositions.get(index));
            }
        });
        loadingFooterView= inflater.inflate(R.layout.loading_footer_view, null, false);
        // Added here, before initData first calls setAdapter.
        mListView.addFooterView(loadingFooterView);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 发送LoadingPageView
        addLoadingFragment(R.id.loading_layout,EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(),R.color.blue));
        if(personContainer==null)
        {
            personContainer = new ArrayList<>();
            personContainer.addAll(GuestKeeper.getInstance().guests);
        }

    }
    /**
     * Empties the adapter and shows the loading fragment again. Only pageIndex is reset;
     * isLoading, hasMoreItems and the footer keep their current values.
     */
    public void reLoadData()
    {
        if(adapter!=null)
        {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // 发送LoadingPageView
        addLoadingFragment(R.id.loading_layout,EmployeeListFragment.class.getName(), ContextCompat.getColor(getActivity(), R.color.blue));
        pageIndex=1;
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * totalItemCount includes the footer, so with firstVisibleItem 40, 11 visible rows and 51
     * total, the bottom is reached and the next page is requested if one remains and none is
     * loading.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //滚动到底部时加载下一页
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {

            if (hasMoreItems) {
                ++pageIndex;
                getAllEmployee();
            }
        }
    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (EmployeeListFragment.class.getName().equals(event)) {
            getAllEmployee();
        }
    }
    public void reload()
    {
        adapter.notifyDataSetChanged();
    }
    private void getAllEmployee()
    {
        // Set before sending so further scroll callbacks cannot request the same page again while
        // this one is pending.
        isLoading = true;

        GetCorpStuffRequest request = new GetCorpStuffRequest();
        request.corpId= PreferencesKeeper.getUserCropId(getActivity().getApplicationContext());
        request.pageSize=50;
        request.pageNumber = pageIndex;
        UserBusinessHelper.getCorpStaff(request).subscribe(new Action1<GetCorpStuffResponse>() {
            @Override
            public void call(GetCorpStuffResponse getCorpStuffResponse) {
                // The response can arrive after the fragment is detached; it is then dropped.
                if (!isAdded())
                    return;

                if (getCorpStuffResponse.stuffs != null) {

                    // An empty first page only stops paging; no adapter is set and isLoading stays
                    // true.
                    if (pageIndex == 1 && getCorpStuffResponse.stuffs.size() == 0) {
                        setHasMoreItems(false);
                    } else {
                        // Paging ends on the reported last page or on an empty page. With
                        // totalPages 3, page 3 sets false and page 2 sets true.
                        if (getCorpStuffResponse.totalPages == pageIndex || getCorpStuffResponse.stuffs.size() == 0) {
                            setHasMoreItems(false);
                        } else {
                            setHasMoreItems(true);
                        }

                        stuffResponse = getCorpStuffResponse;
                        // 直接取到的了所有的数据
                        if (stuffResponse.totalPages == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processData();
                                }
                            });
                        } else {
                            initData();
                        }

                    }
                }


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    // Undoes the increment from onScroll so pageIndex names the last page that
                    // loaded.
                    if (pageIndex > 1) {
                        --pageIndex;
                    }
                    // These fields are updated even when the fragment is no longer added; only the
                    // error view depends on isAdded.
                    isLoading = false;
                    setHasMoreItems(false);

                    if (!isAdded())
                        return;

                    // The error is shown in the fragment tagged "LoadingFragment", if one is
                    // present.
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }

            }
        });
    }
    private void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;

        if (!hasMoreItems) {
            mListView.removeFooterView(loadingFooterView);
        }
    }

    /**
     * Creates the adapter on first use and then applies the latest response to the list.
     */
    private void initData()
    {
        // 第一次创建
        if (adapter == null) {
            adapter = new PassengerListAdapter(getActivity(),selectType,showPolicy, orderType, sectionPositions, sections);

        }

        // 总共只有一页
        if (stuffResponse.totalPages == 1) {
            // The single-page path builds a fresh adapter over the grouped rows in data, replacing
            // the one created above.
            adapter = new PassengerListAdapter(getActivity(),selectType,showPolicy, orderType, sectionPositions, sections);
            adapter.addAll(data);
            mListView.setAdapter(adapter);
        }
        else {
            // Each later page is appended to the same adapter; setAdapter runs only for page 1, so
            // later pages extend the existing list.
            adapter.addAll(stuffResponse.stuffs);

            if (pageIndex == 1) {
                mListView.setAdapter(adapter);
            }
            // Paged lists have no title rows, so the letter index is hidden.
            mIndexView.setVisibility(View.GONE);
        }


        // The done button, isLoading and the loading layout are only updated while an activity is
        // attached.
        if (getActivity() != null) {
            if (hasButton) {
                mDoneBtn.setVisibility(View.VISIBLE);
            }

            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Title rows carry only the letter, so the comparator places them with that letter's people.
     */
    private PersonModel createSectionTitleModel(String title)
    {
        PersonModel model=new PersonModel();
        model.isTitle=true;
        model.nameFirstLetter=title;
        return model;
    }
    /**
     * Rebuilds sections and data from the current page. Each person is emitted on a new thread and
     * observed on the main thread, so onNext and onCompleted change the lists on the main thread.
     */
    private void processData() {
        finallData.clear();
        finallData.addAll(stuffResponse.stuffs);
        sections.clear();
        data.clear();
        Observable.from(finallData).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PersonModel>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {
                // The sort is stable and each title is appended just before the first person with
                // its letter, so every title stays ahead of its people.
                Collections.sort(data,new FirstLetterComparator());
                Collections.sort(sections);
                sectionPositions.clear();
                for(int i=0;i<data.size();++i)
                {
                    PersonModel model=data.get(i);
                    if(model.isTitle)
                    {
                        sectionPositions.add(i);
                    }
                }
                // sectionPositions must be filled before initData builds the adapter and before
                // the index view gets its letters.
                initData();
                mIndexView.setIndexLetters(sections);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PersonModel personModel) {
                boolean isAdd=false;
                // Only the first character of the result is kept, upper-cased, so a result of "li"
                // gives section "L".
                String firstLetter = StringUtils.getNameFirstLetter(personModel.userName).substring(0,1).toUpperCase();
                // A title row is added only for the first person with a new letter.
                if(sections.size()!=0)
                {
                    for(String s:sections)
                    {
                        if(s.equals(firstLetter))
                        {
                            isAdd=true;
                            break;
                        }
                    }
                    if(!isAdd)
                    {
                        sections.add(firstLetter);
                        data.add(createSectionTitleModel(firstLetter));
                    }
                }
                else
                {
                    sections.add(firstLetter);
                    data.add(createSectionTitleModel(firstLetter));
                }
                // Stored on the person so FirstLetterComparator can sort people together with
                // their title row.
                personModel.nameFirstLetter=firstLetter;
                data.add(personModel);


            }
        });

    }

    public PassengerListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bus.getDefault().unregister(this);
        // Hands the destroyed fragment to LeakCanary so it reports if the instance is still
        // reachable.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);

    }
    /**
     * Orders by the nameFirstLetter string; processData sets it on every row in data before
     * sorting.
     */
    class FirstLetterComparator implements Comparator<PersonModel> {
        @Override
        public int compare(PersonModel p1, PersonModel p2) {
            return p1.nameFirstLetter.compareTo(p2.nameFirstLetter);
        }
    }
    /**
     * A message with what == 1 runs processData; any other what runs initData.
     */
    public Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1)
            {
                processData();
            }
            else
            {
                initData();
            }
        }
    };


}
