/*
 * Shows an order's detail rows as title/info pairs from DetailModel items, and builds a new row
 * view on every getView call. A row whose title equals the fixed password title gets red info
 * text. The clock icon shows only on the row with the booking-time title, and only after
 * isCanChange has stored true. Tapping that icon calls addOrderTimeFragment on the activity that
 * isCanChange stored.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.epark.viewModel.DetailModel;
import com.quarovio.android.user.activity.ParkOrderDetailActivity;

public class ParkDetailInfoAdapter extends ArrayAdapter<DetailModel>{
    Context context;
    boolean isChange = false;
    ParkOrderDetailActivity detailActivity;
    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the
     * default one.
     */
    public ParkDetailInfoAdapter(Context context) {
        super(context,0);
        this.context = context;
    }

    static class ViewHolder{
        TextView detailTitle;
        TextView detailInfo;
        ImageView timePic;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailModel model = this.getItem(position);
        // convertView is ignored, so each call inflates a new row and the tagged holder is never
        // reused.
        View v = LayoutInflater.from(context).inflate(R.layout.park_detail_info_item,parent,false);
        ViewHolder holder = new ViewHolder();
        holder.detailTitle = (TextView)v.findViewById(R.id.detail_title);
        holder.detailInfo = (TextView)v.findViewById(R.id.detail_info);
        holder.timePic = (ImageView)v.findViewById(R.id.time_pic);
        v.setTag(holder);
        Log.e("model.title=",""+model.title);
        Log.e("model.info+",""+model.info);
        holder.detailTitle.setText(model.title);
        holder.detailInfo.setText(model.info);
        if("取车密码".equals(model.title))
            holder.detailInfo.setTextColor(context.getResources().getColor(R.color.red));
        // isChange is false until isCanChange sets it, so by default every row hides the icon.
        if (isChange && "预约泊车时间".equals(model.title)) {
            holder.timePic.setVisibility(View.VISIBLE);
        } else {
            holder.timePic.setVisibility(View.GONE);
        }
        // The listener reads detailActivity when it is tapped, so the activity must come from
        // isCanChange before the icon can be pressed.
        holder.timePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailActivity.addOrderTimeFragment();
            }
        });
        return v;
    }

    /**
     * Sets the flag and the activity that getView reads, and does not refresh the list itself.
     */
    public void isCanChange(boolean isChangeState, ParkOrderDetailActivity detailActivity) {
        this.isChange = isChangeState;
        this.detailActivity = detailActivity;
    }
}
