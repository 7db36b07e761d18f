/*
 * Binds a mixed list of RecentOrderModel entries into one row layout. onBindViewHolder switches on
 * orderType, casts orderObject to the matching order class, and builds title, detail, date, price
 * and status strings before writing them to the ViewHolder. The adapter holds the caller's list
 * itself, so clear and any outside change show up after the caller notifies it. Every tappable
 * view gets its position as tag and the adapter as click listener. onClick forwards the view and
 * that position to the registered listener, which tells a row tap from a button tap by the view.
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
import com.quarovio.android.business.flight.FlightOrderShortModel;
import com.quarovio.android.business.hotel.HotelOrdersListModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.helper.TaxiHelper;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Recent orders of every kind in one list. Each row shows what, when, route or place, price and
 * status; an unpaid train order gets a pay button and a taxi with a driver a call button. Taps
 * on the row or a button go to the listener with the row position.
 */
public class RecentOrderAdapter extends RecyclerView.Adapter<RecentOrderAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * One order: orderType 0 flight (FlightOrderShortModel), 1 hotel (HotelOrdersListModel),
     * 2 train (TrainOrderItemViewModel), 3 taxi (TaxiOrderNewModel), 4 park (FindModel).
     */
    public static class RecentOrderModel {
        /**
         * Decides which cast onBindViewHolder makes; any value other than 0 to 3 is bound as a
         * park order.
         */
        public int orderType;
        /**
         * Must be an instance of the class that orderType names; a mismatch throws
         * ClassCastException while binding.
         */
        public Object orderObject;

        public RecentOrderModel(int orderType, Object orderObject) {
            this.orderType = orderType;
            this.orderObject = orderObject;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, final int position);
    }

    private Context context;
    /**
     * The caller's own list, kept by reference; clear empties it for the caller as well.
     */
    private ArrayList<RecentOrderModel> data;
    private OnRecyclerViewItemClickListener onItemClickListener;

    public RecentOrderAdapter(Context context, ArrayList<RecentOrderModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only empties the list; the caller still has to notify the adapter for the screen to change.
     */
    public void clear() {
        data.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RecentOrderModel model = data.get(position);
        String title;
        String detail;
        String date;
        String price;
        String status;
        // The single action button to show in this row; it stays null for flight, hotel and park
        // orders, so both buttons are hidden there.
        View button = null;
        switch (model.orderType) {
            case 0: {
                FlightOrderShortModel order = (FlightOrderShortModel) model.orderObject;
                title = context.getString(R.string.recent_order_flight) + " " + order.airLineName + order.FlightNum;
                detail = order.dCityName + " - " + order.aCityName + "  " + order.className;
                date = order.takeOffTimeStr;
                // Flight and train prices pass through getFinalPrice first; hotel, taxi and park
                // amounts are formatted as given.
                price = StringUtils.getPriceString(context, StringUtils.getFinalPrice(order.parPrice));
                // A pending payment replaces the order's own status text for every type except
                // park.
                status = order.isExistPending ? context.getString(R.string.pay_confirm) : order.statusStr;
                break;
            }
            case 1: {
                HotelOrdersListModel order = (HotelOrdersListModel) model.orderObject;
                title = context.getString(R.string.recent_order_hotel) + " " + order.hotelName;
                detail = order.roomTypeName + "  " + order.roomNumber + context.getString(R.string.recent_order_room);
                date = order.comeDate + " - " + order.leaveDate;
                price = StringUtils.getPriceString(context, order.amount);
                status = order.isExistPending ? context.getString(R.string.pay_confirm) : order.statusStr;
                break;
            }
            case 2: {
                TrainOrderItemViewModel order = (TrainOrderItemViewModel) model.orderObject;
                title = context.getString(R.string.recent_order_train) + " " + order.trainNumber;
                detail = order.fromStation + " - " + order.toStation + "  " + order.seatName;
                date = order.departDate + " " + order.departTime;
                price = StringUtils.getPriceString(context, StringUtils.getFinalPrice(order.amount));
                status = order.isExistPending ? context.getString(R.string.pay_confirm) : trainStatus(order.status);
                // The pay button shows only for status 1 (wait_pay in trainStatus) with no pending
                // payment; a pending one shows pay_confirm instead.
                if (order.status == 1 && !order.isExistPending) {
                    button = holder.trainPay;
                }
                break;
            }
            case 3: {
                TaxiOrderNewModel order = (TaxiOrderNewModel) model.orderObject;
                title = context.getString(R.string.recent_order_taxi) + " " + (order.carTypeName == null ? "" : order.carTypeName);
                try {
                    // Both addresses are URL-decoded as UTF-8. UTF-8 is always supported on the
                    // platform, so the checked exception is rethrown unchecked instead of being
                    // handled.
                    detail = URLDecoder.decode(order.StartAddr, "utf-8") + " - " + URLDecoder.decode(order.DestAddr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                // For taxis the date slot shows the driver's name and phone; it is empty while no
                // driver name is set.
                date = order.DriverName == null ? "" : order.DriverName + " " + order.DriverPhone;
                // Statuses 51 and 43 show PayFee; every other status shows EstimateFee.
                price = StringUtils.getPriceString(context, order.OrderStatus == 51 || order.OrderStatus == 43 ? order.PayFee : order.EstimateFee);
                status = order.isExistPending ? context.getString(R.string.pay_confirm) : TaxiHelper.getOrderStatus(order.OrderStatus, context);
                if (!StringUtils.isEmpty(order.DriverPhone)) {
                    button = holder.callDriver;
                }
                break;
            }
            default: {
                FindModel order = (FindModel) model.orderObject;
                title = context.getString(R.string.recent_order_park) + " " + order.parkedAirport + order.terminal;
                detail = order.parkedAppointment + " - " + order.takeCarAppointment;
                date = order.created;
                price = StringUtils.getPriceString(context, order.amount);
                // Park orders show orderStatus as is, without the pending-payment check.
                status = order.orderStatus;
                break;
            }
        }
        holder.title.setText(title);
        holder.detail.setText(detail);
        holder.date.setText(date);
        holder.price.setText(price);
        holder.status.setText(status);
        // Both buttons are reset on every bind because holders are recycled; without hiding the
        // unused one, a pay button from a train row could stay on a recycled taxi row.
        for (View v : new View[]{holder.trainPay, holder.callDriver}) {
            v.setVisibility(v == button ? View.VISIBLE : View.GONE);
            // Tags are rewritten on each bind for the same reason, so onClick always reports the
            // position this holder was last bound to.
            v.setTag(position);
            v.setOnClickListener(this);
        }
        holder.contentLayout.setTag(position);
        holder.contentLayout.setOnClickListener(this);
    }

    /** The label of a train order status, as the train order list shows it; "" for a code it has none for. */
    private String trainStatus(int status) {
        // Codes with no case here, such as 3, give the empty string.
        switch (status) {
            case 1:
                return context.getString(R.string.wait_pay);
            case 2:
                return context.getString(R.string.already_pay);
            case 4:
                return context.getString(R.string.already_out_ticket1);
            case 5:
                return context.getString(R.string.cancel_handle_ing);
            case 6:
                return context.getString(R.string.already_cancel);
            case 7:
                return context.getString(R.string.already_refund_ticket);
            case 8:
                return context.getString(R.string.refund_handle_ing);
            case 9:
                return context.getString(R.string.buy_ticket_failed);
            case 10:
                return context.getString(R.string.refund_part_ticket);
            case 11:
                return context.getString(R.string.refund_part_ticket_handle_ing);
            case 12:
                return context.getString(R.string.user_wait_approve);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are ignored.
        if (onItemClickListener != null) {
            // The tag is the Integer position set in onBindViewHolder; the listener uses it to
            // index the data list.
            onItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets text, visibility and
     * tags.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView title;
        TextView detail;
        TextView date;
        TextView price;
        TextView status;
        View trainPay;
        View callDriver;

        ViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.content_layout);
            title = (TextView) view.findViewById(R.id.order_title);
            detail = (TextView) view.findViewById(R.id.order_detail);
            date = (TextView) view.findViewById(R.id.date);
            price = (TextView) view.findViewById(R.id.price);
            status = (TextView) view.findViewById(R.id.status);
            trainPay = view.findViewById(R.id.train_pay);
            callDriver = view.findViewById(R.id.call_driver);
        }
    }
}
