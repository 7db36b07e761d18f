/*
 * Lists delivery addresses in a RecyclerView, each row showing the receiver with phone and the
 * address text inside a swipe layout. A tap on a row body passes its model to the edit listener.
 * The delete button asks for confirmation and then runs deleteMemberDelivery, which sends a delete
 * request through UserBusinessHelper while a progress dialog is shown. On success it removes the
 * model locally and asks the owning activity to show its loading view and fetch the list again. A
 * failure shows the server message, or a fallback text, in the same dialog. The activity passed to
 * the constructor supplies strings, the fragment manager and the reload calls.
 */
package com.quarovio.android.user.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.activity.UserDeliveryAddressActivity;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.viewAnimator.Techniques;
import com.quarovio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

public class UserDeliveryAddressAdapter extends RecyclerView.Adapter<UserDeliveryAddressAdapter.ViewHolder> {

    Context context;
    UserDeliveryAddressActivity activity;
    ArrayList<CommonDeliveryAddressModel> data;
    OnEditDoneListener onEditDoneListener;
    /**
     * Overwritten in every onCreateViewHolder call, so it holds the SwipeLayout of the most
     * recently created row.
     */
    SwipeLayout swipe;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView text1;
        SwipeLayout swipeLayout;
        View addressLayout;
        View deleteBtn;
        View tips;
        TextView circle;
        View topView;

        public ViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            addressLayout = itemView.findViewById(R.id.data_layout);
            tips = itemView.findViewById(R.id.tips);
            circle = (TextView) itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
        }
    }
    /**
     * Pixel size of default_margin, resolved once in the constructor.
     */
    int padding;

    public UserDeliveryAddressAdapter(Context context, UserDeliveryAddressActivity activity, ArrayList<CommonDeliveryAddressModel> data) {
        this.context = context;
        this.activity = activity;
        this.data = data;
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    /**
     * Replaces the list reference instead of appending, despite the name; nothing here notifies
     * the RecyclerView of the change.
     */
    public void addAll(ArrayList<CommonDeliveryAddressModel> data) {
        this.data = data;
    }

    public ArrayList<CommonDeliveryAddressModel> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.user_delivery_address_item, null);
        ViewHolder holder = new ViewHolder(convertView);
        swipe = holder.swipeLayout;
        // Registered once per holder at creation, so recycled rows keep a single open listener
        // that plays the trash animation.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
            }
        });
        // The ViewHolder constructor does not look up the delete button, so it is assigned here,
        // and onBindViewHolder depends on this step having run.
        holder.deleteBtn = convertView.findViewById(R.id.delete_btn);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the first row shows the tips view.
        if (position == 0) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        final CommonDeliveryAddressModel model = data.get(position);
        if (model.isTitle) {
            // Same trick as in the contact list: -x for x in [1, 16777216), cast to int, lands in
            // 0xFF000001..0xFFFFFFFF, which is an opaque colour with random RGB.
            int rgb = (int) -(Math.random() * 16777215 + 1);
            holder.circle.setText(model.nameFirstLetter);
            holder.circle.setVisibility(View.VISIBLE);
            GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground().mutate();
            bgShape.setColor(rgb);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
            // Non-title rows use INVISIBLE, so the top view keeps its space and rows stay aligned.
            holder.topView.setVisibility(View.INVISIBLE);
        }

        // The click handler reads the position back from the tag, which shadows the bound
        // parameter; it is the position from the last bind.
        holder.deleteBtn.setTag(position);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int position = (Integer) v.getTag();
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setText(activity.getString(R.string.del_sure));
                dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        // The delete starts first, and then the swipe row closes at once without
                        // waiting for the server reply.
                        deleteMemberDelivery(position);
                        holder.swipeLayout.close();
                    }
                });
                dialog.show(activity.getFragmentManager(), "");
            }
        });
        // The address text is built once from the model's fields and cached in addressString, so
        // later binds reuse it.
        if (StringUtils.isEmpty(model.addressString)){
            model.addressString = StringUtils.getDeliveryAddress(context, model);
        }
        // A null mobile shows as nothing, so the text becomes just the receiver followed by a
        // trailing space.
        holder.text.setText(model.receiver + " " + (model.mobile != null ? model.mobile : ""));

        // Strips every literal "null" substring that the address building may have produced; for
        // example, "Road 5 null" becomes "Road 5 ".
        holder.text1.setText(model.addressString.replaceAll("null", ""));

        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditDoneListener != null){
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnEditDoneListener{
        void onEditDone(CommonDeliveryAddressModel model);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone){
        onEditDoneListener = onEditDone;
    }

    /**
     * The model is fetched by position before the request is sent, so the success handler can
     * remove that same object even if indices have shifted by then.
     */
    private void deleteMemberDelivery(final int position) {
        final CommonDeliveryAddressModel model = data.get(position);
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");
        DeleteDeliverRequest request = new DeleteDeliverRequest();
        request.AddID = model.addId;
        UserBusinessHelper.deleteDeliver(request).subscribe(new Action1<DeleteDeliverResponse>() {
            @Override
            public void call(DeleteDeliverResponse deleteDeliverResponse) {
                dialog.loadSuccess(activity.getString(R.string.delete_success));
                // Removes the item by object rather than by index, and then relies on the activity
                // reload below to refresh the rows.
                data.remove(model);
                activity.showLoadingFragment();
                activity.getData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable gives a message, with delete_failed as its fallback.
                // Any other error reaches loadFailed with an empty string.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = activity.getString(R.string.delete_failed);
                    }
                }
                dialog.loadFailed(errorMsg);
            }
        });
    }

}
