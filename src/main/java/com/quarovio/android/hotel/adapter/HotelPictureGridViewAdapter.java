/*
 * Shows hotel images as grid cells whose height is a third of the screen width, loading each URL
 * with Picasso and falling back to a placeholder. The adapter is its own click listener and
 * forwards the image model stored in the clicked view's tag.
 */
package com.quarovio.android.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quarovio.android.R;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 酒店图片的格子，点一张图交给 OnClickItemListener
 */
public class HotelPictureGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<HotelImageModel> images = new ArrayList<>();
    private OnClickItemListener onClickItemListener;

    public HotelPictureGridViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends the list and ignores null. It does not refresh the grid, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void addAll(ArrayList<HotelImageModel> list) {
        if (list != null) {
            images.addAll(list);
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        onClickItemListener = listener;
    }

    public interface OnClickItemListener {
        void setOnClickItem(HotelImageModel hotelImageModel);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public HotelImageModel getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are. Size, scale type and click listener are set only
        // when a new ImageView is created.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDisplayMetrics().widthPixels / 3));
            imageView.setOnClickListener(this);
        }
        HotelImageModel image = images.get(position);
        // The tag is refreshed on every bind, so a recycled cell reports the image it now shows,
        // not the one it was created for.
        imageView.setTag(image);
        // An empty URL skips Picasso. Failed loads also end on the placeholder.
        if (StringUtils.isEmpty(image.url)) {
            imageView.setImageResource(R.drawable.place_holder);
        } else {
            Picasso.with(context).load(image.url).placeholder(R.drawable.place_holder).error(R.drawable.place_holder).into(imageView);
        }
        return imageView;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are ignored.
        if (onClickItemListener != null) {
            onClickItemListener.setOnClickItem((HotelImageModel) view.getTag());
        }
    }
}
