/*
 * Shows delivery addresses as tappable rows, each with a phone number and a formatted address, and
 * hands the tapped ZQAddressModel to an optional listener. The formatted address is built on first
 * bind and cached on the model. Neither the constructor nor addAll notifies the RecyclerView, so
 * callers must refresh it after changing data.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.ZQAddressModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.MaterialRippleLayout;

import java.util.ArrayList;

public class ZQAddressAdapter extends RecyclerView.Adapter<ZQAddressAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ZQAddressModel> data;
    private OnEditDoneListener onEditDoneListener;

    /**
     * data must be non-null, since getItemCount calls size on it.
     */
    public ZQAddressAdapter(Context context, ArrayList<ZQAddressModel> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Replaces the list reference rather than appending, so later changes to data1 show through to
     * the adapter.
     */
    public void addAll(ArrayList<ZQAddressModel> data1) {
        data = data1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.delivery_address_item_static, null);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ZQAddressModel model = data.get(position);
        // The tips view is hidden on every bind.
        holder.tips.setVisibility(View.GONE);

        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditDoneListener != null)
                    onEditDoneListener.onEditDone(model);
            }
        });

        // Built once per model through StringUtils.getDeliveryAddress and kept in addressString
        // for later binds.
        if (StringUtils.isEmpty(model.addressString))
        model.addressString = StringUtils.getDeliveryAddress(context, model);
        // A null phone shows as empty text.
        holder.text.setText(model.Phone != null ? model.Phone : "");
        holder.text1.setText(model.addressString);
        // Wraps the address layout with a gray ripple effect on each bind.
        MaterialRippleLayout.on(holder.addressLayout)
                .rippleColor(context.getResources().getColor(R.color.gray))
                .rippleAlpha(0.8f)
                .rippleHover(true)
                .rippleOverlay(true)
                .rippleDuration(280)
                .rippleFadeDuration(100)
                .create();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text, text1;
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

    public interface OnEditDoneListener {
        void onEditDone(ZQAddressModel address);
    }
}
