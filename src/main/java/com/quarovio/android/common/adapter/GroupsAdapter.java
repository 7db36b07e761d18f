/*
 * Shows cost center names as a row of tappable text items, and a tap on a name passes that row's
 * GetCostCenterModel to the OnClickDoneListener. setData only stores the list, so the caller must
 * refresh the view afterwards, and getItemCount treats a missing list as empty. The adapter itself
 * is the click listener for every name, and it reads the model from the view's tag.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.comm.GetCostCenterModel;

import java.util.ArrayList;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> implements View.OnClickListener {


    public static class ViewHolder extends RecyclerView.ViewHolder {
         TextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.group_text);
        }
    }

    private ArrayList<GetCostCenterModel> data;

    private Context context;

    public GroupsAdapter(Context context) {
        this.context = context;
    }

    OnClickDoneListener onClickDoneListener;

    OnDeleteDoneListener onDeleteDoneListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_text:
                GetCostCenterModel model = (GetCostCenterModel) v.getTag();
                if (onClickDoneListener != null) {
                    onClickDoneListener.onClickDone(model);
                }
                break;
        }
    }

    public void setData(ArrayList<GetCostCenterModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_group_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final GetCostCenterModel model = data.get(position);
        // The last item is drawn in gray and every earlier one in blue, so with three items only
        // position 2 is gray.
        if (position == data.size() - 1) {
            holder.name.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.blue));
        }
        holder.name.setText(model.CostCenterListName);
        // The model is stored on the view so the shared onClick can recover it without knowing the
        // position.
        holder.name.setTag(model);
        holder.name.setOnClickListener(this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Returns zero until setData has supplied a list.
        return data == null ? 0 : data.size();
    }

    public void setOnClickDoneListener(OnClickDoneListener onClickDoneListener) {
        this.onClickDoneListener = onClickDoneListener;
    }

    public void setOnDeleteDoneListener(OnDeleteDoneListener onDeleteDoneListener) {
        this.onDeleteDoneListener = onDeleteDoneListener;
    }

    public interface OnClickDoneListener {
        public void onClickDone(GetCostCenterModel model);
    }

    public interface OnDeleteDoneListener {
        public void onDeleteDone(int position);
    }
}
