/*
 * Shows a list of TaxiCityModel rows in a RecyclerView, binding each row from data by position.
 * Rows flagged isTitle also show a heading badge with a random background color. The adapter
 * itself is the click listener for every row's text view. The tapped item is carried in the view's
 * tag and handed to the OnSelectedListener after a short delay.
 */
package com.quarovio.android.taxi.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

/**
 * 网约车城市列表：每行一个城市，每个字母的第一个城市显示字母标题；点击后把城市交给 OnSelectedListener
 */
public class TaxiCityAdapter extends RecyclerView.Adapter<TaxiCityAdapter.CityViewHolder> implements View.OnClickListener {
    /**
     * The list is kept as passed in, not copied, so changes to it appear only after the caller
     * notifies the adapter.
     */
    private ArrayList<TaxiCityModel> data;
    private Activity activity;
    private OnSelectedListener onSelectedListener;

    public TaxiCityAdapter(Activity activity, ArrayList<TaxiCityModel> list) {
        this.activity = activity;
        this.data = list;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.header_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(view);
        // One listener is set per holder when it is created. The item is found through the tag
        // written on each bind, so a recycled view always reports the item it currently shows.
        viewHolder.mTextView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        TaxiCityModel item = data.get(position);
        holder.mTextView.setText(item.name);
        holder.mTextView.setTag(item);
        if (item.isTitle) {
            // Negating 1 plus a value below 0xFFFFFF gives an int from -16777216 to -1, that is
            // 0xFF000000 to 0xFFFFFFFF, so alpha is always fully opaque. For example, a random 0.5
            // gives -8388608, which is 0xFF800000. mutate() keeps the new color off the drawable
            // state shared with other rows, and a fresh color is drawn on every bind.
            int color = (int) -(1 + Math.random() * 0xFFFFFF);
            ((GradientDrawable) holder.mTitleText.getBackground().mutate()).setColor(color);
            holder.mTitleText.setText(item.title);
            holder.mTitleText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the heading's space, so titled and untitled rows
            // line up.
            holder.mTitleText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(final View view) {
        // The listener runs 200 ms later on the view's message queue and reads the tag at that
        // moment. With no listener set, the tap does nothing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected((TaxiCityModel) view.getTag());
                }
            }
        }, 200);
    }

    public interface OnSelectedListener {
        void onSelected(TaxiCityModel model);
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
