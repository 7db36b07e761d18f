/*
 * Feeds a RecyclerView with paged hotel search results, with an optional loading footer at the
 * end. A model whose isLoading is 1 becomes the footer view type; every other model is bound as a
 * hotel row with cropped image, name, star rating, a score and distance line, and price. addAll
 * appends a page and, when hasMoreItems is set, a footer model, so setHasMoreItems must come
 * before addAll to affect that page. Taps on a row's contact area pass its model to the registered
 * listener. Of the list-changing methods, only clearData notifies the RecyclerView.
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
import com.quarovio.android.business.hotel.HotelListModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.ViewHolder> {

    ArrayList<HotelListModel> hotels;
    OnEditFinishedListener onEditFinishedListener;
    Context context;
    /**
     * When true, each row appends the model's distance text after the score; false by default.
     */
    boolean showDistance;
    /**
     * Read only by addAll, when it decides whether to append a footer.
     */
    boolean hasMoreItems = false;

    public HotelListAdapter(Context context) {
        this.hotels = new ArrayList<>();
        this.context = context;
    }

    public void showDistance(boolean showDistance) {
        this.showDistance = showDistance;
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
            final HotelListModel model = hotels.get(position);
            // With no image URL, a recycled view shows the placeholder.
            if (!StringUtils.isEmpty(model.img)) {
                // fit() waits for the ImageView's size, and centerCrop fills that size and crops
                // the overflow.
                Picasso.with(context).load(model.img).fit().centerCrop()
                        .placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(holder.mHotelImage);
            } else {
                Picasso.with(context).cancelRequest(holder.mHotelImage);
                holder.mHotelImage.setImageResource(R.drawable.place_holder);
            }
            holder.mHotelName.setText(model.hotelName);
            holder.mAddress.setText(model.starRatedName);
            // Builds the rate line: score "4.6" with showDistance on and distance "1.2km" gives
            // 4.6, the comment_good string, two spaces, then 1.2km. An empty score or "-" is
            // skipped, which leaves "  1.2km" with its leading spaces.
            String bStr = "";
            if (!StringUtils.isEmpty(model.score) && !"-".equals(model.score)) {
                bStr += model.score + context.getString(R.string.comment_good);
            }
            // Distance is ready-made text here and is added only when present.
            if (showDistance && model.distance != null)
                bStr += "  " + model.distance;
            holder.mRate.setText(bStr);

            // The price is truncated, not rounded, after the U+FFE5 yen sign: a lowestPrice of
            // 120.8 shows as 120 after the sign.
            SpannableString ss = new SpannableString("\uffe5" + (int) model.lowestPrice);
            // The 14 dip size (true means dip units) applies only to index 0, the currency sign.
            ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mPrice.setText(ss);

            // The listener is set again on every bind so that a recycled row reports its current
            // model.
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
     * A footer added by an earlier call is not removed here, so it stays unless the caller removes
     * it first; the RecyclerView is not notified.
     */
    public void addAll(ArrayList<HotelListModel> hotels) {
        this.hotels.addAll(hotels);
        if (hasMoreItems) {
            HotelListModel hotel = new HotelListModel();
            hotel.isLoading = 1;
            this.hotels.add(hotel);
        }
    }

    /**
     * Unlike the other list-changing methods, this one also refreshes the RecyclerView.
     */
    public void clearData() {
        hotels.clear();
        notifyDataSetChanged();
    }

    public HotelListModel getItem(int position) {
        return hotels.get(position);
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Receives the model of the row whose contact area was tapped.
     */
    public interface OnEditFinishedListener {
        public void setOnEditFinished(HotelListModel model);
    }
}
