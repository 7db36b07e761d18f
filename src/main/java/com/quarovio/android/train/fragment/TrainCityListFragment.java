/*
 * Builds and shows the station picker for train searches. onCreate assembles one flat list: an
 * optional history section, a hot-station section, and one section per initial letter.
 * onViewCreated hands that list to TrainCityAdapter and passes the section labels to the side
 * index. Labels in strs and start rows in sectionPositions are appended together, so index i of
 * the side bar scrolls to sectionPositions[i]. setCityData and setIsDepartCity must be called
 * before onCreate, because initData reads both there. filterCityByKeyword searches only the plain
 * station list, not the section rows.
 */
package com.quarovio.android.train.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.CityListActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.train.adapter.TrainCityAdapter;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表页面
 */
public class TrainCityListFragment extends Fragment
{

    public static final String TAG = "TrainCityListFragment";
    //显示城市
    @Bind(R.id.recyclerView_view)
    RecyclerView mRecyclerView;
    //索引
    @Bind(R.id.index_view)
    ListIndexView mIndexView;
    /**
     * 查询搜索图层
     */
    View searchLayout;
    /**
     * 结果
     */
    ListView searchResultList;
    /**
     * 输入框
     */
    EditText mEditText;
    /**
     * 标记该选择城市是出发城市还是到达城市
     */
    boolean isDepartCity;
    /**
     * 查询条件
     */
    TrainConditionModel conditionModel;
    //所有显示的城市，包括热门和历史以及字母分类
    List<TrainCityModel> allData;
    //所有可选择的城市，包括每个字母分类下的城市，但不含热门和历史记录城市
    List<TrainCityModel> data;
    //历史城市
    List<TrainCityModel> history;
    //索引数组 历史，热门，后面为字母
    ArrayList<String> strs;
    //标记各分组在列表中的位置
    ArrayList<Integer> sectionPositions;

    /**
     * Android recreates fragments through this public no-argument constructor.
     */
    public TrainCityListFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The lists are built here, before any view exists, so they are ready when onViewCreated
        // creates the adapter; values passed to the setters after this point are not used.
        initData();
    }

    /**
     * 设置查询条件
     */
    public void setCondition(TrainConditionModel condition)
    {
        conditionModel = condition;
    }

    /**
     * The flag chooses which side's history RealmHelper returns, and it is also passed to
     * TrainCityAdapter.
     */
    public void setIsDepartCity(boolean isBeijingCity)
    {
        isDepartCity = isBeijingCity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);

        ButterKnife.bind(this, view);

        //初始化RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        LinearLayoutManager llm = new LinearLayoutManager(this.getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);
        //初始化索引
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener()
        {
            @Override
            public void onTouchIndex(int index)
            {
                // The index view reports the touched label's position in strs, and the same index
                // in sectionPositions gives that section's first row. Example: 2 history entries
                // and 5 hot stations give strs [history, hot, A, ...] and positions [0, 2, 7,
                // ...].
                mRecyclerView.scrollToPosition(sectionPositions.get(index));
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        CityListActivity activity = (CityListActivity) getActivity();

        TrainCityAdapter trainCityAdapter = new TrainCityAdapter(activity, isDepartCity, allData);

        mRecyclerView.setAdapter(trainCityAdapter);
        trainCityAdapter.notifyDataSetChanged();
        mIndexView.setIndexLetters(strs);

    }

    public void hideInput()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSearchView()
    {
        searchLayout.setVisibility(View.VISIBLE);
    }

    public void hideSearchView()
    {
        hideInput();
        searchResultList.setVisibility(View.GONE);
        mEditText.setText("");
    }

    public void setCityData(List<TrainCityModel> data)
    {
        this.data = data;
    }

    private void initData()
    {
        // Runs only when setCityData supplied a non-null list; that list acts only as the switch,
        // because data is then replaced by every station from DBHelper.
        if (data != null)
        {
            //所有显示的城市，包括热门和历史以及字母分类
            allData = new ArrayList<TrainCityModel>();
            strs = new ArrayList<String>();
            sectionPositions = new ArrayList<>();


            DBHelper dbHelper = new DBHelper(getActivity());
            RealmHelper realmHelper = new RealmHelper(getActivity());
            data = dbHelper.getAllTrainStations();
            // History is fetched for the departure or arrival side, as chosen by isDepartCity.
            history = realmHelper.getTrainCityHistory(isDepartCity);
            //增加历史记录
            if (history.size() > 0)
            {
                // Only the first history entry carries the heading, so history forms one titled
                // block that always starts at row 0.
                TrainCityModel city = history.get(0);

                city.isTitle = true;
                city.title = getString(R.string.history);

                strs.add(getString(R.string.history));
                allData.addAll(history);
                sectionPositions.add(0);
            }

            //增加热门城市
            ArrayList<TrainCityModel> hotCities = getHotCities();
            // get(0) needs at least one station flagged isHot; the hot section starts right after
            // the history rows, or at row 0 when there is no history.
            TrainCityModel city = hotCities.get(0);
            city.title = getString(R.string.hot);
            city.isTitle = true;

            sectionPositions.add(allData.size());
            strs.add(getString(R.string.hot));
            allData.addAll(hotCities);

            // Sections follow the order of the first_letter resource, and each pass scans all
            // stations, so stations within a letter keep their data order; a station whose
            // firstChar matches no entry is never listed.
            String[] firstLetters = getResources().getStringArray(R.array.first_letter);
            for (String letter : firstLetters)
            {

                boolean hasSetTitle = false;

                for (TrainCityModel cm : data)
                {
                    if (cm.firstChar.equalsIgnoreCase(letter))
                    {
                        // Only the first match for a letter becomes the heading row, and its
                        // position is recorded before it is added, so the recorded number is that
                        // row's own index in allData. A letter with no stations adds neither a
                        // label nor a position, which keeps strs and sectionPositions aligned.
                        if (!hasSetTitle)
                        {
                            hasSetTitle = true;
                            cm.isTitle = true;
                            cm.title = letter;
                            sectionPositions.add(allData.size());
                            strs.add(letter);
                        }
                        allData.add(cm);
                    }
                }
            }

        }
    }

    /**
     * 获取热门城市列表
     */
    private ArrayList<TrainCityModel> getHotCities()
    {
        ArrayList<TrainCityModel> hotCities = new ArrayList<>();
        for (TrainCityModel city : data)
        {
            if (city.isHot)
            {
                // The hot section gets copies because the same station also appears under its
                // letter; setting isTitle on a shared object would turn that letter-section row
                // into a heading too. Only name, siteSpell and siteName are copied.
                TrainCityModel cityClone = new TrainCityModel();
                cityClone.name = city.name;
                cityClone.siteSpell = city.siteSpell;
                cityClone.siteName = city.siteName;
                cityClone.isHot = true;
                cityClone.isTitle = false;
                hotCities.add(cityClone);
            }
        }

        return hotCities;
    }

    /**
     * 过滤
     *
     * @param keyword 关键字
     */
    public ArrayList<Object> filterCityByKeyword(String keyword)
    {
        ArrayList<Object> objects = new ArrayList<>();
        // A null keyword throws here.
        keyword = keyword.toLowerCase();
        for (TrainCityModel city : data)
        {
            // Case-insensitive prefix match on the spelling or the station name. An empty keyword
            // matches every station, and results keep data order. Hot copies are never included,
            // because they are not in data.
            if (city.siteSpell.toLowerCase().startsWith(keyword) ||
                    city.siteName.toLowerCase().startsWith(keyword))
            {
                objects.add(city);
            }
        }

        return objects;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 内存泄露观察
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Runs the binder's unbind, which sets mRecyclerView and mIndexView to null.
        ButterKnife.unbind(this);
    }
}
