/*
 * Shows train search results in a RecyclerView, ordered by departure time. The host sets the
 * policy before the view is created. It then passes results through setData, which marks each
 * train's first bookable seat, sorts the list and replaces the adapter's contents. sort and filter
 * later work through the adapter. While the list scrolls, it posts HIDEBOTTONBAR or SHOWBOTTONBAR
 * as string events on the default Bus.
 */
package com.quarovio.android.train.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.enumtype.TrainSortEnum;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.train.activity.TrainListActivity;
import com.quarovio.android.train.adapter.TrainListAdapter;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.model.TrainDepartTimeComparator;
import com.quarovio.android.widget.MyLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 列车结果的拆分
 */
public class TrainListFragment extends Fragment
{
    public static final String TAG = "TrainListFragment";
    RecyclerView mListView;
    /**
     * The full sorted result set; filter passes it to the adapter so the adapter always receives
     * the complete list.
     */
    ArrayList<TrainListModel> data;
    TrainListAdapter mListAdapter;
    TrainConditionModel condition;
    CorpPolicyResponse policyResponse;
    MyLayoutManager myLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.train_list_fragment, container, false);

        ButterKnife.bind(this, view);
        mListView = (RecyclerView) view.findViewById(R.id.list_view);

        myLayoutManager = new MyLayoutManager(this.getActivity().getApplicationContext());
        mListView.setLayoutManager(myLayoutManager);

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                //向上滑动且未到最底部时，通知隐藏底部栏；否则通知显示底部栏
                if ((dy > 0) && (myLayoutManager.getItemCount() - 1 != myLayoutManager.findLastCompletelyVisibleItemPosition()))
                {
                    Bus.getDefault().post("HIDEBOTTONBAR");
                }
                else
                {
                    Bus.getDefault().post("SHOWBOTTONBAR");
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mListAdapter = new TrainListAdapter((TrainListActivity) getActivity());
        mListView.setAdapter(mListAdapter);
        // policyResponse is read only here, so setPolicy must be called before the view is created
        // for the adapter to receive it.
        mListAdapter.setPolicy(policyResponse);
    }

    /**
     * 清除数据
     */
    public void clearData()
    {
        // The guard lets clearData be called before onViewCreated has created the adapter.
        if (mListAdapter != null)
        {
            mListAdapter.clearData();
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动列表到最顶部
     */
    public void scrollToTop()
    {
        mListView.scrollToPosition(0);
    }

    /**
     * Must be called after onViewCreated, because initData uses the adapter directly; a null list
     * becomes an empty one, so the adapter is cleared instead of keeping old rows.
     */
    public void setData(ArrayList<TrainListModel> data)
    {
        if (data != null)
        {
            this.data = data;
        }
        else
        {
            this.data = new ArrayList<>();
        }

        initData();
    }

    private void initData()
    {
        processTrainModel(data);

        if (data != null)
        {
            //排序和展示
            //出发时间早的放前面
            Collections.sort(data, new TrainDepartTimeComparator());

            mListAdapter.clearData();
            mListAdapter.setData(data);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置查询条件
     */
    public void setCondition(TrainConditionModel condition)
    {
        this.condition = condition;
    }

    public void setPolicy(CorpPolicyResponse policy)
    {
        policyResponse = policy;
    }

    /**
     * 按照条件排序
     */
    public void sort(TrainSortEnum sortType)
    {
        // TrainHelper reorders the adapter's rows, then the list scrolls back so the first row of
        // the new order is visible.
        TrainHelper.sort(mListAdapter, sortType);
        scrollToTop();
    }

    /**
     * 过滤列车列表
     */
    @SuppressWarnings("unchecked")
    public void filter(ArrayList selectType, ArrayList depStation, ArrayList arrStation)
    {
        mListAdapter.filter(selectType, depStation, arrStation, data);
    }

    /**
     * 标记每个车次是否有可订的座位，并记录第一个可订的座位
     */
    private void processTrainModel(ArrayList<TrainListModel> trains)
    {
        if (trains != null && trains.size() != 0)
        {
            for (TrainListModel t : trains)
            {
                boolean hasSeat = false;

                for (SeatModel s : t.seats)
                {
                    // 判断是否有可订的座位
                    if (s.seatBookable == 1)
                    {
                        hasSeat = true;
                        t.hasSeatCanBooking = true;
                        t.firstCanBookingSeat = s;
                        break;
                    }
                }

                // 全部不可订
                if (!hasSeat)
                {
                    t.hasSeatCanBooking = false;
                    t.firstCanBookingSeat = null;
                }
            }

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 内存泄露观察
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);

        Bus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
