/*
 * Turns a list of PersonModel entries into rows that show a name, a travel-policy line and a
 * selection marker, and tapping a row adds that person to, or removes them from, the shared
 * GuestKeeper guests list. The adapter keeps no selection state of its own. Each bind asks
 * hasContained whether the person is already in that list, so changes made to the list elsewhere
 * show up on the next bind. businessType 0, 1 and 2 pick flight, hotel or train policy text.
 * addAll and clearData change the rows without notifying, so callers must refresh the view
 * themselves.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightPassengerSearchResultAdapter extends RecyclerView.Adapter<FlightPassengerSearchResultAdapter.ViewHolder> {
    private ArrayList<PersonModel> data = new ArrayList<PersonModel>();
    private Context context;
    private int businessType;
    private OnEditDoneListener onEditDoneListener;

    public FlightPassengerSearchResultAdapter(Context context, int bussinessType) {
        this.context = context;
        this.businessType = bussinessType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.flight_passenger_search_item, null);
        ViewHolder holder = new ViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonModel model = data.get(position);

        // Uses userName only when it is non-null and non-empty, otherwise falls back to
        // fullENName.
        if (model.userName != null && !model.userName.equals("")) {
            holder.nameText.setText(model.userName);
        } else {
            holder.nameText.setText(model.fullENName);
        }
        // Stays empty when businessType is anything other than 0, 1 or 2.
        String policy = "";
        if (businessType == 0) {
            // The built description is cached on the model, so later binds of the same person skip
            // FlightHelper.
            if (StringUtils.isEmpty(model.flightPolicyDesc)) {
                model.flightPolicyDesc = FlightHelper.createFltPolicyDesc(context, model);
            }
            // With a policy name and a description other than the "not booking" text, the row
            // shows the policy name with a travel-standard suffix and the approval type. Otherwise
            // it shows the description itself.
            if (model.policyName != null && !model.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
                policy = model.policyName + "差旅标准，" + FlightHelper.getApprovalType(model.approvalType);
            } else {
                // The no-policy description gets a fixed "no approval needed" suffix in place of
                // the approval type.
                if (model.flightPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                    policy = model.flightPolicyDesc + "，无需审批";
                } else {
                    policy = model.flightPolicyDesc + "，" + FlightHelper.getApprovalType(model.approvalType);
                }
            }
        }
        if (businessType == 1) {
            if (StringUtils.isEmpty(model.hotelPolicyDesc)) {
                model.hotelPolicyDesc = HotelHelper.getPolicyDesc(context, model);
            }
            // Follows the same pattern as the flight branch, using the hotel description and the
            // hotel "not booking" text.
            if (model.policyName != null && !model.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
                policy = model.policyName + "差旅标准," + FlightHelper.getApprovalType(model.approvalType);
            } else {
                if (model.hotelPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                    policy = model.hotelPolicyDesc + "，无需审批";
                } else {
                    policy = model.hotelPolicyDesc + "，" + FlightHelper.getApprovalType(model.approvalType);
                }
            }
        }
        if (businessType == 2) {
            if (StringUtils.isEmpty(model.trainPolicyDesc)) {
                model.trainPolicyDesc = TrainHelper.getTDesc(context.getApplicationContext(), model);
            }
            // Train rows never show an approval type, only the policy name or the train
            // description.
            if (model.policyName != null && !model.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
                policy = model.policyName + "差旅标准";
            } else {
                policy = model.trainPolicyDesc;
            }
        }
        holder.policyText.setText(policy);

        // random opaque color: a negative int in this range always has alpha 0xFF
        int random = -(int) (Math.random() * 0xFFFFFF + 1);
        // Requires the circle view's background to be a GradientDrawable, otherwise the cast
        // throws.
        GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground();

        // Selected people show the select marker, and hasColor is cleared so a new random color is
        // set once they are deselected and rebound.
        if (hasContained(model)) {
            holder.selectCircle.setVisibility(View.VISIBLE);
            holder.circle.setVisibility(View.GONE);
            model.hasColor = false;
        } else {
            holder.selectCircle.setVisibility(View.GONE);
            holder.circle.setVisibility(View.VISIBLE);
            // The color is written only while hasColor is false, so repeated binds of an
            // unselected person leave the current background color alone.
            if (!model.hasColor) {
                bgShape.setColor(random);
                model.hasColor = true;
            }

            String pinyin = StringUtils.getNameFirstLetter(model);
            // Requires getNameFirstLetter to return at least one character, since substring(0, 1)
            // throws on an empty string.
            String firstLetter = pinyin.substring(0, 1).toUpperCase();
            holder.circle.setText(firstLetter);
        }

        // The click handler reads back the adapter position as it was at bind time, stored as the
        // view's tag.
        holder.passengerItemLayout.setTag(position);
        holder.passengerItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int model = (int) view.getTag();
                selectPosition(model);
            }
        });

        if (!model.isEmployee) {
            holder.personTip.setText("(非员工)");
        } else {
            holder.personTip.setText("");
        }

    }

    /**
     * A guest counts as the same person when any one of three identifiers matches. A passengerId
     * of 0 is treated as absent. For example, a guest with passengerId 0 and uId "a" matches a
     * person whose uId is "a".
     */
    private boolean hasContained(PersonModel person) {
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            if ((model.passengerId != 0 && model.passengerId == person.passengerId) || (model.uId != null && model.uId.equals(person.uId)) || (model.corpUID != null && model.corpUID.equals(person.corpUID)))
                return true;
        }
        return false;
    }

    /**
     * Uses the same three-way identity test as hasContained and removes only the first matching
     * guest.
     */
    private void removePerson(PersonModel person) {
        int index = -1;
        for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
            PersonModel mode1 = GuestKeeper.getInstance().guests.get(i);
            if ((mode1.uId != null && mode1.uId.equals(person.uId)) || (mode1.corpUID != null && mode1.corpUID.equals(person.corpUID)) || (mode1.passengerId != 0 && mode1.passengerId == person.passengerId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            GuestKeeper.getInstance().guests.remove(index);
        }
    }

    public void selectPosition(int position) {
        PersonModel model = data.get(position);
        // Title rows cannot be selected. For other rows, isEmployeeList is set before toggling,
        // and notifyItemChanged rebinds the row so its marker updates.
        if (!model.isTitle) {
            model.isEmployeeList = true;

            if (hasContained(model)) {
                removePerson(model);
            } else {
                GuestKeeper.getInstance().guests.add(model);
            }
            notifyItemChanged(position);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends to the current rows and does not notify.
     */
    public void addAll(ArrayList<PersonModel> data1) {
        data.addAll(data1);
    }

    public void clearData() {
        data.clear();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View passengerItemLayout;
        TextView selectCircle;
        TextView policyText;
        TextView circle;
        TextView personTip;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            policyText = (TextView) itemView.findViewById(R.id.policyText);
            passengerItemLayout = itemView.findViewById(R.id.passenger_item_layout);
            circle = (TextView) itemView.findViewById(R.id.circle);
            selectCircle = (TextView) itemView.findViewById(R.id.select_circle);
            personTip = (TextView) itemView.findViewById(R.id.person_tip);
        }
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnEditDoneListener {
        void onEditDone(PersonModel person);
    }
}
