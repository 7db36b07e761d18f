/*
 * Lists flight cities, some rows carrying a section title, and saves the tapped city through
 * CityListActivity. onBindViewHolder stores each FlightCityModel as the tag of its text view. The
 * shared onClick reads that tag back and passes it to saveData 200 ms later.
 */
package com.quarovio.android.flight.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightCityModel;

import java.util.ArrayList;

public class FlightCityAdapter extends RecyclerView.Adapter<FlightCityAdapter.CityViewHolder> implements View.OnClickListener {
    private CityListActivity activity;
    private ArrayList<FlightCityModel> allData;

    public FlightCityAdapter(CityListActivity activity, ArrayList<FlightCityModel> allData) {
        this.activity = activity;
        this.allData = allData;
    }

    /**
     * One listener instance serves all rows; the model comes from the clicked view's tag, so it is
     * whatever the latest bind of that row stored.
     */
    @Override
    public void onClick(final View view) {
        //save data
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.saveData(view.getTag());
            }
        }, 200);
    }

    @Override
    public int getItemCount() {
        return allData.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        FlightCityModel model = allData.get(position);
        holder.mTextView.setText(model.name);
        holder.mTextView.setTag(model);
        if (model.isTitle) {
            // Picks an int n from 1 to 0xFFFFFF; negating it gives an opaque colour, since -n
            // equals 0xFF000000 plus (0x1000000 - n). For n = 1 this is 0xFFFFFFFF, white, and for
            // n = 0xFFFFFF it is 0xFF000001. A new colour is drawn on every bind.
            int random = (int) ((0xFFFFFF - 1 + 1) * Math.random() + 1);
            random = -random;
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground();
            bgShape.setColor(random);
            holder.mTitleText.setText(model.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space in the row, so plain rows line up
            // with titled ones.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Title rows and plain rows get separate view types, so the recycler only reuses a holder
        // for the same kind of row, even though onCreateViewHolder builds both the same way.
        return allData.get(position).isTitle ? 0 : 1;
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        TextView mTitleText;

        private CityViewHolder(View contentView) {
            super(contentView);
            mTextView = (TextView) contentView.findViewById(R.id.text);
            mTitleText = (TextView) contentView.findViewById(R.id.title);
        }
    }


}
