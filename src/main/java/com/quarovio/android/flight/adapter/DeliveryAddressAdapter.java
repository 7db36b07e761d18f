/*
 * Shows a read-only list of corporate delivery addresses in RecyclerView rows and reports a tapped
 * address through OnEditDoneListener. The list comes from the constructor or from addAll, and
 * onBindViewHolder fills each row and wires the tap. The address text is formatted once and cached
 * in the model.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.CorpAddressModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class DeliveryAddressAdapter extends RecyclerView.Adapter<DeliveryAddressAdapter.ViewHolder> {
    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null once the adapter
     * is attached.
     */
    private ArrayList<CorpAddressModel> data;

    public DeliveryAddressAdapter(Context context, ArrayList<CorpAddressModel> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Swaps in the caller's list without notifying observers; call notifyDataSetChanged
     * afterwards.
     */
    public void addAll(ArrayList<CorpAddressModel> list) {
        this.data = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CorpAddressModel model = data.get(position);
        // The hint view is hidden on every row here, including the first.
        holder.tips.setVisibility(View.GONE);
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
        // The address is built only when the cached string is empty, so a model is formatted at
        // most once while it keeps a non-empty value.
        if (StringUtils.isEmpty(model.addressString)) {
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        holder.text1.setText(model.addressString);
        // A null Mobile becomes an empty string, leaving the recipient name followed by a space.
        holder.text.setText(model.RecipientName + " " + ((model.Mobile != null) ? model.Mobile : ""));
        // Gives the address area a gray ripple at 0.8 alpha with hover and overlay, a 280 ms
        // ripple and a 100 ms fade; this runs again on every bind.
        MaterialRippleLayout.on(holder.addressLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .rippleAlpha(0.8f).rippleHover(true)
                .rippleOverlay(true).rippleDuration(280)
                .rippleFadeDuration(100).create();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnEditDoneListener {
        void onEditDone(CorpAddressModel model);

    }

    private OnEditDoneListener onEditDoneListener;

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        onEditDoneListener = onEditDone;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        View addressLayout;
        View tips;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            addressLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tips = itemView.findViewById(R.id.tips);
        }
    }


}
