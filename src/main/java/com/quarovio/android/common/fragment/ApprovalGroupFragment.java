/*
 * Lets the user walk a cost-center tree one level at a time. A breadcrumb row (mGroupsRecycler,
 * backed by indexList) sits above a list of the current level's children (mGroupDetailRecycler). A
 * String bus event equal to TAG fetches the centers. A non-empty response is stored in
 * responseData, a synthetic home entry with id 0 seeds the breadcrumb, and init shows the top
 * level. Children of a center are the entries whose CostCenterGradeId equals its CostCenterListId.
 * Drilling down appends to indexList and tapping a breadcrumb truncates it; each choice is posted
 * on the bus as a GetCostCenterModel, which onCostCenterEvent here also receives.
 */
package com.quarovio.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quarovio.android.common.adapter.GroupDetailAdapter;
import com.quarovio.android.common.adapter.GroupsAdapter;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.common.viewModel.SelectGroupViewModel;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.widget.AutoNextLineLayoutManager;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;

import rx.functions.Action1;

public class ApprovalGroupFragment extends BaseFragment {
    private static final String TAG = "ApprovalGroupFragment";

    public ApprovalGroupFragment() {
    }

    @Bind(R.id.group_list)
    RecyclerView mGroupsRecycler;
    @Bind(R.id.show_all_btn)
    View mBtnShowAll;
    @Bind(R.id.group_detail_list)
    RecyclerView mGroupDetailRecycler;

    private UserInfoResponse userInfo;

    private GroupsAdapter groupsAdapter;
    private GroupDetailAdapter groupsDetailAdapter;
    private SelectGroupViewModel viewModel;

    /**
     * Breadcrumb path: index 0 is the home entry added on load, followed by the centers drilled
     * into, in order.
     */
    private ArrayList<GetCostCenterModel> indexList;
    private ArrayList<GetCostCenterModel> responseData;

    private AutoNextLineLayoutManager autoLayoutManager;

    //当前选中的成本中心对象
    private GetCostCenterModel currentCostCenterModel;

    /**
     * Calls setShowAll on the breadcrumb layout manager, then redraws the adapter so the new
     * layout applies. autoLayoutManager is created in onViewCreated, so this needs the view to
     * exist.
     */
    @OnClick(R.id.show_all_btn)
    public void showAllGroup() {
        autoLayoutManager.setShowAll();
        groupsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.approval_group_layout, container, false);

        ButterKnife.bind(this, rootView);

        // Registered here and unregistered in onDestroyView, so the TAG string and posted cost
        // centers reach this fragment only while its view exists.
        Bus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // showGroupList reads userInfo.userName, so this cached value must be present before a
        // level with children is shown.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        indexList = new ArrayList<>();

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupDetailRecycler.setLayoutManager(layoutManager);

        groupsDetailAdapter = new GroupDetailAdapter(getActivity());
        groupsDetailAdapter.setOnDoneListener(new GroupDetailAdapter.OnDoneListener() {

            @Override
            public void onDone(GetCostCenterModel costCenterModel) {
                // Drills down only when the chosen center has children. It then becomes the last
                // breadcrumb and the current selection, is broadcast, and its children replace the
                // list. A center without children is ignored here.
                ArrayList<GetCostCenterModel> filterList = filterCostCenter(costCenterModel);

                if (filterList.size() > 0) {

                    indexList.add(costCenterModel);
                    currentCostCenterModel = costCenterModel;

                    Bus.getDefault().post(currentCostCenterModel);

                    init(costCenterModel);
                }
            }
        });

        groupsDetailAdapter.setOnSelectListener(new GroupDetailAdapter.OnSelectListener() {
            @Override
            public void onSelect(GetCostCenterModel costCenterModel) {
                // Marks the center as current and broadcasts it without changing the level shown.
                currentCostCenterModel = costCenterModel;

                Bus.getDefault().post(currentCostCenterModel);
            }
        });

        mGroupDetailRecycler.setAdapter(groupsDetailAdapter);

        // Built with the full display width. The same instance is kept in autoLayoutManager so
        // that showAllGroup can reach it.
        autoLayoutManager = new AutoNextLineLayoutManager(getActivity(),
                getActivity().getWindowManager().getDefaultDisplay().getWidth());
        autoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        autoLayoutManager.setGroupsLayout();

        mGroupsRecycler.setLayoutManager(autoLayoutManager);

        groupsAdapter = new GroupsAdapter(getActivity());
        groupsAdapter.setOnClickDoneListener(new GroupsAdapter.OnClickDoneListener() {
            //列表索引 角标被点击时候 触发
            @Override
            public void onClickDone(GetCostCenterModel costCenterModel) {

                // The home entry has id 0, so tapping it changes the level shown but is not
                // broadcast as a selection.
                if (costCenterModel.CostCenterListId != 0) {
                    currentCostCenterModel = costCenterModel;
                    Bus.getDefault().post(currentCostCenterModel);
                }

                // Truncates the path after the tapped entry and never removes index 0. With [home,
                // A, B, C] and A tapped, selectPos is 1, so indices 3 and 2 are removed and [home,
                // A] remains. An entry not found gives -1, which leaves only home.
                int selectPos = indexList.indexOf(costCenterModel);

                for (int i = indexList.size() - 1; i > 0; i--) {
                    if (i > (selectPos))
                        indexList.remove(i);
                }

                init(costCenterModel);
            }
        });
        mGroupsRecycler.setAdapter(groupsAdapter);

        // Only adds the loading overlay; nothing is fetched until onStringEvent sees TAG.
        addLoadingFragment(R.id.loading_layout, TAG, ContextCompat.getColor(getActivity(), R.color
                .blue));
    }

    /**
     * 获取成本中心
     */
    private void getPublicCorpCostCenterInfoRequest() {
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getActivity());
        request.costCenterType = 1;
        CommonBusinessHelper.getPublicCorpCostCenterInfoRequest(request)
                .subscribe(new Action1<GetPublicCorpCostCenterInfoResponse>() {
                    @Override
                    public void call(GetPublicCorpCostCenterInfoResponse response) {
                        // A null or empty list shows the empty state and leaves responseData as it
                        // was.
                        if (response.modelCenterResult.costCenterModels != null && response
                                .modelCenterResult.costCenterModels.size() != 0) {
                            responseData = response.modelCenterResult.costCenterModels;
                            Bus.getDefault().post(responseData);

                            // Synthetic root with id 0. filterCostCenter matches it against
                            // CostCenterGradeId 0, which gives the same top-level entries as a
                            // null filter.
                            GetCostCenterModel centerModel = new GetCostCenterModel();
                            centerModel.CostCenterListName = "首页";
                            centerModel.CostCenterListId = 0;

                            indexList.add(centerModel);
                            init(centerModel);

                            removeLoadingFragment();
                        } else {
                            LoadingFragment loadingFragment = findLoadingFragment();
                            if (loadingFragment != null) {
                                loadingFragment.showEmptyView("暂无成本中心",
                                        false);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only RequestErrorThrowable is shown, with its code and message; any
                        // other error leaves the overlay as it is.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            Fragment fragment = getFragmentManager().findFragmentByTag
                                    ("LoadingFragment");
                            if (fragment != null) {
                                LoadingFragment loadingFragment = (LoadingFragment) fragment;
                                loadingFragment.showErrorView(requestErrorThrowable
                                                .getErrorCode()
                                        , requestErrorThrowable.getMessage(), false);
                            }
                        }
                    }
                });
    }

    /**
     * Pushes the whole breadcrumb path to its adapter, then shows the given center's children.
     * Callers update indexList first.
     */
    public void init(GetCostCenterModel postionCostCenterModel) {
        groupsAdapter.setData(indexList);
        groupsAdapter.notifyDataSetChanged();
        showGroupList(postionCostCenterModel);
    }

    /**
     * No children clears the detail list. Otherwise the list gets the children together with
     * currentCostCenterModel and userInfo.userName.
     */
    public void showGroupList(GetCostCenterModel filterModel) {
        ArrayList<GetCostCenterModel> filter = filterCostCenter(filterModel);
        if (filter.size() == 0) {
            groupsDetailAdapter.clearData();
            groupsDetailAdapter.notifyDataSetChanged();
        } else {

            groupsDetailAdapter.setData(filter, currentCostCenterModel, userInfo.userName);
            groupsDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of responseData for the direct children of filterModel. A null filterModel
     * selects entries with CostCenterGradeId 0; otherwise it selects entries whose
     * CostCenterGradeId equals its CostCenterListId, so a center with list id 12 yields every
     * entry with grade id 12. Requires responseData to be set and returns a new list on each call.
     */
    public ArrayList<GetCostCenterModel> filterCostCenter(GetCostCenterModel filterModel) {
        ArrayList<GetCostCenterModel> filterList = new ArrayList<>();

        for (GetCostCenterModel costCenterModel : responseData) {
            if (filterModel == null) {
                if (costCenterModel.CostCenterGradeId == 0) {
                    filterList.add(costCenterModel);
                }
            } else {
                if (filterModel.CostCenterListId == costCenterModel.CostCenterGradeId) {
                    filterList.add(costCenterModel);
                }
            }
        }

        return filterList;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so no bus event reaches the handlers once the view is gone.
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives every GetCostCenterModel posted on the bus, including the ones this fragment posts.
     * It only updates the current center in the detail adapter and leaves the level shown
     * unchanged.
     */
    @BusReceiver
    public void onCostCenterEvent(GetCostCenterModel costCenterModel) {
        currentCostCenterModel = costCenterModel;
        groupsDetailAdapter.setCurrent(currentCostCenterModel);
        groupsDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Only the string equal to TAG starts the fetch; other strings are ignored.
     */
    @BusReceiver
    public void onStringEvent(String action) {
        if (TAG.equals(action)) {
            getPublicCorpCostCenterInfoRequest();
        }
    }
}
