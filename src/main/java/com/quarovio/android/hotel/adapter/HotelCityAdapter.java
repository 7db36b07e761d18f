/*
 * Shows cities in a RecyclerView for CityListActivity, one name per row. When
 * CommonHelper.isEnlishLanuage reports true the row shows the model's spelling, otherwise its
 * name. Rows flagged isTitle also show a section title on a background of random colour. Each
 * row's model is stored as the tag of its name view, and one shared click handler passes that tag
 * to activity.saveData after a short delay.
 */
package com.quarovio.android.hotel.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.hotel.model.HotelCityModel;

import java.util.ArrayList;

public class HotelCityAdapter extends RecyclerView.Adapter<HotelCityAdapter.CityViewHolder> implements View.OnClickListener {
    private ArrayList<HotelCityModel> data;

    CityListActivity activity;

    public HotelCityAdapter(CityListActivity activity, ArrayList<HotelCityModel> list) {
        this.activity = activity;
        this.data = list;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);

        // One listener serves every row; it identifies the city through the tag set in
        // onBindViewHolder.
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final CityViewHolder holder, int position) {
        HotelCityModel item = data.get(position);
        if (CommonHelper.isEnlishLanuage(activity)) {
            holder.mTextView.setText(item.spelling);
        } else {
            holder.mTextView.setText(item.name);
        }
        // The tag is reset on each bind, so a recycled view always reports the city it currently
        // shows.
        holder.mTextView.setTag(item);
        if (item.isTitle) {
            // Math.random() * 0xFFFFFF + 1 truncates to 1..16777215, and negation gives
            // -16777215..-1, which as ARGB is 0xFF000001..0xFFFFFFFF, always fully opaque. A new
            // colour is picked on every bind.
            int random = -(int) ((Math.random()) * 0xFFFFFF + 1);
            // The title background drawable is mutated first, so this colour shows on this title
            // only.
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground().mutate();
            bgShape.setColor(random);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so plain rows keep the same
            // layout as title rows.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(final View view) {
        // The tag is read when the runnable runs 200 ms later, not at tap time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.saveData(view.getTag());
            }
        }, 200);
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;
        TextView mTitleText;

        public CityViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mTitleText = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
