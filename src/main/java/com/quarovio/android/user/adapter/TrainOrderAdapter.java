/*
 * Binds a list of train order view models to RecyclerView rows and can add one loading-footer row
 * after the last order. The owning fragment supplies the first page with setData, appends later
 * pages with addData, and sets setHasMoreData. getItemCount and getItemViewType both read
 * hasMoreData, so when it is true the footer sits at position data.size(). A click on a row's
 * content layout reaches this adapter's onClick, which reads the model stored as that view's tag
 * during binding and passes it to the registered OnClickItemListener.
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
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.user.fragment.OrderListFragment;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class TrainOrderAdapter extends RecyclerView.Adapter<TrainOrderAdapter.ViewHolder> implements View.OnClickListener {
    Context context;
    private OrderListFragment fragment;
    ArrayList<TrainOrderItemViewModel> data;
    OnClickItemListener onClickItemListener;
    /**
     * Asset font loaded again on every bind and applied to the price and the two time fields.
     */
    String fontPath = "Roboto-Bold.ttf";
    /**
     * Must agree with the list contents: while true, the position just past the last order is
     * treated as the footer.
     */
    boolean hasMoreData;

    public TrainOrderAdapter(OrderListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        // Only the content layout is handled, and its tag is the model set at the end of
        // onBindViewHolder.
        switch (v.getId()) {
            case R.id.train_content_layout:
                if (onClickItemListener != null) {
                    onClickItemListener.setOnClickItem((TrainOrderItemViewModel) v.getTag());
                }
                break;
        }
    }


    /**
     * Only type 0 rows look up their child views; a footer holder (type 1) keeps every field null,
     * so binding must not touch them for the footer position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View footerView;
        TextView numner, date, departDate, departTime, departSatation, arriveTime, arriveStation, seatName, ticketCount, status;
        TextView price;
        View contentView;

        public ViewHolder(View convertView, int type) {
            super(convertView);
            if (type == 0) {
                numner = (TextView) convertView.findViewById(R.id.number);
                date = (TextView) convertView.findViewById(R.id.date);
                price = (TextView) convertView.findViewById(R.id.price);
                departDate = (TextView) convertView.findViewById(R.id.depart_date);
                departTime = (TextView) convertView.findViewById(R.id.depart_time);
                departSatation = (TextView) convertView.findViewById(R.id.depart_station);
                arriveTime = (TextView) convertView.findViewById(R.id.arrive_time);
                arriveStation = (TextView) convertView.findViewById(R.id.arrive_station);
                seatName = (TextView) convertView.findViewById(R.id.seat_name);
                ticketCount = (TextView) convertView.findViewById(R.id.ticket_count);
                contentView = convertView.findViewById(R.id.train_content_layout);
                status = (TextView) convertView.findViewById(R.id.status);
                footerView = itemView.findViewById(R.id.footerView);

                convertView.setTag(this);
            }
        }
    }

    /**
     * Maps the order status code to its label. Codes not listed here, such as 3, clear the text
     * so a recycled view does not keep its previous label.
     */
    private void setOrderStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                textView.setText(R.string.wait_pay);
                break;
            case 2:
                textView.setText(R.string.already_pay);
                break;
            case 4:
                textView.setText(R.string.already_out_ticket1);
                break;
            case 5:
                textView.setText(R.string.cancel_handle_ing);
                break;
            case 6:
                textView.setText(R.string.already_cancel);
                break;
            case 7:
                textView.setText(R.string.already_refund_ticket);
                break;
            case 8:
                textView.setText(R.string.refund_handle_ing);
                break;
            case 9:
                textView.setText(R.string.buy_ticket_failed);
                break;
            case 10:
                textView.setText(R.string.refund_part_ticket);
                break;
            case 11:
                textView.setText(R.string.refund_part_ticket_handle_ing);
                break;
            case 12:
                textView.setText("待审批");
                break;
            default:
                textView.setText("");
                break;
        }
    }


    /**
     * Keeps the caller's list itself, so a later addData or clear also changes that list.
     */
    public void setData(ArrayList<TrainOrderItemViewModel> data) {
        this.data = data;
    }

    /**
     * Appends to the list from setData, so setData must have been called first with a non-null
     * list.
     */
    public void addData(ArrayList<TrainOrderItemViewModel> data) {
        this.data.addAll(data);
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMoreData = hasMore;
    }

    /**
     * Empties the list and drops the reference, so getItemCount returns 0 until setData is called
     * again.
     */
    public void clear() {
        if (data != null) {
            data.clear();
            data = null;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 orders and hasMoreData true, positions 0 to 9 are type 0 and position
        // 10 is the footer, type 1.
        return (hasMoreData && position == data.size()) ? 1 : 0;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.loading_footer_view, parent, false);
        } else {
            view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.train_order_list_item, null);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
        // The footer position binds nothing; its layout is shown as inflated.
        if (hasMoreData && position == data.size()) {

        } else {
            // The bottom divider shows only on the row at the last adapter position, so while the
            // loading footer occupies that position no order row shows it.
            if (position == getItemCount() - 1)
                holder.footerView.setVisibility(View.VISIBLE);

            else
                holder.footerView.setVisibility(View.GONE);

            TrainOrderItemViewModel model = data.get(position);
            holder.date.setText(String.format(fragment.getString(R.string.booking_time), model.createTime));
            holder.numner.setText(model.trainNumber);
            // The last character of amount is dropped and the rest is parsed as a float; when
            // StringUtils.isDecimal accepts the value it is formatted through getFinalPrice,
            // otherwise it is cast to int first.
            String amountPrice = model.amount.substring(0, model.amount.length() - 1);
            if (StringUtils.isDecimal(Float.valueOf(amountPrice))) {
                holder.price.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), StringUtils.getFinalPrice(Float.valueOf(amountPrice).floatValue())));
            } else {
                float i = Float.valueOf(amountPrice);
                holder.price.setText(StringUtils.getPriceString(fragment.getActivity().getApplicationContext(), (int) i));
            }
            holder.price.setTypeface(tf);

            //下铺席别只显示“下”之前的部分
            String spStr[];
            // Both sleeper seat names are compared with localized resource strings, so the split
            // only happens when seatName matches one of them exactly.
            if (model.seatName.equals(context.getString(R.string.user_ringworm_down)) | model.seatName.equals(context.getString(R.string.user_sleeper_down))) {
                spStr = model.seatName.split("下");
                holder.seatName.setText(spStr[0]);
                holder.ticketCount.setText(model.persons + "人");
            } else {
                holder.seatName.setText(model.seatName);
                holder.ticketCount.setText(model.persons + "人");
            }

            // departDate is cut by fixed character positions, which fits a "yyyy-MM-dd" layout:
            // characters 5 to 7 give the month and 8 to 10 the day, shown as "MM-dd" in English or
            // with the localized month and day words otherwise.
            if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
                holder.departDate.setText(model.departDate.substring(5, 7) + "-" + model.departDate.substring(8, 10));
            } else {
                holder.departDate.setText(model.departDate.substring(5, 7) + context.getString(R.string.month) + model.departDate.substring(8, 10) + context.getString(R.string.day));
            }

            holder.departTime.setText(model.departTime);
            holder.departTime.setTypeface(tf);
            holder.departSatation.setText(model.fromStation);

            holder.arriveTime.setText(model.arriveTime);
            holder.arriveTime.setTypeface(tf);
            holder.arriveStation.setText(model.toStation);

            // A pending payment overrides the label that the status code would give.
            if (model.isExistPending) {
                holder.status.setText(context.getString(R.string.pay_confirm));
            } else {
                setOrderStatus(holder.status, model.status);
            }

            // The tag is what onClick passes to the listener, so it must be refreshed on every
            // bind of a recycled row.
            holder.contentView.setTag(model);
            holder.contentView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // Example: null data gives 0; 10 orders with hasMoreData true give 11, the extra one being
        // the footer.
        return data == null ? 0 : hasMoreData ? data.size() + 1 : data.size();
    }

    public void setOnClickItemListener(OnClickItemListener callBack) {
        this.onClickItemListener = callBack;
    }

    public interface OnClickItemListener {
        void setOnClickItem(TrainOrderItemViewModel model);
    }
}
