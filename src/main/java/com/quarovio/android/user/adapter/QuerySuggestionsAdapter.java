/*
 * Shows search suggestions from a list of GetBusinessAndDistinctList items in a RecyclerView. Each
 * item is shown either by its hotel name with a city icon, or by its own name with a marker icon.
 * addAll, clearData and getData all work on the same list, and none of them notify the
 * RecyclerView. A tap on a row sends that row's item to the OnEditDoneListener, if one is set.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.R;
import com.quarovio.android.business.comm.GetBusinessAndDistinctList;

import java.util.ArrayList;

public class QuerySuggestionsAdapter extends RecyclerView.Adapter<QuerySuggestionsAdapter.ViewHolder> {

    ArrayList<GetBusinessAndDistinctList> data;
    Context context;
    OnEditDoneListener onEditDoneListener;

    public QuerySuggestionsAdapter(Context context) {
        // Created here, so the list is never null and getItemCount, addAll and clearData work
        // before any data arrives.
        data = new ArrayList<>();
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root's layout_ attributes are not applied.
        View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_search_list_item, null);
        ViewHolder viewHelper = new ViewHolder(convertView);
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        GetBusinessAndDistinctList model = data.get(i);
        // An item with a hotel shows the hotel's name; any other item shows its own name.
        if (model.hotel != null) {
            holder.mTextView1.setText(model.hotel.hotelName);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_city));
        } else {
            holder.mTextView1.setText(model.name);
            holder.mImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_marker_grag2));
        }
        // The second text line is hidden for every suggestion.
        holder.mTextView2.setVisibility(View.GONE);
        // The row carries its own item, so the shared click code reads the tapped item back from
        // the view.
        holder.mLayoutContainer.setTag(model);
        holder.mLayoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBusinessAndDistinctList model = (GetBusinessAndDistinctList) v.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must refresh it after this.
     */
    public void addAll(ArrayList<GetBusinessAndDistinctList> searches) {
        data.addAll(searches);
    }

    public void clearData() {
        data.clear();
    }

    /**
     * Returns the list itself, so changes made through it change what the adapter shows.
     */
    public ArrayList<GetBusinessAndDistinctList> getData() {
        return data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text1)
        TextView mTextView1;
        @Bind(R.id.text2)
        TextView mTextView2;
        @Bind(R.id.layout_container)
        View mLayoutContainer;
        @Bind(R.id.passenger_name)
        ImageView mImageView;

        public ViewHolder(View v) {
            super(v);
            // Fills the @Bind fields through the generated ViewBinder for this holder.
            ButterKnife.bind(this, v);
        }

    }

    public interface OnEditDoneListener {
        void onEditDone(GetBusinessAndDistinctList item);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }
}
