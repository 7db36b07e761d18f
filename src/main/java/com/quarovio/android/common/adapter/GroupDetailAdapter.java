/*
 * Shows cost centers as RecyclerView rows with their approver names and a radio button, and tracks
 * one selected cost center. setData supplies the rows, the current selection and the current
 * user's name. A tap on the radio button makes that row the selection, tells the OnSelectListener
 * and rebinds all rows so only the matching CostCenterListId stays checked. A tap on the row body
 * passes its model to the OnDoneListener through the adapter's own onClick.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.comm.CostCenterListApprovalModel;
import com.quarovio.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupDetailAdapter extends RecyclerView.Adapter<GroupDetailAdapter.ViewHolder> implements View.OnClickListener{

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView costCenterName,approvalName;
        RadioButton radioButton;
        View  contentLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            costCenterName = (TextView) itemView.findViewById(R.id.cost_center_name);
            approvalName = (TextView) itemView.findViewById(R.id.group_approval_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.radio_button);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    private ArrayList<GetCostCenterModel> data;

    private Context context;

    private  String userName;

    private GetCostCenterModel selectModel;

    public GroupDetailAdapter(Context context) {
        this.context = context;
    }

    OnDoneListener onDoneListener;

    OnSelectListener onSelectListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content_layout:
                GetCostCenterModel model = (GetCostCenterModel) v.getTag();
                if (onDoneListener != null) {
                    onDoneListener.onDone(model);
                }
                Log.e("group_text===","group_text");
                break;
        }
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh after calling it.
     */
    public void setData(ArrayList<GetCostCenterModel> data,GetCostCenterModel selectModel,String userName) {
        this.data = data;
        this.selectModel = selectModel;
        this.userName = userName;
    }

    public void setCurrent(GetCostCenterModel selectModel) {
        this.selectModel = selectModel;
    }

    /**
     * Requires setData to have supplied a list first, because data is used without a null check.
     */
    public void clearData() {
        data.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.group_detail_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final GetCostCenterModel model = data.get(position);
        holder.costCenterName.setText(model.CostCenterListName);
        if (model.costCenterListApprovalModels!=null){
            // Each approver name is followed by a space after a leading space, so approvers A and
            // B give " A B ".
            String approvaleName = " ";
            for(CostCenterListApprovalModel approvalModel : model.costCenterListApprovalModels){
                approvaleName+= approvalModel.ApproverName+" ";
            }
            holder.approvalName.setText("审批人: "+approvaleName);
            // The radio button is disabled when the only approver is the current user, or when
            // there are no approvers at all.
            if (model.costCenterListApprovalModels.size() == 1 && model.costCenterListApprovalModels.get(0).ApproverName.equals(userName)){
                holder.radioButton.setEnabled(false);
            }else{
                holder.radioButton.setEnabled(true);
            }
        }else{
            holder.approvalName.setText("暂无审批人");
            holder.radioButton.setEnabled(false);
        }
        holder.radioButton.setTag(model);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("view===","view");
                // The tapped row becomes the selection, and notifyDataSetChanged rebinds every row
                // so its checked state is reset against the new selection.
                selectModel = model;
                if (onSelectListener!=null){
                    onSelectListener.onSelect(selectModel);
                }
                notifyDataSetChanged();
            }
        });
        // With no selection, the radio button keeps whatever checked state the recycled view
        // already had.
        if (selectModel!=null){
            if (model.CostCenterListId == selectModel.CostCenterListId){
                holder.radioButton.setChecked(true);
            }else{
                holder.radioButton.setChecked(false);
            }
        }
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when rows shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnDoneListener(OnDoneListener onDoneListener) {
        this.onDoneListener = onDoneListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnDoneListener {
        public void onDone(GetCostCenterModel model);
    }

    public interface OnSelectListener {
        public void onSelect(GetCostCenterModel model);
    }
}
