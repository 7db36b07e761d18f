/*
 * Lists taxi orders in a RecyclerView and uses a placeholder model whose isLoading is 1 as the
 * loading footer. setData either replaces or extends the list, and it adds a placeholder when
 * setHasMoreItems was called with true before it. getItemViewType reads isLoading, so placeholder
 * rows get the footer layout and onBindViewHolder skips them. For real orders it shows the
 * relative and formatted creation time, the decoded addresses, the paid or estimated fee, the
 * status, and driver or order type details. A tap on a row passes its order to the
 * OnEditDoneListener.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.TaxiHelper;
import com.quarovio.android.user.fragment.TaxiOrderListFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class TaxiOrderListAdapter extends RecyclerView.Adapter<TaxiOrderListAdapter.ViewHolder> implements View.OnClickListener{

    ArrayList<TaxiOrderNewModel> data = new ArrayList<>();;
    Context context;
    OnEditDoneListener onEditDoneListener;
    OnConfirmedListener mOnConfirmedListener;
    TaxiOrderListFragment fragment;

    /**
     * Read only by setData, so it must be set before the page it applies to is added.
     */
    boolean hasMoreItems = false;

    public TaxiOrderListAdapter(TaxiOrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                TaxiOrderNewModel orderModel = (TaxiOrderNewModel) v.getTag();
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(orderModel);
                }
                break;
        }
    }

    public interface OnEditDoneListener {
        void onEditDone(TaxiOrderNewModel order);
    }

    public interface OnConfirmedListener {
        void onConfirmed(TaxiOrderModel order);
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        mOnConfirmedListener = onConfirmedListener;
    }

    /**
     * After this, data is null, so the next setData must pass isFirst as true.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the model: 1 marks a loading placeholder, and anything
        // else is an order row.
        return data.get(position).isLoading;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewHolder viewHelper;
        if(i==1){
            View loadingView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_footer_view, viewGroup, false);
            viewHelper = new ViewHolder(loadingView);
            // Only the loading view gets its holder as a tag.
            loadingView.setTag(viewHelper);
        }else {
            // Inflated without a parent, so the root's layout_ attributes are not applied.
            View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.taxi_schedule_item, null);
            viewHelper = new ViewHolder(v);
        }
        return viewHelper;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Placeholder rows use the footer layout, so their holder fields are null and they are
        // skipped.
        if (getItemViewType(i) != 1) {
            // The footer shows only on the last position. When a placeholder sits last, that
            // position is skipped and no order row shows it.
            if (i == (getItemCount() -1)) {
                viewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.footerView.setVisibility(View.GONE);
            }
            TaxiOrderNewModel orderModel = data.get(i);

            // Takes the digits between the first "(" and ")" as epoch milliseconds; for example,
            // "x(123)y" gives 123.
            String dateString = orderModel.CreateTime.substring(orderModel.CreateTime.indexOf("(") + 1, orderModel.CreateTime.indexOf(")"));
            long lTime = Long.parseLong(dateString);
            Date createDate = new Date();
            createDate.setTime(lTime);

            PrettyTime prettyTime = null;
            // The relative time ("x minutes ago") is in English or Chinese, depending on the app
            // language.
            if(CommonHelper.isEnlishLanuage(context))
                prettyTime = new PrettyTime(Locale.ENGLISH);
            else
                prettyTime = new PrettyTime(Locale.CHINESE);
            viewHolder.orderTime.setText(prettyTime.format(createDate));

            try {
                // Addresses arrive URL-encoded; for example, "%20" and "+" both decode to a space.
                viewHolder.startLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
                viewHolder.destLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Statuses 51 and 43 show the fee actually paid and hide the estimate label; all other
            // statuses show the estimate with its label.
            if (orderModel.OrderStatus == 51 || orderModel.OrderStatus == 43) {//显示实际支付金额
                viewHolder.priceText.setVisibility(View.INVISIBLE);

                SpannableString ss;
                // A fractional fee goes through getFinalPrice; a whole fee is cast to int, so 12.0
                // shows as "￥12".
                if(StringUtils.isDecimal(orderModel.PayFee))
                    ss = new SpannableString("￥" + StringUtils.getFinalPrice(orderModel.PayFee));
                else
                    ss  = new SpannableString("￥" + (int)orderModel.PayFee);
                ss.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The currency sign, the first character, is 12dp, and the digits after it are
                // 20dp.
                ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(20, true), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.taxiPrice.setText(ss);
            } else {//显示预估金额
                viewHolder.priceText.setVisibility(View.VISIBLE);
                int index1;
                SpannableString ss;
                if (StringUtils.isDecimal(orderModel.EstimateFee)) {
                    ss = new SpannableString("￥" + StringUtils.getFinalPrice(orderModel.EstimateFee));
                } else {
                    ss = new SpannableString("￥" + (int) orderModel.EstimateFee);
                }
                // The string starts with the sign, so index1 is 0: the first span is empty, and
                // the layout matches the paid branch.
                index1 = ss.toString().indexOf("￥");
                ss.setSpan(new AbsoluteSizeSpan(20, true), 0, index1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(fragment.getActivity(), R.style.text_rmb_style), index1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(12, true), index1, index1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(20, true), index1 + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.taxiPrice.setText(ss);
            }

            // A pending confirmation replaces the status text that comes from OrderStatus.
            if (orderModel.isExistPending) {
                viewHolder.orderStatus.setText(context.getString(R.string.pay_confirm));
            } else {
                viewHolder.orderStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, context));
            }

            viewHolder.contentView.setTag(orderModel);
            viewHolder.contentView.setOnClickListener(this);
            //显示车辆及司机信息
            if (orderModel.DriverName == null) {
                // Without a driver, the row shows the order type instead: type 2 gets the
                // scheduled text, and any other type gets the immediate text.
                if (orderModel.OrderType == 2) {
                    viewHolder.driverCarPlate.setText(context.getString(R.string.user_car_subscribe));
                } else {
                    viewHolder.driverCarPlate.setText(context.getString(R.string.user_car_now));
                }
                viewHolder.taxiCarType.setText(orderModel.carTypeName);
            } else {
                // With a driver, both text fields show the driver's name and phone.
                viewHolder.driverCarPlate.setText(orderModel.DriverName + "  " +orderModel.DriverPhone);
                viewHolder.taxiCarType.setText(orderModel.DriverName + "  "+orderModel.DriverPhone);
            }
            //订单创建时间
            if (CommonHelper.isEnlishLanuage(context))
                viewHolder.orderCreatTime.setText(DateUtils.getDateFromLong5(lTime, context.getApplicationContext()).substring(5,16));
            else {
                viewHolder.orderCreatTime.setText(DateUtils.getDateFromLong5(lTime, context.getApplicationContext()).substring(5,17));
            }
        }
    }

    @Override
    public int getItemCount() {
        return (data == null) ? 0 : data.size();
    }

    public ArrayList<TaxiOrderNewModel> getData() {
        return data;
    }

    /**
     * isFirst replaces the list reference; otherwise the page is appended, and an earlier
     * placeholder stays unless removePositon removes it. With hasMoreItems, one placeholder is
     * appended at the end.
     */
    public void setData(ArrayList<TaxiOrderNewModel> data,Boolean isFirst) {
        if(isFirst) {
            this.data = data;
        }else{
            this.data.addAll(data);
        }
        if(hasMoreItems){
            TaxiOrderNewModel model = new TaxiOrderNewModel();
            model.isLoading = 1;
            this.data.add(model);
        }
    }
    /**
     * Removes by index without notifying the RecyclerView.
     */
    public void removePositon(int removePositon){
        data.remove(removePositon);
    }
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView taxiCarType;
        TextView startLoc;
        TextView destLoc;
        TextView driverName;
        TextView driverCarPlate;
        TextView taxiPrice;
        TextView orderStatus;
        TextView orderTime;
        TextView orderCreatTime;
        TextView priceText;
        LinearLayout contentView;
        View footerView;
        /**
         * Both layouts use this holder; in the loading layout these lookups return null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            taxiCarType = (TextView) itemView.findViewById(R.id.taxi_car_type);
            startLoc = (TextView) itemView.findViewById(R.id.start_loc);
            destLoc = (TextView) itemView.findViewById(R.id.dest_loc);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            driverCarPlate = (TextView) itemView.findViewById(R.id.driver_car_plate);
            taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
            orderStatus = (TextView)itemView.findViewById(R.id.order_status);
            contentView = (LinearLayout) itemView.findViewById(R.id.content_layout);
            footerView = itemView.findViewById(R.id.footerView);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            orderCreatTime = (TextView) itemView.findViewById(R.id.order_create_date);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
        }
    }

    /**
     * Set before rows are tapped, or onClick does nothing.
     */
    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }
}
