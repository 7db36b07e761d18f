/*
 * Feeds contact rows from the list given to setData into a RecyclerView, each row showing name,
 * phone and email inside a swipe layout with a delete button. Binding shows the tips view on the
 * first row only, and shows a lettered circle in a random opaque colour on rows whose model has
 * isTitle set. A tap on the row body passes the bound model to the edit listener. A tap on the
 * delete button opens a confirm dialog, and only after confirmation does the delete listener
 * receive the row index; the adapter never removes the item itself. setData must be called before
 * the list first asks for getItemCount.
 */
package com.quarovio.android.user.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.widget.viewAnimator.Techniques;
import com.quarovio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

public class UserContactAdapter extends RecyclerView.Adapter<UserContactAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Null until setData is called; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<ContactModel> data;

    private Activity activity;
    /**
     * Optional callbacks set through the setters below; each use checks for null first.
     */
    OnEditDoneListener onEditDoneListener;
    OnDeleteDoneListener onDeleteDoneListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView mobile;
        TextView email;
        SwipeLayout swipeLayout;
        View btn;
        View tips;
        TextView circle;
        View topView;
        View dataLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.contact_textview);
            mobile = (TextView) itemView.findViewById(R.id.contact_telephone);
            email = (TextView) itemView.findViewById(R.id.contact_email);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            btn = itemView.findViewById(R.id.delete_btn);
            tips = itemView.findViewById(R.id.tips);
            circle = (TextView) itemView.findViewById(R.id.circle);
            topView = itemView.findViewById(R.id.top_view);
            dataLayout = itemView.findViewById(R.id.data_layout);
        }
    }

    public UserContactAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the delete button is handled. Its position comes from the tag written in
        // onBindViewHolder, so it is the index the row had when it was last bound.
        switch (v.getId()) {
            case R.id.delete_btn:
                final int position = (Integer) v.getTag();
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setText(activity.getString(R.string.del_sure));
                dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
                    @Override
                    public void onConfirmed() {
                        // With no delete listener set, confirming closes the dialog and the item
                        // stays in the list.
                        if (onDeleteDoneListener != null){
                            onDeleteDoneListener.onDeleteDone(position);
                        }
                    }
                });
                dialog.show(activity.getFragmentManager(), "");
                break;
        }
    }

    public ArrayList<ContactModel> getData() {
        return data;
    }

    public void setData(ArrayList<ContactModel> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_contact_item, null);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the first row shows the tips view; every other row hides it and gives up its space.
        if (position == 0) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        final ContactModel model = data.get(position);
        if (model.isTitle) {
            // The random value x lies in [1, 16777216), and -x is cast toward zero, which gives an
            // int in (-16777216, -1]. In two's complement that is 0xFF000001 to 0xFFFFFFFF, so
            // alpha is always 0xFF and only the RGB part varies. For example, x = 1.5 becomes -1,
            // which is opaque white.
            int rgb = (int) -(Math.random() * 16777215 + 1);
            holder.circle.setText(model.nameFirstLetter);
            holder.circle.setVisibility(View.VISIBLE);
            // mutate() gives this view its own drawable state, so the colour change does not
            // spread to other views that share the same background resource.
            GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground().mutate();
            bgShape.setColor(rgb);
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
            holder.topView.setVisibility(View.GONE);
        }
        // Writes the current adapter position back into the model, so the object handed to the
        // edit listener carries its index.
        model.index = position;
        holder.btn.setTag(position);
        holder.btn.setOnClickListener(this);
        // The trash icon plays a Tada animation 100 ms after the row swipes open, and the
        // animation runs for 500 ms.
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .delay(100)
                        .playOn(layout.findViewById(R.id.trash));
            }
        });
        String text = model.userName;
        holder.name.setText(text);
        holder.mobile.setText(model.mobilephone);
        holder.email.setText(model.email);
        holder.dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditDoneListener != null){
                    onEditDoneListener.onEditDone(model);
                }
            }
        });
        // The check reads the text back from the TextView. Because setText(null) shows an empty
        // string, a null email hides the field just as an empty one does.
        if (holder.email.getText().toString().equals("")){
            holder.email.setVisibility(View.GONE);
        } else {
            holder.email.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows the slot and not the contact.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnEditDoneListener{
        void onEditDone(ContactModel model);
    }

    public interface OnDeleteDoneListener{
        void onDeleteDone(int position);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone){
        onEditDoneListener = onEditDone;
    }

    public void setOnDeleteDoneListener(OnDeleteDoneListener onDeleteDone){
        onDeleteDoneListener = onDeleteDone;
    }
}
