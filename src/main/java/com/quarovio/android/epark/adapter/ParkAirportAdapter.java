/*
 * Shows one row per city, each with a title and a vertical list of that city's airports. A tap on
 * an airport is turned into a call to the activity's showTerminalBuilding. Rows are read straight
 * from the CityModel list given to the constructor on every bind and count, so that list must hold
 * the cities in display order. Each airport entry stores its AirportModel as its view tag, and the
 * adapter itself is the one click listener that reads the tag back.
 */
package com.quarovio.android.epark.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.epark.AirportModel;
import com.quarovio.android.business.epark.CityModel;
import com.quarovio.android.epark.activity.ParkingActivity;

import java.util.ArrayList;

public class ParkAirportAdapter extends RecyclerView.Adapter<ParkAirportAdapter.AirportViewHolder> implements View.OnClickListener {
    ArrayList<CityModel> data;
    ParkingActivity activity;

    public ParkAirportAdapter(ParkingActivity activity, ArrayList<CityModel> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public AirportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.park_city_item, parent, false);
        AirportViewHolder viewHolder = new AirportViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AirportViewHolder holder, final int position) {
        final CityModel item = data.get(position);
        holder.mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        // Only the first row can show the fixed label, and only when its model reports a
        // successful location; every other row shows its city name on a newly coloured background.
        if (position == 0 && item.isSucessLocation){
            holder.mTitleText.setText("当前");
        }else{
            // Math.random() is in [0,1), so the cast yields 1 to 0xFFFFFF and negation gives -1 to
            // -0xFFFFFF. As ARGB these run from 0xFFFFFFFF down to 0xFF000001, so the alpha byte
            // is always 0xFF and the colour is opaque; for example a random value of 0 gives 1,
            // then -1, which is white.
            int color = -(int) (Math.random() * 0xFFFFFF + 1);
            // The cast requires the title background to be a GradientDrawable; it is mutated first
            // so colouring it does not affect other rows sharing the same resource.
            GradientDrawable bgShape = (GradientDrawable)holder.mTitleText.getBackground().mutate();
            bgShape.setColor(color);
            holder.mTitleText.setText(item.cityName);
            holder.mTitleText.setVisibility(View.VISIBLE);
        }

        // Holders are recycled, so the airports of the row last bound here must be removed before
        // this city's are added.
        holder.airportList.removeAllViews();
        for (int i = 0; i < item.airports.size(); i++) {
            final AirportModel airport = item.airports.get(i);
            // Inflated without a parent; the layout params are supplied by the addView call below.
            View view = activity.getLayoutInflater().inflate(R.layout.park_airport_item, null);
            TextView mTextView = (TextView) view.findViewById(R.id.airport_text);
            View contentView = view.findViewById(R.id.content_layout);
            mTextView.setText(airport.airportName);
            contentView.setTag(airport);
            contentView.setOnClickListener(this);
            holder.airportList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(final View view) {
        // The handoff runs 200 ms after the click on the view's message queue, and the tag is read
        // at that moment.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                AirportModel airport = (AirportModel)view.getTag();
                activity.showTerminalBuilding(airport);
            }
        }, 200);
    }

    static class AirportViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleText;
        LinearLayout airportList;

        public AirportViewHolder(View itemView) {
            super(itemView);
            mTitleText = (TextView) itemView.findViewById(R.id.title);
            airportList = (LinearLayout) itemView.findViewById(R.id.airport_list);
        }
    }
}
