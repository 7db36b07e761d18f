/*
 * Builds the hotel city list with sections for history, hot cities and each first letter, plus a
 * side index that jumps to a section. setCityData must run before onCreate, because initData
 * builds allData, indexLetters and indexPositions there. The view then hands allData to
 * HotelCityAdapter and the letters to ListIndexView. A touch on the index looks up the section
 * start in indexPositions.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.hotel.adapter.HotelCityAdapter;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;

/**
 * 酒店城市列表：历史、热门，然后按首字母分组，右侧是字母索引
 */
public class HotelCityListFragment extends Fragment {
    public static final String TAG = "HotelCityListFragment";

    private ArrayList<HotelCityModel> sourceData;
    private ArrayList<HotelCityModel> allData;
    private ArrayList<String> indexLetters;
    /** 每个分组第一行在列表中的位置，与 indexLetters 一一对应 */
    private ArrayList<Integer> indexPositions;
    private RecyclerView mRecyclerView;
    private ListIndexView mIndexView;

    public void setCityData(ArrayList<HotelCityModel> data) {
        sourceData = data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);
        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int index) {
                // The index reports a position in indexLetters. That position lines up with
                // indexPositions because addSection appends to both together.
                mRecyclerView.scrollToPosition(indexPositions.get(index));
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a CityListActivity, since the adapter takes it as that type.
        mRecyclerView.setAdapter(new HotelCityAdapter((CityListActivity) getActivity(), allData));
        mIndexView.setIndexLetters(indexLetters);
    }

    /**
     * Skips empty sections, so no index entry appears without cities. Marks the first city as the
     * title row and records where it lands. For example, 3 history cities and 5 hot cities place
     * the hot section at 3 and the first letter section at 8.
     */
    private void addSection(String title, ArrayList<HotelCityModel> cities) {
        if (cities.isEmpty()) {
            return;
        }
        HotelCityModel first = cities.get(0);
        first.isTitle = true;
        first.title = title;
        indexLetters.add(title);
        indexPositions.add(allData.size());
        allData.addAll(cities);
    }

    private void initData() {
        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();
        // Without source data, all three lists stay empty.
        if (sourceData == null) {
            return;
        }
        addSection(getString(R.string.history), new RealmHelper(getActivity()).getHotelCityHistory());
        // 热门城市用副本，标题标记不落到字母分组里的同一城市上
        ArrayList<HotelCityModel> hotCities = new ArrayList<>();
        for (HotelCityModel city : sourceData) {
            if (city.isHot) {
                HotelCityModel copy = new HotelCityModel();
                copy.id = city.id;
                copy.name = city.name;
                copy.spelling = city.spelling;
                copy.isHot = true;
                hotCities.add(copy);
            }
        }
        addSection(getString(R.string.hot), hotCities);
        // Letters follow the order of the first_letter array and are compared without case to each
        // city's firstLetter. A city whose letter is not in the array appears in no letter
        // section. These cities are the sourceData objects themselves, so title flags land on
        // them.
        for (String letter : getResources().getStringArray(R.array.first_letter)) {
            ArrayList<HotelCityModel> cities = new ArrayList<>();
            for (HotelCityModel city : sourceData) {
                if (letter.equalsIgnoreCase(city.firstLetter)) {
                    cities.add(city);
                }
            }
            addSection(letter, cities);
        }
    }

    /**
     * 按中文名或拼音的开头匹配，不分大小写
     */
    public ArrayList<Object> filterCityByKeyword(String keyword) {
        ArrayList<Object> result = new ArrayList<>();
        String s = keyword.toLowerCase();
        for (HotelCityModel city : sourceData) {
            // The name is compared exactly as typed, and only the spelling is lower-cased; for
            // example, "sh" matches a spelling starting "Sh". A null spelling leaves only the name
            // check.
            if (city.name.startsWith(keyword) || (city.spelling != null && city.spelling.toLowerCase().startsWith(s))) {
                result.add(city);
            }
        }
        return result;
    }
}
