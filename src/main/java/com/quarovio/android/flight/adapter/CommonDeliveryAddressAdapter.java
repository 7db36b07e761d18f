/*
 * Binds a user's saved delivery addresses into swipeable RecyclerView rows and deletes them on the
 * server when asked. addAll hands in the list, and onCreateViewHolder builds each row with a swipe
 * animation. onBindViewHolder fills the text, shows the hint view on the first row only, and wires
 * two clicks. A tap on the address area passes the model to the OnEditDoneListener, and the delete
 * button opens a confirm dialog that leads to deleteMemberDelivery. That method shows a
 * ProgressDialog, sends the delete request, and drops the item from the shared data list when the
 * dialog's auto-dismiss listener runs.
 */
package com.quarovio.android.flight.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.quarovio.android.R;
import com.quarovio.android.business.account.DeleteDeliverRequest;
import com.quarovio.android.business.account.DeleteDeliverResponse;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.flight.fragment.DeliveryAddressFragment;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.viewAnimator.Techniques;
import com.quarovio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

public class CommonDeliveryAddressAdapter extends RecyclerView.Adapter<CommonDeliveryAddressAdapter.ViewHolder> {
    private Context context;
    /**
     * Stays null until addAll is called, and getItemCount and onBindViewHolder read it directly,
     * so addAll must come before the first layout pass.
     */
    private ArrayList<CommonDeliveryAddressModel> data;
    private Activity activity;
    private DeliveryAddressFragment fragment;

    public CommonDeliveryAddressAdapter(Context context, Activity activity, DeliveryAddressFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Keeps the caller's list object itself and does not notify observers, so the caller must call
     * notifyDataSetChanged afterwards; later removals in deleteMemberDelivery change that same
     * list.
     */
    public void addAll(ArrayList<CommonDeliveryAddressModel> list) {
        this.data = list;
    }

    public ArrayList<CommonDeliveryAddressModel> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.delivery_address_item, null);
        final ViewHolder holder = new ViewHolder(view);
        // Each time a row is swiped open, the trash icon inside it plays a 500 ms Tada animation
        // after a 100 ms delay.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada).duration(500)
                        .delay(100).playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }
        });
        holder.deleteBtn = view.findViewById(R.id.delete_btn);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Only the first row shows the tips view; because holders are recycled, the visibility is
        // set on every bind rather than left from a previous one.
        if (position == 0) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        final CommonDeliveryAddressModel model = data.get(position);

        // The position is stored on the button at bind time and read back in the click, so the
        // index used is the one from this holder's latest bind.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int position = (int) view.getTag();

                ConfirmDialogFragment fragment = new ConfirmDialogFragment();
                fragment.setText(activity.getString(R.string.del_sure));
                fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        // Deletion starts only after the user confirms, and the swipe row is
                        // closed as soon as the request is started, without waiting for the
                        // server.
                        deleteMemberDelivery(position);
                        holder.swipeLayout.close();
                    }

                });
                fragment.show(activity.getFragmentManager(), "");

            }
        });

        // The formatted address is built once and cached in the model, so later binds of the same
        // item reuse it.
        if (StringUtils.isEmpty(model.addressString)) {
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        // A null mobile shows as an empty string, leaving the receiver name followed by a trailing
        // space.
        holder.text.setText(model.receiver + " " + ((model.mobile != null) ? model.mobile : ""));
        holder.text1.setText(model.addressString);
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnEditDoneListener {
        void onEditDone(CommonDeliveryAddressModel model);

    }

    /**
     * Optional; while it is null, taps on the address area do nothing.
     */
    private CommonDeliveryAddressAdapter.OnEditDoneListener onEditDoneListener;

    public void setOnEditDoneListener(CommonDeliveryAddressAdapter.OnEditDoneListener onEditDone) {
        onEditDoneListener = onEditDone;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        View addressLayout;
        SwipeLayout swipeLayout;
        View deleteBtn;
        View tips;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            addressLayout = itemView.findViewById(R.id.address1_nodata_layout);
            tips = itemView.findViewById(R.id.tips);
        }
    }

    private void deleteMemberDelivery(int position) {
        // The model is captured now so the later removal goes by object, not index: if rows shift
        // before the dialog closes, data.remove(model) still drops the right entry.
        final CommonDeliveryAddressModel model = data.get(position);

        final ProgressDialog dialog = new ProgressDialog();
        // Removal and the list refresh are tied to the dialog's auto-dismiss callback rather than
        // to the success callback below.
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.dismiss();
                data.remove(model);
                notifyDataSetChanged();
            }
        });

        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");

        DeleteDeliverRequest request = new DeleteDeliverRequest();
        // The server identifies the address to delete by its addId.
        request.AddID = model.addId;
        UserBusinessHelper.deleteDeliver(request).subscribe(new Action1<DeleteDeliverResponse>() {
            @Override
            public void call(DeleteDeliverResponse deleteDeliverResponse) {
                dialog.loadSuccess(fragment.getString(R.string.delete_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable updates the dialog; when its message is blank, the
                // generic delete-failed text is shown instead.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String message = error.getMessage();
                    if (StringUtils.isEmpty(message)) {
                        message = activity.getString(R.string.delete_failed);
                    }
                    dialog.loadFailed(message);
                }
            }
        });
    }
}
