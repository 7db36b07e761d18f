/*
 * Lets the user pick a city from a list grouped under letter headers, with a side index that jumps
 * to each group. Cities come from the "data" extra, which selects DiDi mode, or else from the
 * database. A non-empty "filterCityData" extra replaces them. initData orders the cities by the
 * letter array and records where each letter's group starts. Picking a city returns it under
 * "model" with TAXI_CITY_LIST and finishes.
 */
package com.quarovio.android.taxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.flight.model.FlightSearchConditionsModel;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.taxi.adapter.TaxiCityAdapter;
import com.quarovio.android.widget.ListIndexView;

import java.io.Serializable;
import java.util.ArrayList;

public class TaxiCityListActivity extends BaseActivity
{
	public static final String TAG = "TaxiCityListActivity";
	/**
	 * Result code returned together with the selected city.
	 */
	public static final int TAXI_CITY_LIST = 10;
	ListIndexView indexView;
	RecyclerView recyclerView;
	ArrayList<TaxiCityModel> sourceData;
	ArrayList<TaxiCityModel> allData;
	ArrayList<Integer> indexPositions;
	ArrayList<String> indexLetters;
	FlightSearchConditionsModel condition;
	boolean isSelectArriveCity;
	/**
	 * Set when the list arrives through the "data" extra; it makes initData group by enNameDiDi
	 * instead of getFirstLetter.
	 */
	boolean isDiDiCityCar = false;

	public void setData(FlightSearchConditionsModel condition, boolean isSelectArriveCity)
	{
		this.condition = condition;
		this.isSelectArriveCity = isSelectArriveCity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_city_list_fragment);
		setUpToolbar();
		getSupportActionBar().setTitle(getString(R.string.taxi_city_title));

		ArrayList<TaxiCityModel> cityCar = getIntent().getParcelableArrayListExtra("data");
		if(cityCar!=null)
		{
			sourceData = getIntent().getParcelableArrayListExtra("data");
			isDiDiCityCar = true;
		}
		else
		{
			DBHelper dbHelper = new DBHelper(this);
			sourceData = new ArrayList<>();
			sourceData.clear();
			sourceData = dbHelper.getTaxiCityData();
		}
		// Only a non-empty filter list replaces the contents of sourceData; a missing or empty one
		// leaves them as they are.
		ArrayList<TaxiCityModel> filterData = (ArrayList<TaxiCityModel>)getIntent().getSerializableExtra("filterCityData");
		if(filterData!=null && filterData.size()!=0)
		{
			sourceData.clear();
			sourceData.addAll(filterData);
		}

		recyclerView = (RecyclerView)findViewById(R.id.recyclerView_view);

		LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
		llm.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(llm);

		indexView = (ListIndexView)findViewById(R.id.index_view);
		indexView.setOnTouchIndexListener(new ListIndexView.OnTouchIndexListener()
			{
				@Override
				public void onTouchIndex(int index)
				{
					// index is a position in indexLetters; indexPositions has the same order and
					// gives the first row of that letter.
					recyclerView.scrollToPosition(indexPositions.get(index));
				}
			});

		// Must run before the adapter and index view are set up, since both use allData and
		// indexLetters.
		initData();

		TaxiCityAdapter cityAdapter = new TaxiCityAdapter(this, allData);
		cityAdapter.setOnSelectedListener(new TaxiCityAdapter.OnSelectedListener()
			{
				@Override
				public void onSelected(TaxiCityModel model)
				{
					//返回数据
					Intent intent = new Intent();
					intent.putExtra("model", (Serializable)model);
					setResult(TAXI_CITY_LIST, intent);
					finish();
				}
			});
		recyclerView.setAdapter(cityAdapter);
		indexView.setIndexLetters(indexLetters);
	}

	/**
	 * The outer loop follows the letter array and the inner loop the source order. Any city whose
	 * key matches no letter is left out. In DiDi mode the whole enNameDiDi value is compared to
	 * the letter, ignoring case. The first match of each letter becomes its header and its row is
	 * recorded. Example: letters A, B and sources [Beijing(B), Anshan(A), Baotou(B)] give allData
	 * [Anshan, Beijing, Baotou], indexPositions [0, 1] and indexLetters [A, B].
	 */
	private void initData()
	{
		allData = new ArrayList<>();
		indexLetters = new ArrayList<>();
		indexPositions = new ArrayList<>();
		if(sourceData!=null)
		{
			String[] letters = getResources().getStringArray(R.array.first_letter);
			for(String letter : letters)
			{
				boolean isContained = false;
				for(TaxiCityModel taxiCityModel : sourceData)
				{
					if(isDiDiCityCar)
					{
						if(taxiCityModel.enNameDiDi.equalsIgnoreCase(letter))
						{
							if(!isContained)
							{
								taxiCityModel.isTitle = true;
								taxiCityModel.title = letter;
								indexPositions.add(allData.size());
								indexLetters.add(letter);
								isContained = true;
							}
							allData.add(taxiCityModel);
						}
					}
					else
					{
						if(taxiCityModel.getFirstLetter().equalsIgnoreCase(letter))
						{
							if(!isContained)
							{
								taxiCityModel.isTitle = true;
								taxiCityModel.title = letter;
								indexPositions.add(allData.size());
								indexLetters.add(letter);
								isContained = true;
							}
							allData.add(taxiCityModel);
						}
					}
				}
			}
		}
	}
}
