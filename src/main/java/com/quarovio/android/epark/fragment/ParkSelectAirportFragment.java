/*
 * Shows an airport chooser: in PARKING mode a city list grouped by first letter with a side letter
 * index, otherwise a column of terminal rows for one airport. The host calls setAirportData before
 * the view is built, since initData reads cityLists and the lifecycle methods branch on type.
 * initData flattens the cities into allData with parallel strs labels and sectionPositions, which
 * the index uses to scroll. addTerminalBuildingLayout fills the terminal rows, and tapping one
 * reports the airport and terminal through OnConfirmedListener.
 */
package com.quarovio.android.epark.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.AirportModel;
import com.quarovio.android.business.epark.CityModel;
import com.quarovio.android.business.epark.TerminalsModel;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.epark.activity.PickCarActivity;
import com.quarovio.android.epark.adapter.ParkAirportAdapter;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.ListIndexView;

import java.util.ArrayList;

public class ParkSelectAirportFragment extends BaseFragment {
        public static final String TAG = "ParkSelectAirportFragment";
        @Bind(R.id.airport_recycle)
        RecyclerView mRecyclerView;
        @Bind(R.id.airport_index)
        ListIndexView mIndexView;
        @Bind(R.id.terminal_building_layout)
        LinearLayout terminalBuildingLayout;
        @Bind(R.id.airport_view)
        TextView airportText;
        @Bind(R.id.building_view)
        TextView buildingText;
        /**
         * Index labels, one per section, in the same order as sectionPositions.
         */
        ArrayList<String> strs;
        /**
         * Adapter position where each section in strs starts.
         */
        ArrayList<Integer> sectionPositions;
        ArrayList<CityModel> cityLists;
        ArrayList<CityModel> allData;
        CityModel currentCity;
        int type;
        public static final int PARKING = 1;
        public static final int PICK = 2;
        /**
         * Set by addTerminalBuildingLayout; while it is null showBuildingLayout refuses to switch
         * to terminals.
         */
        AirportModel selectAirportModel;
        OnConfirmedListener mOnConfirmedListener;
        public interface OnConfirmedListener{
            void onConfirmed(AirportModel airportModel,TerminalsModel terminal);
        }

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view=  inflater.inflate(R.layout.parking_select_airport_layout, container, false);
            ButterKnife.bind(this,view);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
            llm.setSmoothScrollbarEnabled(true);
            mRecyclerView.setLayoutManager(llm);
            mIndexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener() {
                @Override public void onTouchIndex(int index) {
                    // Touched index i scrolls to sectionPositions.get(i): with sections current,
                    // A, B at 0, 1, 3, touching B scrolls to position 3.
                    mRecyclerView.scrollToPosition(sectionPositions.get(index));
                }
            });
            // initData must run before onViewCreated, which builds the adapter from allData and
            // the index from strs.
            initData();
            if(type==PARKING){
                mRecyclerView.setVisibility(View.VISIBLE);
                mIndexView.setVisibility(View.VISIBLE);
                terminalBuildingLayout.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.GONE);
                mIndexView.setVisibility(View.GONE);
                terminalBuildingLayout.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Paired with the unregister call in onDestroy.
            Bus.getDefault().register(this);
            if(type==PARKING){
                // The host must be a ParkingActivity in PARKING mode and a PickCarActivity
                // otherwise; the cast fails on any other activity.
                ParkingActivity activity=(ParkingActivity)getActivity();
                ParkAirportAdapter airportAdapter=new ParkAirportAdapter(activity,allData);
                mRecyclerView.setAdapter(airportAdapter);
                airportAdapter.notifyDataSetChanged();
                mIndexView.setIndexLetters(strs);
            }else{
                PickCarActivity pickCarActivity=(PickCarActivity)getActivity();
                pickCarActivity.showTerminalBuilding(null);
            }
        }

        @Override public void onDestroy() {
            super.onDestroy();
            Bus.getDefault().unregister(this);
            // LeakCanary reports the fragment if it is still reachable after being destroyed.
            RefWatcher refWatcher= MiutripApplication.getRefWatcher(getActivity());
            refWatcher.watch(this);
        }

        @OnClick(R.id.airport_view)
        public void showAirportLayout(){
            // In pick mode the airport cannot be changed, so tapping it only shows a toast and the
            // terminal layout stays.
            if(type==PICK){
               ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"只能修改航站楼，机场与泊车机场一致，不能修改");
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                mIndexView.setVisibility(View.VISIBLE);
                terminalBuildingLayout.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.building_view)
        public void showBuildingLayout(){
            // Terminals can only be shown once an airport has been passed to
            // addTerminalBuildingLayout.
            if(selectAirportModel==null){
                ViewHelper.showToast(getActivity().getWindow().getDecorView().findViewById(android.R.id.content),"请选择机场");
            }else{
                mRecyclerView.setVisibility(View.GONE);
                mIndexView.setVisibility(View.GONE);
                terminalBuildingLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Keeps the given references as they are; must be called before the view is created.
         */
        public void setAirportData(ArrayList<CityModel> cityList,CityModel currentCity,int type){
            this.cityLists=cityList;
            this.currentCity=currentCity;
            this.type=type;
        }

        public void initData() {
            // All three lists are rebuilt from scratch, so repeated calls do not duplicate
            // entries.
            allData = new ArrayList<>();
            strs = new ArrayList<>();
            sectionPositions = new ArrayList<>();
            if (currentCity != null && !StringUtils.isEmpty(currentCity.cityName)) {
                // A current city with a name forms its own first section at position 0, and the
                // passed-in model itself is flagged.
                strs.add(getString(R.string.current_city));
                currentCity.isSucessLocation=true;
                allData.add(currentCity);
                sectionPositions.add(0);
            }
            String[] firstLetters = getResources().getStringArray(R.array.first_letter);
            // Each letter in resource order scans every city, so groups follow letter order and
            // keep input order inside; a city whose first letter matches no entry is left out.
            // With a current city and cities whose initials are A, B, A, allData is current, A1,
            // A2, B1 and sectionPositions is 0, 1, 3.
            for (String letter : firstLetters) {
                boolean hasSetTitle = false;
                for (int i=0;i<cityLists.size();i++) {
                    CityModel cityModel=cityLists.get(i);
                    String firstLetter = StringUtils.getNameFirstLetter(cityModel.cityName);
                    // The name's first-letter string must be non-empty, since its first character
                    // is taken; case is ignored.
                    if (firstLetter.substring(0, 1).equalsIgnoreCase(letter)) {
                        if (!hasSetTitle) {
                          // Taken before the city is added, so the section points at that group's
                          // first city.
                          sectionPositions.add(allData.size());
                          strs.add(letter);
                          hasSetTitle=true;
                        }
                        allData.add(cityModel);
                    }
                }
            }
        }

        /**
         * Switches to the terminal view, shows the airport's name and replaces any earlier rows
         * with one row per terminal; an airport with no terminals leaves the layout empty.
         */
        public void addTerminalBuildingLayout( final AirportModel airportModel){
            this.selectAirportModel=airportModel;
            mRecyclerView.setVisibility(View.GONE);
            mIndexView.setVisibility(View.GONE);
            terminalBuildingLayout.setVisibility(View.VISIBLE);
            airportText.setText(airportModel.airportName);
            terminalBuildingLayout.removeAllViews();

            for(int i=0;i<airportModel.terminals.size();i++){
                 final TerminalsModel terminal=airportModel.terminals.get(i);
                 View view= getActivity().getLayoutInflater().inflate(R.layout.park_airport_item,null);
                 TextView mTextView=(TextView)view.findViewById(R.id.airport_text);
                 TextView chargeMessageText=(TextView)view.findViewById(R.id.charge_message);
                 View buildLine=view.findViewById(R.id.build_line);
                 buildLine.setVisibility(View.VISIBLE);
                 View contentView=view.findViewById(R.id.content_layout);
                 contentView.setBackgroundColor(getResources().getColor(R.color.white));
                 mTextView.setText(terminal.terminalName);

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        buildingText.setText(terminal.terminalName);
                        // The listener runs 200 ms after the tap, once buildingText shows the
                        // chosen terminal; if no listener is set by then, nothing is reported.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(mOnConfirmedListener!=null){
                                    mOnConfirmedListener.onConfirmed(airportModel,terminal);
                                }
                            }
                        },200);
                    }
                });

                 // Only the last row hides its separator and shows the airport's charge message;
                 // with one terminal that single row does both.
                 if(i==airportModel.terminals.size()-1){
                     buildLine.setVisibility(View.GONE);
                     chargeMessageText.setVisibility(View.VISIBLE);
                     chargeMessageText.setText("收费标准:"+airportModel.chargeMessage);
                 }else{
                     buildLine.setVisibility(View.VISIBLE);
                     chargeMessageText.setVisibility(View.GONE);
                 }
                 terminalBuildingLayout.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }

        /**
         * A later call replaces the listener, and null stops confirmations.
         */
        public void setOnConfirmedListener(OnConfirmedListener listener){
               this.mOnConfirmedListener=listener;
        }
}
