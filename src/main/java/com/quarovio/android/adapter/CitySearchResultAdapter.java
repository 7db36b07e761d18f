/*
 * Lists city search hits in a RecyclerView, one text row per hit inflated from hotel_city_item,
 * and hands the tapped city back to the owning CityListActivity. setResult copies the hits and
 * fixes one type for all of them. onBindViewHolder then casts every item by that type and builds
 * its label. The list is untyped, so callers must pass objects that match the type they give;
 * otherwise the cast fails when the row binds.
 */
package com.quarovio.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

/**
 * Search results of the city picker. The result type is 0 for flight cities, 11 for hotel cities
 * and 2 for train stations; tapping a row hands the city to CityListActivity.saveData.
 */
public class CitySearchResultAdapter extends RecyclerView.Adapter<CitySearchResultAdapter.ViewHolder> {
    private final CityListActivity activity;
    /**
     * The adapter owns this copy, so later changes to the caller's list don't reach the rows.
     */
    private final ArrayList<Object> result = new ArrayList<>();
    /**
     * One type applies to every row, and it stays 0 until setResult runs.
     */
    private int type;

    public CitySearchResultAdapter(CityListActivity activity) {
        this.activity = activity;
    }

    public void setResult(ArrayList<Object> result, int type) {
        this.result.clear();
        this.result.addAll(result);
        this.type = type;
    }

    public void clear() {
        result.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hotel_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Object city = result.get(position);
        String name;
        if (type == 0) {
            FlightCityModel flightCity = (FlightCityModel) city;
            // Flight rows join the name and the code with a single space.
            name = flightCity.name + " " + flightCity.code;
        } else if (type == 11) {
            name = ((HotelCityModel) city).name;
        } else {
            // Every type other than 0 and 11 lands here, so the item must be a TrainCityModel and
            // only its siteName is shown.
            name = ((TrainCityModel) city).siteName;
        }
        holder.text.setText(name);
        // The listener is set on every bind because a recycled holder would otherwise keep the
        // previous city.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.saveData(city);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
