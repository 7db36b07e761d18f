/*
 * Lists flight orders as RecyclerView rows, adding one extra loading-footer row at the end while
 * more pages can be loaded. The owner calls setData for the first page, addData for later pages,
 * and setHasMoreData to toggle the footer. getItemCount and getItemViewType both rely on
 * hasMoreData and the size of data to place that footer. onBindViewHolder formats the departure
 * date, times, cities, class, price and status of each order. A tap on the row content hands the
 * bound FlightOrderShortModel to the OnClickItemListener.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightOrderShortModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.user.fragment.OrderListFragment;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightOrderAdapter extends RecyclerView.Adapter<FlightOrderAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * Asset path of the bold font applied to the times and the price in each bound row.
     */
    String fontPath = "Roboto-Bold.ttf";

    public FlightOrderAdapter(OrderListFragment orderListFragment, Context context) {
        this.fragment = orderListFragment;
        this.context = context;
    }

    /**
     * While true, the list reports one more row than data holds, and that last row is the loading
     * footer.
     */
    boolean hasMoreData;

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setData(ArrayList<FlightOrderShortModel> orderList) {
        data = orderList;
    }

    /**
     * Appends in place to the list given to setData, so setData must have been called first with a
     * non-null list; after clear the list is null again.
     */
    public void addData(ArrayList<FlightOrderShortModel> data) {
        this.data.addAll(data);
    }

    private ArrayList<FlightOrderShortModel> data;

    private OrderListFragment fragment;

    /**
     * Empties the very list passed to setData, since the same object is held, then drops the
     * reference so getItemCount returns 0.
     */
    public void clear() {
        if (null != data) {
            data.clear();
            data = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on content_layout are handled; its tag was set to the row's model in
        // onBindViewHolder.
        switch (v.getId()) {
            case R.id.content_layout:
                FlightOrderShortModel orderModel = (FlightOrderShortModel) v.getTag();
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem(orderModel);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // For 10 orders with hasMoreData true this returns 11, the last being the footer; with
        // data null it returns 0 regardless of hasMoreData.
        return data == null ? 0 : hasMoreData ? data.size() + 1 : data.size();
    }

    @Override
    public FlightOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for the footer position; it is inflated with the
        // parent's layout params, while order rows are inflated without a parent.
        if (viewType == 1) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_order_item, null);
        }
        ViewHolder viewHolder = new ViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        // the extra last row is the loading footer
        if (hasMoreData && position == data.size()) {
            type = 1;
        }

        return type;
    }

    @Override
    public void onBindViewHolder(FlightOrderAdapter.ViewHolder viewHolder, int position) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        // The footer holder was built with viewType 1, so all its fields are null and nothing is
        // bound for it.
        if (hasMoreData && position == data.size()) {
            return;
        }

        // The footerView hint shows only on the final row of a list without a loading footer. With
        // 5 orders and hasMoreData false, position 4 shows it. With hasMoreData true the count is
        // 6, position 5 returns above, and position 4 hides it.
        if (position == getItemCount() - 1) {
            viewHolder.mViewFooter.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mViewFooter.setVisibility(View.GONE);
        }

        FlightOrderShortModel orderModel = data.get(position);

        // Characters 5-6 and 8-9 of takeOffTimeStr are used as month and day. English joins them
        // with a dash; other languages insert the localized month and day words.
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
            viewHolder.mTvAirLine.setText(orderModel.takeOffTimeStr.substring(5, 7) + "-"
                    + orderModel.takeOffTimeStr.substring(8, 10) + "  " + orderModel.airLineName
                    + orderModel.FlightNum);
        } else {
            viewHolder.mTvAirLine.setText(orderModel.takeOffTimeStr.substring(5, 7) + context.getString(R.string.month) + orderModel.takeOffTimeStr.substring(8, 10) + context.getString(R.string.day) + "  " + orderModel.airLineName
                    + orderModel.FlightNum);
        }


        // 起飞的时间
        String[] dateTime = orderModel.takeOffTimeStr.split(" ");
        // Both time strings are split on a space and the second part is shown, so each must hold a
        // date and a time separated by a space.
        String[] arriveDateTime = orderModel.arrivalTimeStr.split(" ");
        viewHolder.mTvTakeoffTime.setText(dateTime[1]);
        viewHolder.mTvTakeoffTime.setTypeface(tf);

        // 到达的时间
        viewHolder.mTvArriveTime.setText(arriveDateTime[1]);
        viewHolder.mTvArriveTime.setTypeface(tf);
        String departPort = orderModel.dCityName;
        viewHolder.mTvDepartAirPort.setText(departPort);
        String arrivPort = orderModel.aCityName;
        viewHolder.mTvArriveAirPort.setText(arrivPort);
        viewHolder.mTvClassName.setText(orderModel.className);

        // A price that isDecimal accepts goes through getFinalPrice; any other is cast to int,
        // dropping any fraction, before getPriceString formats it.
        if (StringUtils.isDecimal(orderModel.parPrice)) {
            viewHolder.mTvPrice.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), StringUtils.getFinalPrice(orderModel.parPrice)));
        } else {
            viewHolder.mTvPrice.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), (int) orderModel.parPrice));
        }
        viewHolder.mTvPrice.setTypeface(tf);

        // An order with isExistPending shows the pay_confirm text instead of its statusStr.
        setOrderStatus(viewHolder.mTvStatus, orderModel.isExistPending ? context.getString(R.string.pay_confirm) : orderModel.statusStr);
        viewHolder.mTvStatus.setVisibility(View.VISIBLE);
        viewHolder.mViewContentLayout.setTag(orderModel);
        // The adapter itself is the click listener, and the model in the tag identifies which
        // order was tapped.
        viewHolder.mViewContentLayout.setOnClickListener(this);
    }

    private void setOrderStatus(TextView textView, String orderStatus) {
        textView.setText(orderStatus);
    }

    /**
     * Views of one order row; every field stays null for the footer holder of viewType 1.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mViewContentLayout;
        TextView mTvAirLine;    //航空公司        MU5137
        TextView mTvTakeoffTime;        //起飞时间
        TextView mTvDepartAirPort;        //起飞机场
        TextView mTvArriveTime;        //到达时间
        TextView mTvArriveAirPort;        //到达机场
        TextView mTvClassName;        //舱位
        TextView mTvPrice;        //费用
        TextView mTvStatus;        //预定状态
        TextView mTvDdate;        //日期
        View mViewFooter;       //loadComplete提示

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 0) {
                mViewContentLayout = view.findViewById(R.id.content_layout);
                mTvAirLine = (TextView) view.findViewById(R.id.air_line);
                mTvTakeoffTime = (TextView) view.findViewById(R.id.take_off_time);
                mTvDepartAirPort = (TextView) view.findViewById(R.id.take_off_city);
                mTvArriveTime = (TextView) view.findViewById(R.id.arrive_time);
                mTvArriveAirPort = (TextView) view.findViewById(R.id.arrive_airport);
                mTvClassName = (TextView) view.findViewById(R.id.class_name);
                mTvPrice = (TextView) view.findViewById(R.id.price);
                mTvStatus = (TextView) view.findViewById(R.id.status);
                mTvDdate = (TextView) view.findViewById(R.id.date);
                // Looked up through itemView, which is the same view that was passed to super.
                mViewFooter = itemView.findViewById(R.id.footerView);
                view.setTag(this);
            }
        }
    }

    /**
     * Null until setOnClickItemListener is called; onClick checks it, so taps are dropped without
     * a listener.
     */
    OnClickItemListener onClickItemListener;


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Receives the order model of the tapped row.
     */
    public interface OnClickItemListener {
        void setOnClickItem(FlightOrderShortModel orderModel);
    }
}
