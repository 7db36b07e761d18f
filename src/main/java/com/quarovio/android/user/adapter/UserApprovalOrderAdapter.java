/*
 * Shows approval requests as RecyclerView cards with approve and reject buttons, plus a loading
 * row at the end of a page. The loading row is a placeholder ApprovalDTO with isLoading set to 1,
 * which addAll appends when hasMoreItems is set. As a result getItemCount is just data.size() and
 * getItemViewType reads isLoading. Binding works out the remaining approval time from
 * effectiveTimeSpan and checks whether the signed-in user is among the current approvers; both
 * decide the time text and whether the buttons appear. Button clicks go to OnEditFinishedListener,
 * and card clicks go to the fragment given by setFragment, using an orderType set while the card
 * was bound.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.ApprovalUser;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.user.fragment.FlightApprovalOrderListFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class UserApprovalOrderAdapter extends RecyclerView.Adapter<UserApprovalOrderAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    /**
     * Starts non-null and may hold loading placeholders as well as real approvals.
     */
    ArrayList<ApprovalDTO> data = new ArrayList<>();
    OnEditFinishedListener onEditFinishedListener;
    FlightApprovalOrderListFragment fragment;
    /**
     * Read only inside addAll, so it must be set before the page is added for the placeholder to
     * be appended.
     */
    boolean hasMoreItems = false;
    /**
     * When null, currentPerson returns false for every item, so no approve or reject buttons are
     * shown.
     */
    UserInfoResponse userInfo;

    public UserApprovalOrderAdapter(Context context, UserInfoResponse userInfo) {
        this.context = context;
        this.userInfo = userInfo;
    }


    @Override
    public void onClick(View v) {
        // Both buttons carry the same model tag; approving reports isReject false and rejecting
        // reports true.
        switch (v.getId()) {
            case R.id.through_approval: {
                ApprovalDTO model = (ApprovalDTO) v.getTag();
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model, false);
                }
                break;
            }
            case R.id.reject_approval: {
                ApprovalDTO model = (ApprovalDTO) v.getTag();
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(model, true);
                }
                break;
            }
            case R.id.item_layout: {
                ApprovalDTO itemModel = (ApprovalDTO) v.getTag();
                // orderType was assigned from approvalType during binding, and fragment must have
                // been set through setFragment before any card is clicked.
                fragment.toApprovalDetailActivity(itemModel, itemModel.orderType);

                break;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Type 1 is the loading placeholder; in both branches the holder is also stored as the
        // view's tag.
        if (viewType == 1) {
            View loadingView = LayoutInflater.from(context).inflate(R.layout.loading_footer_view, parent, false);
            viewHolder = new ViewHolder(loadingView, viewType);
            loadingView.setTag(viewHolder);
        } else {
            View convertView = LayoutInflater.from(context).inflate(R.layout.approval_hotel_order_item, parent, false);
            viewHolder = new ViewHolder(convertView, viewType);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Placeholder rows get no binding.
        if (getItemViewType(position) != 1) {
            ApprovalDTO model = data.get(position);

            viewHolder.mCvItemLayout.setTag(model);
            viewHolder.mCvItemLayout.setOnClickListener(this);
            if (StringUtils.isEmpty(model.approvalName)) {
                viewHolder.mTvTitle.setText(context.getString(R.string.approval_apply_person) + ":");
            } else {
                viewHolder.mTvTitle.setText(context.getString(R.string.approval_apply_person) + ":" + model.approvalName);
            }

            // The approval type is matched against three literal strings; each case sets the icon
            // and title and stores orderType (1, 0 or 2) on the model for onClick. Only the second
            // case shows the out-of-line label. Any other value changes none of these views and
            // leaves orderType as it was.
            switch (model.approvalType) {
                case "国内酒店":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.approval_hotel_icon);
                    viewHolder.mTvApprovalTitle.setText(context.getString(R.string.approval_hotel));
                    model.orderType = 1;
                    viewHolder.mTvOutOfLine.setVisibility(View.GONE);
                    break;
                case "国内机票":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.approval_flight_icon);
                    viewHolder.mTvApprovalTitle.setText(context.getString(R.string.approval_flight));
                    model.orderType = 0;
                    viewHolder.mTvOutOfLine.setVisibility(View.VISIBLE);
                    break;
                case "火车票":
                    viewHolder.mIvApprovalSign.setImageResource(R.drawable.travel_train_icon);
                    viewHolder.mTvApprovalTitle.setText("火车审批申请");
                    model.orderType = 2;
                    viewHolder.mTvOutOfLine.setVisibility(View.GONE);
                    break;
            }

            String isOutOfLine;
            if (model.isOutOfLine) {
                isOutOfLine = context.getString(R.string.violation);
            } else {
                isOutOfLine = context.getString(R.string.no_policy_violation);
            }

            viewHolder.mTvAmountPriceTitle.setText(context.getString(R.string.order_total) + ":");

            // When StringUtils.isDecimal accepts the amount it is formatted through getFinalPrice;
            // otherwise it is cast to int, dropping any fraction.
            if (StringUtils.isDecimal(model.orderAmount)) {
                viewHolder.mTvAmountPrice.setText(StringUtils.getPriceString(context, StringUtils.getFinalPrice(model.orderAmount)));
            } else {
                viewHolder.mTvAmountPrice.setText(StringUtils.getPriceString(context, (int) model.orderAmount));
            }

            viewHolder.mTvOutOfLine.setText(isOutOfLine);
            viewHolder.mTvApprovalInfo.setText(model.orderHead);
            String comeDate = null;

            // Statuses 0 and 3 show a countdown: once the remaining time is zero or less, the
            // overdue label appears in black and the remaining-time title is hidden; otherwise the
            // remaining time appears in red. Every other status shows the text from
            // getApprovalStatus.
            switch (model.approvalStatus) {
                case 0:
                case 3:
                    if (approvalOvertime(model) <= 0) {
                        viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.GONE);
                        viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                        viewHolder.mTvApprovalTime.setText(context.getString(R.string.approval_overtime));
                    } else {
                        viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.VISIBLE);
                        viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.red));
                        // approvalOvertime reads the clock again here, so the value shown can be a
                        // few milliseconds below the one just checked.
                        comeDate = DateUtils.formatRemainingTime(approvalOvertime(model));
                        viewHolder.mTvApprovalTime.setText(comeDate);
                    }

                    break;

                default:
                    viewHolder.mTvApprovalSurplusTimeTitle.setVisibility(View.GONE);
                    viewHolder.mTvApprovalTime.setTextColor(context.getResources().getColor(R.color.black_1));
                    viewHolder.mTvApprovalTime.setText(getApprovalStatus(model));
                    break;
            }

            viewHolder.mTvRejectApprovalBtn.setOnClickListener(this);
            viewHolder.mTvRejectApprovalBtn.setTag(model);
            viewHolder.mTvThroughApprovalBtn.setOnClickListener(this);
            viewHolder.mTvThroughApprovalBtn.setTag(model);

            // Example: status 3 with 60000 ms left shows the buttons only if the signed-in user's
            // uid is among currentApprovalUser; any expired or finished approval hides them.
            if ((model.approvalStatus == 0 || model.approvalStatus == 3) && approvalOvertime(model) > 0 && currentPerson(model))
                viewHolder.mLayoutApprovalBtnLayout.setVisibility(View.VISIBLE);
            else
                viewHolder.mLayoutApprovalBtnLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Includes any loading placeholders held in data.
        return data.size();
    }

    /**
     * Takes the text between the first "(" and the first ")" of effectiveTimeSpan as milliseconds
     * on the same clock as System.currentTimeMillis. Example: if that number is 60000 ms past now,
     * the result is 60000; once it has passed, the result is negative.
     */
    private long approvalOvertime(ApprovalDTO model) {
        long nowTime = System.currentTimeMillis();
        String comeDateString = model.effectiveTimeSpan.substring(model.effectiveTimeSpan.indexOf("(") + 1, model.effectiveTimeSpan.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        long remainingTime = comeTime - nowTime;
        return remainingTime;
    }

    /**
     * True as soon as any current approver's ApprovalUID equals the user's uid; false when
     * userInfo is null or the approver list is empty.
     */
    public boolean currentPerson(ApprovalDTO model) {
        boolean cureentPerson = false;
        if (userInfo != null) {
            for (ApprovalUser approvalUser : model.currentApprovalUser) {
                if (approvalUser.ApprovalUID.equals(userInfo.uid)) {
                    cureentPerson = true;
                    break;
                }
            }
        }
        return cureentPerson;
    }

    /**
     * Status 3 depends on whether the signed-in user is a current approver; a status outside 0 to
     * 4 gives an empty string.
     */
    private String getApprovalStatus(ApprovalDTO model) {
        String str = "";
        switch (model.approvalStatus) {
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
                if (currentPerson(model)) {
                    str = context.getString(R.string.user_wait_approve);
                } else {
                    str = context.getString(R.string.cast_approval);
                }
                break;
            case 4:
                str = context.getString(R.string.cancel_approval);
                break;
        }
        return str;
    }


    /**
     * Replaces every entry whose approvalID matches and notifies each such position; with no match
     * nothing changes.
     */
    public void updateItem(int id, ApprovalDTO approvalItem) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).approvalID == id) {
                data.set(i, approvalItem);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Overwrites the first entries by position, one for each element of the argument; this.data
     * must be at least that long, and the caller has to refresh the view because no change is
     * notified.
     */
    public void updateTen(ArrayList<ApprovalDTO> data) {
        for (int i = 0; i < data.size(); i++) {
            this.data.set(i, data.get(i));
        }
    }

    /**
     * A placeholder appended by an earlier call stays in the list unless it is removed, for
     * example with removePosition.
     */
    public void addAll(ArrayList<ApprovalDTO> data) {
        this.data.addAll(data);
        if (hasMoreItems) {
            ApprovalDTO model = new ApprovalDTO();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    public void setFragment(FlightApprovalOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // Ordinary entries depend on their isLoading value being 0 to get the card layout.
        return data == null || data.get(position) == null ? 0 : data.get(position).isLoading;
    }

    public void clearData() {
        data.clear();
    }

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }

    /**
     * Removes without notifying, so the caller must refresh the RecyclerView.
     */
    public void removePosition(int position) {
        data.remove(position);
    }

    /**
     * Returns the adapter's own list, so changes the caller makes to it change what is displayed.
     */
    public ArrayList<ApprovalDTO> getData() {
        return data;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        this.onEditFinishedListener = callBack;
    }

    /**
     * Views are looked up only for non-placeholder rows; a loading holder keeps every field null.
     */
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
        LinearLayout mLayoutApprovalBtnLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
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
                mLayoutApprovalBtnLayout = (LinearLayout) itemView.findViewById(R.id.approval_btn_layout);
            }
        }
    }


    /**
     * isReject is true for the reject button and false for the approve button.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ApprovalDTO model, boolean isReject);
    }
}
