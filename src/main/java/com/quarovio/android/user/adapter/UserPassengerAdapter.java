/*
 * Shows a member's saved passengers in a RecyclerView list, with a swipe-to-delete row action and
 * an optional "loading" footer row. Rows come from the data list: a PersonModel whose isLoading is
 * 1 is the footer, and any other value is a passenger row. A tap on a row's delete button opens a
 * confirmation dialog and then sends a delete request. Once the success dialog closes, the row is
 * dropped and the activity reloads. Callers set hasMoreItems before calling addAll, because addAll
 * reads it to decide whether to append the footer.
 */
package com.quarovio.android.user.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.quarovio.android.R;
import com.quarovio.android.business.account.DeleteMemberPassengerRequest;
import com.quarovio.android.business.account.DeleteMemberPassengerResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.activity.UserPassengerActivity;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.viewAnimator.Techniques;
import com.quarovio.android.widget.viewAnimator.YoYo;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * The adapter is its own click listener for every row's delete button, and it reads the row
 * position from the button's tag.
 */
public class UserPassengerAdapter extends RecyclerView.Adapter<UserPassengerAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list for every row, including any footer sentinel; item count and view types are
     * read straight from it.
     */
    ArrayList<PersonModel> data = new ArrayList<>();
    UserPassengerActivity activity;


    public UserPassengerAdapter(UserPassengerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // The tag is the adapter position stored when the row was bound, so it picks the list
        // entry the dialog will act on.
        final int position = (int) view.getTag();
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setText(activity.getString(R.string.del_sure));
        fragment.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                // Runs only after the user confirms, and it looks up the passengerId at that
                // moment rather than when the dialog opened.
                deleteUserPassenger(data.get(position).passengerId, position);
            }
        });
        fragment.show(activity.getFragmentManager(), "");
    }


    /**
     * Holds the row's subviews; for the footer type every field stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView passenger_name;
        TextView passenger_type;
        TextView passenger_number;
        SwipeLayout swipeLayout;
        View btn;
        View itemContent;
        View tips;
        TextView circle;
        View topView;


        public ViewHolder(View itemView, int loadingType) {
            super(itemView);
            // view type 1 is the loading footer, which has none of these views
            if (loadingType != 1) {
                passenger_name = (TextView) itemView.findViewById(R.id.passenger_name);
                passenger_type = (TextView) itemView.findViewById(R.id.passenger_type);
                passenger_number = (TextView) itemView.findViewById(R.id.passenger_number);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                btn = itemView.findViewById(R.id.delete_btn);
                itemContent = itemView.findViewById(R.id.item_content);
                tips = itemView.findViewById(R.id.tips);
                circle = (TextView) itemView.findViewById(R.id.circle);
                topView = itemView.findViewById(R.id.top_view);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int loadingType) {
        View v;
        ViewHolder viewHelper = null;
        // The footer is inflated against the parent without attaching and tags its view with the
        // holder; passenger rows are inflated with no parent.
        if (loadingType == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.loading_footer_view, parent, false);
            viewHelper = new ViewHolder(v, loadingType);
            v.setTag(viewHelper);
        } else {
            v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.user_passenger_item, null);
            viewHelper = new ViewHolder(v, loadingType);
        }
        return viewHelper;
    }

    /**
     * Fills a passenger row and skips footer rows entirely, since their holder fields are null.
     */
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (getItemViewType(position) != 1) {
            // The tips view is shown only above the first row.
            if (position == 0) {
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                holder.tips.setVisibility(View.GONE);
            }
            final PersonModel model = data.get(position);
            // random opaque colour for the initial's circle
            double random = Math.random() * 0xFFFFFF + 1;
            // Negating a value in 1..0xFFFFFF always sets the top byte, so alpha is 0xFF; for
            // example 256 becomes -256, which is 0xFFFFFF00.
            int color = -(int) random;
            // mutate() gives this row its own copy of the drawable, so the colour change does not
            // spread to other rows that share the background.
            GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground().mutate();
            bgShape.setColor(color);
            if (model.isTitle) {
                holder.circle.setText(model.nameFirstLetter);
            } else {
                if (!StringUtils.isEmpty(model.fullENName)) {
                    String firstLetter = model.fullENName.substring(0, 1).toUpperCase();
                    holder.circle.setText(firstLetter);
                }
                if (!StringUtils.isEmpty(model.userName)) {
                    String pinyin = StringUtils.getNameFirstLetter(model.userName);
                    String firstLetter = pinyin.substring(0, 1).toUpperCase();
                    holder.circle.setText(firstLetter);
                }
            }
            holder.circle.setVisibility(View.VISIBLE);
            holder.topView.setVisibility(View.VISIBLE);


            // A null or blank userName falls back to "last first [middle]"; for example lastName
            // "Li", firstName "Wei" and no middle name show "Li Wei".
            if (model.userName != null) {
                if (model.userName.trim().equals("")) {
                    holder.passenger_name.setText(model.lastName + " " + model.firstName + (model.middleName != null ? (" " + model.middleName) : ""));
                } else {
                    holder.passenger_name.setText(model.userName);
                }
            } else {

                holder.passenger_name.setText(model.lastName + " " + model.firstName + (model.middleName != null ? (" " + model.middleName) : ""));
            }

            // Lets the helper choose a card, which is then read back from mSelectedCard.
            FlightHelper.getDefaultCard(model);
            if (model.mSelectedCard != null) {
                holder.passenger_type.setText(StringUtils.getIDCardNamebyId(activity.getApplicationContext(), model.mSelectedCard.cardType));
                holder.passenger_number.setText(model.mSelectedCard.cardNumber);
            } else {
                // Without a selected card, a fixed placeholder text is shown and the number is
                // cleared.
                holder.passenger_type.setText("未添加任何证件");
                holder.passenger_number.setText("");
            }


            // Stores the position for onClick to read back.
            holder.btn.setTag(position);
            holder.btn.setOnClickListener(this);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // Plays a short shake on the trash icon each time the row's swipe menu opens.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(layout.findViewById(R.id.trash));
                }

            });
            holder.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands the tapped model to the listener; with no listener set, the tap does
                    // nothing.
                    if (onEditDoneListener != null) {
                        onEditDoneListener.onEditDone(model);
                    }
                }
            });
        }



    }

    /**
     * Changes only the list and triggers no RecyclerView notification.
     */
    public void removePositon(int positon) {
        data.remove(positon);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's isLoading value, and 1 selects the footer layout.
        return data.get(position).isLoading;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public ArrayList<PersonModel> getData() {
        return data;
    }

    /**
     * Appends the batch and, if hasMoreItems is true at this point, adds a sentinel footer model
     * after it; no notification is sent.
     */
    public void addAll(ArrayList<PersonModel> data) {
        this.data.addAll(data);
        if (hasMoreItems) {
            PersonModel model = new PersonModel();
            model.isLoading = 1;
            this.data.add(model);
        }
    }

    /**
     * Shows a progress dialog, sends the delete request, and reports the outcome through that same
     * dialog.
     */
    private void deleteUserPassenger(final int passengerID, final int index) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(activity.getString(R.string.send_delete));
        dialog.show(activity.getFragmentManager(), "");
        DeleteMemberPassengerRequest request = new DeleteMemberPassengerRequest();
        request.passengerID = passengerID;
        UserBusinessHelper.deleteMemberPassenger(request).subscribe(new Action1<DeleteMemberPassengerResponse>() {
            @Override
            public void call(DeleteMemberPassengerResponse passengerResponse) {
                dialog.loadSuccess(activity.getString(R.string.delete_success));
                dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The entry is removed only after the success dialog dismisses itself, and
                        // then the activity reloads the list.
                        data.remove(data.get(index));
                        activity.reLoadData();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                // Only request errors raise a toast, using the server message or the generic
                // failure text when that message is empty. Any other error leaves errorMsg empty
                // for loadFailed.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    if (StringUtils.isEmpty(errorMsg)) {
                        errorMsg = activity.getString(R.string.delete_failed);
                    }
                    ViewHelper.showToast(activity.getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }
                dialog.loadFailed(errorMsg);
            }
        });

    }

    /**
     * Receives the model of a tapped row; it may stay null.
     */
    OnEditDoneListener onEditDoneListener;

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(PersonModel model);
    }

    /**
     * Read only by addAll, so changing it has no effect on rows already added.
     */
    boolean hasMoreItems = false;

    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
    }


}
