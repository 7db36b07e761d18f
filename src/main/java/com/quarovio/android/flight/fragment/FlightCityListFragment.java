/*
 * Builds and shows a sectioned list of flight cities with a side index. initData runs from
 * onCreate and flattens three kinds of section into allData: a history section, a hot-city section
 * and one section per first letter. It marks the first model of each section as a title, and it
 * records each section's label in indexLetters and its start in indexPositions at the same index.
 * onViewCreated then hands allData to the adapter and the labels to the index view. Because
 * initData reads isSelectArriveCity, isFlightDynamic and sourceData, setData, setFromWhere and
 * setCityData must be called before onCreate.
 */
package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.CityListActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.flight.adapter.FlightCityAdapter;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;

public class FlightCityListFragment extends Fragment {
    public static final String TAG = "FlightCityListFragment";

    FlightSearchConditionsModel condition;
    ArrayList<FlightCityModel> sourceData;
    ArrayList<FlightCityModel> allData;
    ArrayList<String> indexLetters;//首字母集合

    boolean isSelectArriveCity;
    /**
     * When true, initData drops the history and loads cities from dbHelper.getFlightDynamicAirLine
     * in place of the setCityData list, and getHotCities applies its Shanghai rules.
     */
    boolean isFlightDynamic=false;

    /**
     * Parallel to indexLetters: entry i is the allData position where the section labelled
     * indexLetters.get(i) starts.
     */
    ArrayList<Integer> indexPositions;//记录每个首字母开头对应的position

    RecyclerView mRecyclerView;

    ListIndexView mIndexView;//索引视图



    public void setData(FlightSearchConditionsModel condition, boolean isSelectArriveCity) {
        this.condition = condition;
        this.isSelectArriveCity=isSelectArriveCity;
    }


    public void setSelectArriveCity(boolean isSelectArriveCity){
        this.isSelectArriveCity=isSelectArriveCity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_city_list_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_view);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(llm);

        mIndexView = (ListIndexView) view.findViewById(R.id.index_view);

        mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
            @Override
            public void onTouchIndex(int linePosition) {

                // linePosition is the index of the touched label, so it picks the matching start;
                // touching the third label scrolls to indexPositions.get(2).
                mRecyclerView.scrollToPosition(indexPositions.get(linePosition));
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists are built here, before any view exists, so onViewCreated can bind them;
        // setters called after this do not change the shown list.
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CityListActivity activity = (CityListActivity) getActivity();
        FlightCityAdapter adapter = new FlightCityAdapter(activity, allData);
        mRecyclerView.setAdapter(adapter);
        mIndexView.setIndexLetters(indexLetters);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LeakCanary's watcher reports if this fragment stays reachable after being destroyed.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }

    public void setCityData(ArrayList<FlightCityModel> data) {
        sourceData = data;
    }

    private void initData() {

        allData = new ArrayList<>();
        indexLetters = new ArrayList<>();
        indexPositions = new ArrayList<>();

        DBHelper dbHelper=new DBHelper(getActivity());
        RealmHelper realmHelper=new RealmHelper(getActivity());

      // Arrival selection shows the return-city history, departure selection the depart-city
      // history.
      ArrayList<FlightCityModel>  cityHistory = isSelectArriveCity ? realmHelper.getFlightBackCityHistory() : realmHelper.getFlightDepartCityHistory();

        if (isFlightDynamic==true){
            cityHistory=new ArrayList<>();
            sourceData=dbHelper.getFlightDynamicAirLine();
        }

        // With no source list, allData, indexLetters and indexPositions all stay empty.
        if (sourceData != null) {
            //历史
            if (cityHistory.size() > 0) {
                FlightCityModel city=cityHistory.get(0);
                city.isTitle=true;
                city.title=getString(R.string.history);
                indexLetters.add(getString(R.string.history));

                allData.addAll(cityHistory);
                // History always starts at position 0; with 3 history cities the hot section then
                // starts at 3.
                indexPositions.add(0);
            }

            //热门城市
            ArrayList<FlightCityModel> hotCities = getHotCities(sourceData);

            // getHotCities returns copies, so this title flag does not touch the models in
            // sourceData; with 5 hot cities after 3 history ones, the first letter section starts
            // at 8.
            FlightCityModel city=hotCities.get(0);
            city.title=getString(R.string.hot);
            city.isTitle=true;
            indexPositions.add(allData.size());

            indexLetters.add(getString(R.string.hot));
            allData.addAll(hotCities);
            //城市

            String[] firstLetters = getResources().getStringArray(R.array.first_letter);

            // Sections follow the order of the resource array, matching is case-insensitive, and
            // cities whose first letter matches no entry are left out of allData.
            for (String id : firstLetters) {
                boolean hasSetTitle = false;
                for (FlightCityModel cityModel : sourceData) {
                    if (cityModel.getFirstLetter().equalsIgnoreCase(id)) {

                        // The first matching city in sourceData order becomes the section's title.
                        if (!hasSetTitle) {
                            indexPositions.add(allData.size());
                            indexLetters.add(id);

                            cityModel.isTitle=true;
                            cityModel.title=id;
                            hasSetTitle = true;
                        }
                        // "上海" is kept out of the lettered sections.
                        if(!cityModel.name.equals("上海")){
                            allData.add(cityModel);
                        }


                    }

                }
            }


        }


    }

    /**
     * Returns fresh copies carrying only name, code and enName, with isHot true and isTitle false.
     * In dynamic mode plain "上海" is skipped, and entries named "上海(浦东)" or "上海(虹桥)" are added even
     * if not flagged hot.
     */
    private ArrayList<FlightCityModel> getHotCities(ArrayList<FlightCityModel> data) {
        ArrayList<FlightCityModel> hotCities = new ArrayList<>();

        if(isFlightDynamic==true){
            for (FlightCityModel city : data) {
                if (city.isHot==true&&!city.name.equals("上海")) {
                    FlightCityModel model=new FlightCityModel();
                    model.name=city.name;
                    model.code=city.code;
                    model.enName=city.enName;
                    model.isHot=true;
                    model.isTitle=false;

                    hotCities.add(model);
                }
                //航班动态中上海有两个选择：浦东 虹桥
                if(city.name.equals("上海(浦东)")||city.name.equals("上海(虹桥)")){
                    FlightCityModel model=new FlightCityModel();
                    model.name=city.name;
                    model.code=city.code;
                    model.enName=city.enName;
                    model.isHot=true;
                    model.isTitle=false;

                    hotCities.add(model);
                }
            }
        }else {
            for (FlightCityModel city : data) {
                if (city.isHot==true) {
                    FlightCityModel model=new FlightCityModel();
                    model.name=city.name;
                    model.code=city.code;
                    model.enName=city.enName;
                    model.isHot=true;
                    model.isTitle=false;
                    hotCities.add(model);
                }
            }
        }


        return hotCities;
    }


    /**
     * Searches sourceData, not allData, so no section copies appear. The keyword is lowercased. It
     * must be a prefix of the name as written, a case-insensitive prefix of enName, or a
     * case-insensitive substring of code; for example "sh" matches a city whose code contains
     * "SH".
     */
    public ArrayList<Object> filterCityByKeyword(String keyword){
        ArrayList<Object> data=new ArrayList<>();
        String s=keyword.toLowerCase();
        for (FlightCityModel cityModel :sourceData) {
            if(cityModel.name.startsWith(s)||cityModel.enName.toLowerCase().startsWith(s)||cityModel.code.toLowerCase().contains(s)){
                data.add(cityModel);
            }
        }
        return data;
    }

    public  void setFromWhere(boolean fromWhere){
        isFlightDynamic=fromWhere;
    }

}
