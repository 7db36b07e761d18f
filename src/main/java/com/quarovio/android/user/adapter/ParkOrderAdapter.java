/*
 * Feeds a RecyclerView of parking orders from a list of FindModel, with an optional loading slot
 * after the last order. With hasMoreData set, getItemCount adds one position, and getItemViewType
 * gives that position type 1, which uses the footer layout. setData replaces the list reference,
 * addData appends to it, and clear empties it and drops it. A tap on an order row passes the
 * FindModel stored in the row's tag to the registered listener.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.epark.FindModel;
import com.quarovio.android.user.fragment.OrderListFragment;
import com.quarovio.android.utils.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ParkOrderAdapter extends RecyclerView.Adapter<ParkOrderAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<FindModel> data;
    OnClickItemListener onClickItemListener;
    String fontPath = "Roboto-Bold.ttf";
    /**
     * When true, one extra position at index data.size() is reserved for the loading footer.
     */
    boolean hasMoreData;
    private OrderListFragment fragment;
    Context context;

    public ParkOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        // Type 1 is the loading footer; every other type gets an order row.
        if (i == 1) {
            v = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.loading_footer_view, viewGroup, false);
        } else {
            // Inflated without a parent, so the row root's layout_ attributes are not applied.
            v = LayoutInflater.from(fragment.getActivity().getApplicationContext())
                    .inflate(R.layout.park_order_list_item, null);
        }
        ViewHolder viewHolder = new ViewHolder(v, i);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Skips the loading slot, whose holder has no order views; only positions below
        // data.size() reach data.get.
        if (!hasMoreData || i != data.size()) {
            FindModel model;
            // Only the last position shows the footer. With hasMoreData the last position is the
            // skipped loading slot, so no order row shows it then.
            if (i == (getItemCount() - 1)) {
                viewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerView.setVisibility(View.GONE);
            }
            model = data.get(i);
            viewHolder.parkAirport.setText(model.parkedAirport + " " + model.terminal);
            // These status codes show the parking appointment time; all others show the car pickup
            // appointment.
            if (model.statusCode == 12 || model.statusCode == 13 || model.statusCode == 14 ||
                    model.statusCode == 120 || model.statusCode == 15 || model.statusCode == 70) {
                viewHolder.parkTime.setText(context.getString(R.string.subTime) + ":" + dateFormat(model.parkedAppointment));
            } else {
                viewHolder.parkTime.setText(context.getString(R.string.subTime) + ":" + dateFormat(model.takeCarAppointment));
            }

            viewHolder.parkStatus.setText(model.orderStatus);
            Float am = Float.valueOf(model.amount);
            // The amount shows only for statuses 25, 31 and 32. A fractional value goes through
            // getFinalPrice, and a whole value is rounded to an int first.
            if (model.statusCode == 25 || model.statusCode == 31 || model.statusCode == 32) {
                if (StringUtils.isDecimal(am))
                    viewHolder.amount.setText(StringUtils.getPriceString(fragment.getActivity(), StringUtils.getFinalPrice(am)));
                else
                    viewHolder.amount.setText(StringUtils.getPriceString(fragment.getActivity(), Math.round(am)));
                viewHolder.amount.setVisibility(View.VISIBLE);
            } else {
                viewHolder.amount.setVisibility(View.GONE);
            }
            setOrderStatus(viewHolder.parkStatus, model.orderStatus);
            viewHolder.contentView.setTag(model);
            viewHolder.contentView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 orders with hasMoreData give 11 positions; a null list gives 0.
        return (data == null) ? 0 : hasMoreData ? data.size() + 1 : data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.park_item_linear_layout:
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem((FindModel) v.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * After this, data is null, so setData must come before addData is used again.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 10 orders and hasMoreData, only position 10 is type 1.
        return hasMoreData && position == (data.size()) ? 1 : 0;
    }

    public void setData(ArrayList<FindModel> data) {
        this.data = data;
    }

    /**
     * Appends to the current list in place; the list must already have been set through setData.
     */
    public void addData(ArrayList<FindModel> data) {
        this.data.addAll(data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView parkAirport;
        TextView parkTime;
        TextView parkStatus;
        TextView amount;
        View contentView;
        View footerView;

        public ViewHolder(View v, int viewType) {
            super(v);
            // The views are looked up only for order rows, so the footer holder's fields stay
            // null.
            if (viewType == 0) {
                parkAirport = (TextView) v.findViewById(R.id.park_airport);
                parkTime = (TextView) v.findViewById(R.id.park_time);
                contentView = v.findViewById(R.id.park_item_linear_layout);
                parkStatus = (TextView) v.findViewById(R.id.park_status);
                amount = (TextView) v.findViewById(R.id.amount);
                footerView = itemView.findViewById(R.id.footerView);
                v.setTag(this);
            }
        }
    }

    public interface OnClickItemListener {
        void setOnClickItem(FindModel model);
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        onClickItemListener = callBack;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Only the empty status is matched; for any other value the text already set stays unchanged.
     */
    private void setOrderStatus(TextView textView, String orderStatus) {
        switch (orderStatus) {
            case "":
                textView.setText(R.string.wait_pay);
                break;

        }
    }

    /**
     * Parses and formats with the same pattern, so text after the minutes is dropped. Empty input
     * returns "", and text that fails to parse is returned unchanged.
     */
    public String dateFormat(String curDateTime) {
        if (StringUtils.isEmpty(curDateTime)) return "";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(curDateTime);
            curDateTime = df.format(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return curDateTime;
    }
}
