/*
 * Shows cost centres in a RecyclerView, each with its name, its approvers joined into one line
 * and, optionally, its parent cost centre. setData supplies the list and the current user's name.
 * onBindViewHolder makes the adapter itself the click listener, with the model as the view tag, on
 * rows other than those whose only approver is that user. onClick then passes the tagged model to
 * the OnDoneListener.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.comm.CostCenterListApprovalModel;
import com.quarovio.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.ViewHolder> implements View
        .OnClickListener {

    /**
     * Held by reference, so clearData empties the list the caller passed in.
     */
    private ArrayList<GetCostCenterModel> data;
    private String userName;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView costCenterName;
        TextView approvalName;
        View contentLayout;
        TextView groupHigherName;

        public ViewHolder(View itemView) {
            super(itemView);
            costCenterName = (TextView) itemView.findViewById(R.id.cost_center_name);
            approvalName = (TextView) itemView.findViewById(R.id.group_approval_name);
            contentLayout = itemView.findViewById(R.id.content_layout);
            groupHigherName = (TextView) itemView.findViewById(R.id.group_higher_name);
        }
    }

    /**
     * Set only by showHigherCostCenter; no method in this class turns it off again.
     */
    private boolean isShowHigherCostCenter = false;

    private Context context;

    public SearchGroupAdapter(Context context) {
        this.context = context;
    }

    public interface OnDoneListener {
        public void onDone(GetCostCenterModel model);
    }

    public interface OnSelectListener {
        public void onSelect(GetCostCenterModel model);
    }

    OnDoneListener onDoneListener;
    OnSelectListener onSelectListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                // The tag is set together with the listener during binding, so a click always
                // carries the bound model.
                GetCostCenterModel model = (GetCostCenterModel) v.getTag();
                if (onDoneListener != null) {
                    onDoneListener.onDone(model);
                }
                break;
        }
    }

    /**
     * Neither method here notifies the RecyclerView; rows change only after the caller triggers a
     * refresh.
     */
    public void setData(ArrayList<GetCostCenterModel> data, String userName) {
        this.data = data;
        this.userName = userName;
    }

    public void setCurrent(GetCostCenterModel selectModel) {
    }

    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.select_order_group_item, null);
        ViewHolder vh = new ViewHolder(view);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GetCostCenterModel model = data.get(position);
        // Holders are recycled, so the previous row's tag and listener are cleared before this row
        // decides whether to set them again.
        holder.contentLayout.setTag(null);
        holder.contentLayout.setOnClickListener(null);
        holder.costCenterName.setText(model.CostCenterListName);
        if (model.costCenterListApprovalModels != null) {
            // Names are joined with a leading space and a space after each name: approvers A and B
            // give " A B ", and an empty list leaves a single space.
            String approvaleName = " ";
            for (CostCenterListApprovalModel costCenterListApprovalModel : model
                    .costCenterListApprovalModels) {
                approvaleName = approvaleName + costCenterListApprovalModel.ApproverName + " ";
            }
            holder.approvalName.setText("审批人: " + approvaleName);

            // A cost centre whose only approver is the current user gets no click listener. The
            // tag and listener from an earlier row are cleared above.
            if (!(model.costCenterListApprovalModels.size() == 1 && model
                    .costCenterListApprovalModels.get(0).ApproverName.equals(userName))) {
                holder.contentLayout.setTag(model);
                holder.contentLayout.setOnClickListener(this);
            }
        } else {
            holder.approvalName.setText("暂无审批人");
        }

        if (isShowHigherCostCenter) {
            holder.groupHigherName.setVisibility(View.VISIBLE);
            // A null parent name is shown as a fixed fallback character.
            String higherName = "上级c成本中心:" + ((model.CostCenterGradeName == null) ? "无" :
                    model.CostCenterGradeName);
            holder.groupHigherName.setText(higherName);
        } else {
            holder.groupHigherName.setVisibility(View.GONE);
        }


    }

    public void showHigherCostCenter() {
        isShowHigherCostCenter = true;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has supplied a list.
        return (data == null) ? 0 : data.size();
    }

    /**
     * Only this listener is invoked by onClick.
     */
    public void setOnDoneListener(OnDoneListener onDone) {
        this.onDoneListener = onDone;
    }

    public void setOnSelectListener(OnSelectListener onSelect) {
        this.onSelectListener = onSelect;
    }

}
