/*
 * Lists hotel orders in a RecyclerView, appending one extra loading-footer row while hasMoreData
 * is true. setData, addData and setHasMoreData drive what getItemCount and getItemViewType report.
 * onBindViewHolder turns each HotelOrdersListModel into hotel name, stay dates, room type and
 * count, price, status text and a relative booking time. A tap on the row content passes the model
 * to the OnClickItemListener. setOrderStatus maps status codes to text unless the order has a
 * pending item.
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
import com.quarovio.android.business.hotel.HotelOrdersListModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.user.fragment.OrderListFragment;
import com.quarovio.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class HotelOrderAdapter extends RecyclerView.Adapter<HotelOrderAdapter.ViewHolder> implements View.OnClickListener {



    private OrderListFragment fragment;
    OnClickItemListener onClickItemListener;
    Context context;
    /**
     * Asset path of the bold font applied to the price text.
     */
    String fontPath = "Roboto-Bold.ttf";

    public HotelOrderAdapter(OrderListFragment fragment, Context context) {

        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only content_layout taps are handled; its tag holds the model set during binding.
            case R.id.content_layout:
                HotelOrdersListModel model = (HotelOrdersListModel) v.getTag();
                if (null != onClickItemListener) {
                    onClickItemListener.setOnClickItem(model);
                }
                break;
        }
    }

    /**
     * Maps codes 1 to 13 to status text, using string resources for 1 to 11 and literal Chinese
     * text for 12 and 13. Any other code leaves the view's current text unchanged.
     */
    private void setOrderStatus(TextView textView, int orderStatus) {
        switch (orderStatus) {
            case 1:
                // 处理中
                textView.setText(R.string.handle_ing);
                break;
            case 2:
                // 已取消
                textView.setText(R.string.already_cancel);
                break;
            case 3:
                // 酒店已确认
                textView.setText(R.string.hotel_confirm);
                break;

            case 4:
                // 入住中
                textView.setText(R.string.consumer_in);
                break;
            case 5:
                // 已入住
                textView.setText(R.string.consumer_already_in);
                break;
            case 6:
                // 暂存
                textView.setText(R.string.temporary_storage);
                break;
            case 7:
                // 已付款
                textView.setText(R.string.already_pay);
                break;
            case 8:
                // 退款中
                textView.setText(R.string.refund_money_ing);
                break;
            case 9:
                // 已退款
                textView.setText(R.string.already_refund_money);
                break;

            case 10:
                // 已删除
                textView.setText(R.string.already_del);
                break;
            case 11:
                // 退款失败
                textView.setText(R.string.refund_money_failed);
                break;
            case 12:
                // 待审批
                textView.setText("待审批");
                break;
            case 13:
                // 待担保
                textView.setText("待担保");
                break;
            default:
                break;
        }

    }

    /**
     * Held by reference, so clear() also empties the list the caller passed to setData.
     */
    private ArrayList<HotelOrdersListModel> data;

    public void setData(ArrayList<HotelOrdersListModel> orderList) {
        data = orderList;
    }

    /**
     * Appends to the list given to setData, so that call must come first with a non-null list.
     */
    public void addData(ArrayList<HotelOrdersListModel> data) {
        this.data.addAll(data);
    }

    /**
     * While true, getItemCount adds one row past the data and getItemViewType marks it as type 1.
     */
    boolean hasMoreData;

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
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
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            // Both row kinds are inflated with the application context. Type 1, the loading
            // footer, takes the parent's layout params; order rows are inflated without a parent.
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.hotel_order_item, null);
        }
        ViewHolder viewHolder = new ViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);

        // The footer holder has no looked-up views, so nothing is bound for it.
        if (hasMoreData && position == data.size()) {
            return;
        }

        // The footerView hint shows only on the last order when no loading footer follows. With
        // hasMoreData true, the last order sits at getItemCount() - 2 and its hint stays hidden.
        if (position == getItemCount() - 1) {
            holder.mViewFooter.setVisibility(View.VISIBLE);
        } else {
            holder.mViewFooter.setVisibility(View.GONE);
        }

        HotelOrdersListModel model = data.get(position);

        holder.mTvHotelName.setText(model.hotelName);
        // 析出入住日期

        String comeDateTemp = model.comeDate.substring(0,
                model.comeDate.indexOf(" "));
        String leaveDateTemp = model.leaveDate.substring(0,
                model.leaveDate.indexOf(" "));
        // Each date is cut at its first space and split on '/', so the part before the time must
        // have at least three slash-separated parts; parts 1 and 2 become month and day. A value
        // without a space, or with fewer parts, throws.
        String[] comeDate = comeDateTemp.split("/");
        String[] leaveDate = leaveDateTemp.split("/");

        // Shows the whole stay in one view, as check-in month and day, a dash, then check-out
        // month and day, each followed by the Chinese month and day characters.
        holder.mTvInDate.setText(comeDate[1] + "月" + comeDate[2] + "日" + " - "
                + leaveDate[1] + "月" + leaveDate[2] + "日");

        holder.mTvRoomName.setText(model.roomTypeName);

        // The room count is followed by the literal unit character 间.
        holder.mTvRoomNum.setText(model.roomNumber + "间");

        // A pending order shows pay_confirm and skips the status-code mapping.
        if (model.isExistPending) {// 待确认
            holder.mTvStatus.setText(context.getString(R.string.pay_confirm));
        } else {
            // 订单状态
            setOrderStatus(holder.mTvStatus, model.status);
        }

        String parice = "";
        // The amount is turned into a float through its string form. isDecimal then decides
        // whether getFinalPrice formats it or it is cast to int, dropping any fraction, before
        // getPriceString formats the result.
        if (StringUtils.isDecimal(Float.valueOf("" + model.amount))) {
            parice = parice
                    + StringUtils.getFinalPrice(Float.valueOf("" + model.amount));
        } else {
            float i = Float.valueOf(model.amount);
            parice = parice + (int) i;
        }
        holder.mTvPrice.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), parice));
        holder.mTvPrice.setTypeface(tf);

        // 预订时间
        if (!StringUtils.isEmpty(model.orderDate)) {
            // orderDate must match yyyy/MM/dd HH:mm:ss. PrettyTime then renders it relative to
            // now, in English or in Chinese depending on the app language, and the Chinese form is
            // followed by the booking suffix.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss");
            try {
                if (CommonHelper.isEnlishLanuage(context)) {
                    PrettyTime p = new PrettyTime(Locale.ENGLISH);
                    Date date = sdf.parse(model.orderDate);
                    holder.mTvBookdate.setText(p
                            .format(date));
                } else {
                    PrettyTime p = new PrettyTime(Locale.CHINESE);
                    Date date = sdf.parse(model.orderDate);
                    holder.mTvBookdate.setText(p
                            .format(date) + context.getString(R.string.booking));
                }
            } catch (ParseException e) {
                // A date that fails to parse is only logged, and the booking-date view keeps
                // whatever text it already had.
                e.printStackTrace();
            }
        }
        holder.mViewContent.setTag(model);
        // The adapter is the click listener, and the tag identifies which order was tapped.
        holder.mViewContent.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {

        // Counts one extra row for the footer, so 20 orders with hasMoreData true give 21; null
        // data gives 0.
        return data == null ? 0 : hasMoreData ? data.size() + 1 : data.size();
    }

    /**
     * Drops the list so getItemCount returns 0 until setData is called again.
     */
    public void clear() {
        if (null != data) {
            data.clear();
            data = null;
        }
    }

    /**
     * Views of one order row; the fields stay null for the footer holder, whose viewType is 1.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View mViewContent;
        TextView mTvHotelName;/* 酒店名称 */
        TextView mTvInDate;
        TextView mTvOutDate;
        TextView mTvRoomName;
        TextView mTvRoomNum;
        TextView mTvPrice;
        TextView mTvStatus;/* 订单状态 */
        TextView mTvBookdate;
        View mViewFooter;

        public ViewHolder(View convertView, int viewType) {
            super(convertView);

            if (viewType == 0) {
                mViewContent = convertView.findViewById(R.id.content_layout);
                mTvHotelName = (TextView) convertView
                        .findViewById(R.id.hotel_name);
                mTvInDate = (TextView) convertView
                        .findViewById(R.id.in_date);
                mTvOutDate = (TextView) convertView
                        .findViewById(R.id.out_date);
                mTvRoomName = (TextView) convertView
                        .findViewById(R.id.room_name);
                mTvRoomNum = (TextView) convertView
                        .findViewById(R.id.room_num);
                mTvPrice = (TextView) convertView
                        .findViewById(R.id.price);
                mTvStatus = (TextView) convertView
                        .findViewById(R.id.status);
                mTvBookdate = (TextView) convertView
                        .findViewById(R.id.book_date);
                mViewFooter = itemView.findViewById(R.id.footerView);
                convertView.setTag(this);
            }
        }
    }

    public void setOnClickItemListener(HotelOrderAdapter.OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }

    /**
     * Receives the model of the tapped order row.
     */
    public interface OnClickItemListener {
        void setOnClickItem(HotelOrdersListModel hotelOrdersListModel);
    }

}
