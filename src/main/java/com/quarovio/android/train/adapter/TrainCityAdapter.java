/*
 * Shows train cities in a RecyclerView and hands the tapped city back to the hosting
 * CityListActivity. Each row shows the city's spelled or native name depending on the app
 * language. Rows flagged as titles also show a section label on a randomly colored badge. The
 * TrainCityModel is stored as the text view's tag at bind time and read back in onClick, so a
 * click can only resolve a city once its row has been bound.
 */
package com.quarovio.android.train.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.CityListActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.helper.CommonHelper;

import java.util.List;

public class TrainCityAdapter extends RecyclerView.Adapter<TrainCityAdapter.CityViewHolder> implements
        View.OnClickListener {

    private List<TrainCityModel> data;
    private CityListActivity activity;

    public TrainCityAdapter(CityListActivity activity, boolean isDepartCity, List<TrainCityModel> oDepartCityData) {
        this.activity = activity;
        data = oDepartCityData;

    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every holder inflates header_item whatever its view type, and this one adapter instance
        // is the click listener for each row's text.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        TrainCityModel item = data.get(position);
        if (CommonHelper.isEnlishLanuage(activity)) {
            holder.mTextView.setText(item.siteSpell);
        } else {
            holder.mTextView.setText(item.siteName);
        }
        holder.mTextView.setTag(item);
        if (item.isTitle) {
            // Math.random() is in [0,1), so the value falls in (-0x1000000, -1] and, as an int,
            // always has alpha 0xFF: r = 0 gives -1, which is opaque white.
            int color = (int) -(1 + Math.random() * 0xFFFFFF);
            // mutate() gives this view its own drawable state, so recoloring does not spread to
            // other badges that share the same background.
            GradientDrawable bgShape = (GradientDrawable) holder.mTitleText.getBackground().mutate();
            bgShape.setColor(color);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(final View view) {
        // The tag is read when the runnable runs, 200 ms after the tap.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.saveData(view.getTag());
            }
        }, 200);

    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).isTitle ? 0 : 1;
    }

    public int getCount() {
        return data.size();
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
