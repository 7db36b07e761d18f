/*
 * Feeds a RecyclerView with nearby hotels, paged, with an optional loading footer at the end. A
 * model whose isLoading is 1 becomes the footer view type; every other model is bound as a hotel
 * row with image, name, star rating, distance and price. addAll appends a page and, when
 * hasMoreItems is set, a footer model, so setHasMoreItems must come before addAll to affect that
 * page. Taps on a row's contact area pass its model to the registered listener. addAll,
 * removePosition and clearData change only the list and do not notify the RecyclerView, so callers
 * must notify it themselves.
 */
package com.quarovio.android.hotel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelPeripheralModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class HotelAroundListAdapter extends RecyclerView.Adapter<HotelAroundListAdapter.ViewHolder> {

    ArrayList<HotelPeripheralModel> hotels;
    OnEditFinishedListener onEditFinishedListener;
    Context context;
    /**
     * Read only by addAll, when it decides whether to append a footer.
     */
    boolean hasMoreItems = false;

    public HotelAroundListAdapter(Context context) {
        this.hotels = new ArrayList<>();
        this.context = context;
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's isLoading value: 1 selects the footer layout, and any other
        // value is treated as a hotel row.
        return hotels.get(position).isLoading;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Footer rows still use ViewHolder, but onBindViewHolder never touches its fields for
        // them.
        if (viewType == 1) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.hotel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mHotelImage;
        TextView mHotelName;
        TextView mAddress;
        TextView mRate;
        TextView mPrice;
        View contactLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mHotelImage = (ImageView) itemView.findViewById(R.id.image);
            mHotelName = (TextView) itemView.findViewById(R.id.hotel_name);
            mAddress = (TextView) itemView.findViewById(R.id.canton);
            mRate = (TextView) itemView.findViewById(R.id.rate);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            contactLayout = itemView.findViewById(R.id.contact_item_layout);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Footer positions get no binding; their inflated layout is shown as is.
        if (getItemViewType(position) != 1) {
            final HotelPeripheralModel model = hotels.get(position);
            // With no image URL, no load is issued; any pending load for a recycled view is
            // cancelled and the placeholder is shown.
            if (!StringUtils.isEmpty(model.image)) {
                Picasso.with(context).load(model.image).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.mHotelImage);
            } else {
                Picasso.with(context).cancelRequest(holder.mHotelImage);
                holder.mHotelImage.setImageResource(R.drawable.place_holder);
            }
            holder.mHotelName.setText(model.hotelName);
            holder.mAddress.setText(model.starRatedName);
            // The numeric distance is narrowed to float and formatted by
            // StringUtils.convertDistance.
            holder.mRate.setText(StringUtils.convertDistance(context, (float) model.distance));
            // The price is truncated, not rounded, after the U+FFE5 yen sign: a minPrice of 299.9
            // shows as 299 after the sign.
            SpannableString ss = new SpannableString("\uffe5" + (int) model.minPrice);
            // The 14 dip size (true means dip units) applies only to index 0, the currency sign.
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPrice.setText(ss);

            // The listener is set again on every bind so that a recycled row reports its current
            // model, not an earlier one.
            holder.contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener registered, taps are ignored.
                    if (onEditFinishedListener != null)
                        onEditFinishedListener.setOnEditFinished(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    /**
     * Positions count the footer too; the RecyclerView is not told about the removal.
     */
    public void removePosition(int position) {
        hotels.remove(position);
    }

    /**
     * A footer added by an earlier call is not removed here, so it stays where it is unless the
     * caller removes it before appending the next page.
     */
    public void addAll(ArrayList<HotelPeripheralModel> hotels) {
        this.hotels.addAll(hotels);
        if (hasMoreItems) {
            HotelPeripheralModel hotel = new HotelPeripheralModel();
            hotel.isLoading = 1;
            this.hotels.add(hotel);
        }
    }

    /**
     * Empties the list without notifying the RecyclerView.
     */
    public void clearData() {
        hotels.clear();
    }

    public HotelPeripheralModel getItem(int position) {
        return hotels.get(position);
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Receives the model of the row whose contact area was tapped.
     */
    public interface OnEditFinishedListener {
        public void setOnEditFinished(HotelPeripheralModel model);
    }
}
