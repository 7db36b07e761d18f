/*
 * Shows approval orders in a RecyclerView with an optional loading footer at the end. The footer
 * is a model with isLoading = 1 that addAll appends when hasMoreItems is set, and getItemViewType
 * returns each item's isLoading value so footers get their own layout and skip binding. For normal
 * rows, binding maps approvalType to an icon, a title and an orderType of 0, 1 or 2, and shows the
 * price and the out-of-line text. For statuses 0 and 3 it shows a countdown taken from
 * effectiveTimeSpan; for other statuses it shows a status label. A tap on a card hands the bound
 * model and its orderType to the fragment given through setFragment.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.user.fragment.HotelApprovalOrderListFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class UserHotelApprovalOrderAdapter extends RecyclerView.Adapter<UserHotelApprovalOrderAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * Holds both real orders and footer placeholders; positions here are adapter positions.
     */
    ArrayList<ApprovalDTO> data = new ArrayList<>();
    HotelApprovalOrderListFragment fragment;

    boolean isReject = false;
    OnEditFinishedListener onEditFinishedListener;
    /**
     * Read by addAll at call time, so setHasMoreItems must be called before addAll to control
     * whether a footer is appended.
     */
    boolean hasMoreItems = false;

    public UserHotelApprovalOrderAdapter(Context context) {
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        ImageView mIvApprovalSign;
        TextView mTvAmountPrice;
        TextView mTvApprovalTime;
        TextView mTvApprovalSurplusTimeTitle;
        TextView mTvThroughApprovalBtn;
        TextView mTvRejectApprovalBtn;
        TextView mTvApprovalTitle;
        TextView mTvAmountPriceTitle;
        TextView mTvOutOfLine;
        TextView mTvApprovalInfo;
        CardView mCvItemLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            // Footer holders (viewType 1) look up no views, so all of their fields stay null, and
            // onBindViewHolder must not touch them.
            if (viewType != 1) {
                mTvTitle = (TextView) itemView.findViewById(R.id.approval_user);
                mIvApprovalSign = (ImageView) itemView.findViewById(R.id.approval_sign);
                mTvAmountPrice = (TextView) itemView.findViewById(R.id.amount_price);
                mTvApprovalTime = (TextView) itemView.findViewById(R.id.approval_time);
                mTvApprovalSurplusTimeTitle = (TextView) itemView.findViewById(R.id.approval_surplus_time_title);
                mTvThroughApprovalBtn = (TextView) itemView.findViewById(R.id.through_approval);
                mTvRejectApprovalBtn = (TextView) itemView.findViewById(R.id.reject_approval);
                mTvApprovalTitle = (TextView) itemView.findViewById(R.id.approval_title);
                mTvAmountPriceTitle = (TextView) itemView.findViewById(R.id.amount_price_title);
                mTvOutOfLine = (TextView) itemView.findViewById(R.id.out_of_line);
                mTvApprovalInfo = (TextView) itemView.findViewById(R.id.approval_info);
                mCvItemLayout = (CardView) itemView.findViewById(R.id.item_layout);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_layout:
                // The tag is the model set during binding, whose orderType was also set there.
                // setFragment must have been called before any tap, because fragment is used
                // without a check.
                ApprovalDTO itemModel = (ApprovalDTO) v.getTag();
                fragment.toApprovalDetailActivity(itemModel, itemModel.orderType);

                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == 1) {
            View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            holder = new ViewHolder(loadingView, viewType);
            loadingView.setTag(holder);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
            holder = new ViewHolder(convertView, viewType);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Footer rows are left as inflated; only item rows are bound.
        if (getItemViewType(position) != 1) {
            ApprovalDTO model = data.get(position);
            viewHolder.mCvItemLayout.setTag(model);
            viewHolder.mCvItemLayout.setOnClickListener(this);
            if (StringUtils.isEmpty(model.approvalName)) {
                viewHolder.mTvTitle.setText(context.getString(R.string.approval_apply_person) + ":");
            } else {
                viewHolder.mTvTitle.setText(context.getString(R.string.approval_apply_person) + ":" + model.approvalName);
            }
            // Each of the three matched approvalType values sets its icon, title, orderType and
            // out-of-line visibility. Any other value leaves all four as the recycled holder last
            // had them.
            switch (model.approvalType) {
                case "国内机票":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.approval_flight_icon);
                    viewHolder.mTvApprovalTitle.setText(context.getString(R.string.approval_flight));
                    model.orderType = 0;
                    viewHolder.mTvOutOfLine.setVisibility(View.VISIBLE);
                    break;
                case "国内酒店":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.approval_hotel_icon);
                    viewHolder.mTvApprovalTitle.setText(context.getString(R.string.approval_hotel));
                    model.orderType = 1;
                    viewHolder.mTvOutOfLine.setVisibility(View.GONE);
                    break;
                case "火车票":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.travel_train_icon);
                    viewHolder.mTvApprovalTitle.setText("火车审批申请");
                    model.orderType = 2;
                    viewHolder.mTvOutOfLine.setVisibility(View.GONE);
                    break;
            }
            String isOutOfLine = "";
            if (model.isOutOfLine) {
                isOutOfLine = context.getString(R.string.violation);
            } else {
                isOutOfLine = context.getString(R.string.no_policy_violation);
            }

            viewHolder.mTvAmountPriceTitle.setText(context.getString(R.string.order_total) + ":");
            // Amounts accepted by isDecimal go through getFinalPrice. Anything else is truncated
            // to int, so 120.0 is shown as 120.
            if (StringUtils.isDecimal(model.orderAmount)) {
                viewHolder.mTvAmountPrice.setText(StringUtils.getPriceString(context, StringUtils.getFinalPrice(model.orderAmount)));
            } else {
                viewHolder.mTvAmountPrice.setText(StringUtils.getPriceString(context, (int) model.orderAmount));
            }
            viewHolder.mTvOutOfLine.setText(isOutOfLine);
            viewHolder.mTvApprovalInfo.setText(model.orderHead);
            // Statuses 0 and 3 show time left until effectiveTimeSpan, in red, or an overtime text
            // in black once that time has passed. Every other status shows its label from
            // getApprovalStatus.
            if (model.approvalStatus == 0 || model.approvalStatus == 3) {
                if (approvalOvertime(model) <= 0) {
                    viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.GONE);
                    viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                    viewHolder.mTvApprovalTime.setText(context.getString(R.string.approval_overtime));
                } else {
                    viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.VISIBLE);
                    viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.red));
                    // approvalOvertime is called a second time here and reads the clock again, so
                    // the value shown can be a few milliseconds below the one that was checked.
                    String comeDate = DateUtils.formatRemainingTime(approvalOvertime(model));
                    viewHolder.mTvApprovalTime.setText(comeDate);
                }
            } else {
                viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.GONE);
                viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                viewHolder.mTvApprovalTime.setText(getApprovalStatus(model.approvalStatus));
            }
            // Both action buttons are always hidden in this list.
            viewHolder.mTvThroughApprovalBtn.setVisibility(View.GONE);
            viewHolder.mTvRejectApprovalBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Takes the digits between the first "(" and the first ")" of effectiveTimeSpan as epoch
     * milliseconds and subtracts the current time. For example, "x(5000)" parses to 5000, and the
     * result is 5000 - now, which is negative once that moment has passed. A string without the
     * brackets makes substring throw, and non-digits make parseLong throw.
     */
    private long approvalOvertime(ApprovalDTO model) {
        long ii;
        long now_time = System.currentTimeMillis();
        String comeDateString = model.effectiveTimeSpan.substring(model.effectiveTimeSpan.indexOf("(") + 1, model.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        ii = comeTime - now_time;
        return ii;
    }

    /**
     * Maps status codes 0 to 4 to their label strings; any other code yields an empty string.
     */
    public String getApprovalStatus(int status) {
        String str = "";
        switch (status) {
            case 0:
                str = context.getString(R.string.user_wait_approve);
                break;
            case 1:
                str = context.getString(R.string.approval_through);
                break;
            case 2:
                str = context.getString(R.string.approval_reject);
                break;
            case 3:
                str = context.getString(R.string.cast_approval);
                break;
            case 4:
                str = context.getString(R.string.cancel_approval);
                break;
        }
        return str;
    }

    /**
     * Appends rather than replaces. A footer added by an earlier call stays where it is until it
     * is removed, for example with removePositon.
     */
    public void addAll(ArrayList<ApprovalDTO> data) {
        this.data.addAll(data);
        if (hasMoreItems) {
            ApprovalDTO model = new ApprovalDTO();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    public void setFragment(HotelApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's isLoading value: 0 for orders and 1 for the footer
        // placeholder. A null item falls back to 0.
        return data != null && data.get(position) != null ? data.get(position).isLoading : 0;
    }

    public void clearData() {
        data.clear();
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Removes by index, so it can drop either an order or the footer placeholder.
     */
    public void removePositon(int positon) {
        data.remove(positon);
    }

    public ArrayList<ApprovalDTO> getData() {
        return data;
    }

    public interface OnEditFinishedListener {
        void setOnEditFinished(ApprovalDTO data, boolean isReject);
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;
    }
}
