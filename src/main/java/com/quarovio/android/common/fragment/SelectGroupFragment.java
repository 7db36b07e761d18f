/*
 * Lists the company's cost centers in a RecyclerView and shares the chosen one over the bus.
 * onViewCreated builds the adapter and shows a loading fragment; a bus string equal to TAG then
 * starts the cost-center request. A non-empty result is posted on the bus, loaded into the adapter
 * with the current selection and the user's name, and the loading fragment is removed; an empty
 * result shows an empty view, and a request error shows an error view. A pick in the adapter or a
 * GetCostCenterModel bus event updates currentCostCenterModel and redraws the list.
 */
package com.quarovio.android.common.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.R;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quarovio.android.common.adapter.GroupDetailAdapter;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.MyLayoutManager;

import rx.Subscription;
import rx.functions.Action1;

public class SelectGroupFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView through the generated binder.
     */
    @Bind(R.id.group_list)
    RecyclerView mGroupListRecycler;
    private static final String TAG = "SelectGroupFragment";
    private UserInfoResponse userInfo;
    private GroupDetailAdapter groupsDetailAdapter;
    /**
     * Passed to the adapter when data arrives, and replaced on each pick or GetCostCenterModel
     * event.
     */
    private GetCostCenterModel currentCostCenterModel;
    /**
     * Kept so onDestroyView can unsubscribe from a request that is still pending.
     */
    private Subscription costCenterSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.select_group,container,false);

        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView.
        Bus.getDefault().register(this);

       return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before any request, which needs uid from it; the adapter also gets userName from
        // it.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity());

        MyLayoutManager layoutManager = new MyLayoutManager(getActivity());
        mGroupListRecycler.setLayoutManager(layoutManager);
        groupsDetailAdapter = new GroupDetailAdapter(getActivity());
        groupsDetailAdapter.setOnSelectListener(new GroupDetailAdapter.OnSelectListener() {
            @Override
            public void onSelect(GetCostCenterModel costCenterModel) {
                currentCostCenterModel = costCenterModel;
                // The pick is posted on the bus for other receivers, then the list is redrawn to
                // show it.
                Bus.getDefault().post(costCenterModel);
                groupsDetailAdapter.notifyDataSetChanged();
            }
        });
        mGroupListRecycler.setAdapter(groupsDetailAdapter);

        // 发送LoadingPageView
        addLoadingFragment(R.id.loading_layout,TAG, ContextCompat.getColor(getActivity(), R.color.blue));
    }

    /**
     * 获取所有成本中心列表
     */
    private void getPublicCorpCostCenterInfoRequest() {
        // Builds the request from the stored company id and the cached user's uid, then subscribes
        // with a result handler and an error handler.
        GetPublicCorpCostCenterInfoRequest request = new GetPublicCorpCostCenterInfoRequest();

        request.corpId = PreferencesKeeper.getUserCropId(getActivity());
        request.costCenterType = 0;
        request.uid = userInfo.uid;

        costCenterSubscription = CommonBusinessHelper.getPublicCorpCostCenterInfoRequest(request).subscribe(new Action1<GetPublicCorpCostCenterInfoResponse>() {
            @Override
            public void call(GetPublicCorpCostCenterInfoResponse getPublicCorpCostCenterInfoResponse) {
                // A null or empty list shows the empty view instead of filling the adapter.
                if (getPublicCorpCostCenterInfoResponse.modelCenterResult.costCenterModels != null && getPublicCorpCostCenterInfoResponse.modelCenterResult.costCenterModels.size() != 0) {

                    // The full list is posted on the bus before the adapter is filled.
                    Bus.getDefault().post(getPublicCorpCostCenterInfoResponse.modelCenterResult.costCenterModels);

                    groupsDetailAdapter.setData(getPublicCorpCostCenterInfoResponse.modelCenterResult.costCenterModels, currentCostCenterModel, userInfo.userName);
                    groupsDetailAdapter.notifyDataSetChanged();

                    // 隐藏
                    removeLoadingFragment();
                } else {
                    LoadingFragment loadingFragment = findLoadingFragment();
                    if (loadingFragment != null) {
                        loadingFragment.showEmptyView("暂无成本中心", false);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable reaches the error view; other errors leave the
                // loading fragment unchanged.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
                    if (fragment != null) {
                        LoadingFragment loadingFragment = (LoadingFragment) fragment;
                        loadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering and unsubscribing here keep late events and responses from reaching the
        // adapter after the view is destroyed.
        Bus.getDefault().unregister(this);
        if (costCenterSubscription != null) {
            costCenterSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
    @BusReceiver
    public void onCostCenterEvent(GetCostCenterModel event) {
        currentCostCenterModel = event;
        groupsDetailAdapter.setCurrent(currentCostCenterModel);
        groupsDetailAdapter.notifyDataSetChanged();
    }
    @BusReceiver
    public void onStringEvent(String event) {
        // Only the string equal to TAG starts the request; other strings on the bus are ignored.
        if (TAG.equals(event)) {
            getPublicCorpCostCenterInfoRequest();
        }
    }

}
