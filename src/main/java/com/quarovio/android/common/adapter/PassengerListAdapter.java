/*
 * Renders a sectioned list in which letter header rows and person rows are mixed, and lets a tap
 * on a person row add that person to, or remove them from, the shared guest list held by
 * GuestKeeper. The row type comes from each item's isTitle flag. getView builds or reuses a
 * matching holder, then fills a person row with a name, either a coloured initial circle or a
 * selected marker, the department, and a policy line whose wording depends on selectedType. A tap
 * calls selectPosition, which toggles membership and calls notifyDataSetChanged, so every visible
 * row checks hasContained again when it is redrawn. The section arrays passed in back
 * SectionIndexer fast scrolling.
 */
package com.quarovio.android.common.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class PassengerListAdapter extends ArrayAdapter<PersonModel> implements SectionIndexer {

    /**
     * When false, getView skips the policy and department wording and hides the approval label.
     */
    boolean showPolicy = true;

    /**
     * When false, the policy line is hidden after each person row is bound.
     */
    boolean orderType = false; //fixme 命名不合适

    /**
     * Parallel to sectionPositions: section i starts at adapter position sectionPositions.get(i).
     */
    String[] sections;

    ArrayList<Integer> sectionPositions;

    Context context;
    int padding;
    int blueColor;
    /**
     * 0 gives flight wording and a slash name separator, 1 gives hotel wording, and any other
     * value gives train wording; 2 also hides the approval label.
     */
    int selectedType;

    public PassengerListAdapter(Context context, int selectType, boolean showPolicy, boolean orderType, ArrayList<Integer> sectionPositions, ArrayList<String> sectionsArray) {
        // Resource id 0 is passed because getView builds every row itself; items are read back
        // through getItem from ArrayAdapter's own list.
        super(context, 0);
        this.context = context;
        this.selectedType = selectType;
        this.showPolicy = showPolicy;
        this.orderType = orderType;
        this.sectionPositions = sectionPositions;
        sections = sectionsArray.toArray(new String[sectionsArray.size()]);
        padding = context.getResources().getDimensionPixelSize(R.dimen.default_padding);
        blueColor = context.getResources().getColor(R.color.blue);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder titleHolder = null;
        ViewHolder holder = null;
        // getViewTypeCount returns 2, so a recycled convertView always has the same type as this
        // position, and the holder casts below match.
        int itemType = getItemViewType(position);
        if (convertView == null) {
            switch (itemType) {
                case 0:
                    TextView titleView = new TextView(context);
                    final int backgroundColor = 0xFFF3F3F3;
                    titleView.setBackgroundColor(backgroundColor);
                    titleView.setTextColor(blueColor);
                    titleView.getPaint().setFakeBoldText(true);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    // Vertical padding is a third of the default padding, with none on the right.
                    titleView.setPadding(padding, padding / 3, 0, padding / 3);
                    titleHolder = new TitleViewHolder();
                    titleHolder.title = titleView;
                    convertView = titleView;
                    convertView.setTag(titleHolder);
                    break;
                case 1:
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.passenger_list_item, parent, false);
                    holder = new ViewHolder();
                    holder.circle = (TextView) convertView.findViewById(R.id.circle);
                    holder.selectCircle = (TextView) convertView.findViewById(R.id.select_circle);

                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.dept = (TextView) convertView.findViewById(R.id.dept_name);
                    holder.policy = (TextView) convertView.findViewById(R.id.policy);
                    holder.title = (TextView) convertView.findViewById(R.id.title);
                    holder.contentLayout = convertView.findViewById(R.id.content_layout);
                    holder.approvalType = (TextView) convertView.findViewById(R.id.approvalType);
                    //火车票类型不显示审批标签
                    if (selectedType == 2) {
                        holder.approvalType.setVisibility(View.GONE);
                    }
                    convertView.setTag(holder);
                    break;
            }
        } else {
            switch (itemType) {
                case 0:
                    titleHolder = (TitleViewHolder) convertView.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
            }
        }
        PersonModel model = getItem(position);

        if (model.isTitle) {
            titleHolder.title.setText((model).nameFirstLetter);
        } else {
            //设置随机色值
            int random = -(int) (Math.random() * 0xffffff + 1);
            // The random value lies between -1 and -16777215, that is 0xFFFFFFFF down to
            // 0xFF000001, so alpha is always opaque; a draw of 0.5 gives -8388608, which is
            // 0xFF800000. mutate keeps the colour change on this view's drawable only.
            GradientDrawable bgShape = (GradientDrawable) holder.circle.getBackground().mutate();
            if (model.userName == null || model.userName.equals("")) {
                // With no userName the name is assembled: lastName "Li" and firstName "Wei" give
                // "Li/Wei" when selectedType is 0 and "Li Wei" otherwise, and a non-null
                // middleName is added after a space.
                holder.name.setText(model.lastName + (selectedType == 0 ? "/" : " ") + model.firstName + (model.middleName != null ? " " + model.middleName : ""));
            } else {
                holder.name.setText(model.userName);
            }
            // A selected person shows the marker instead of the circle. hasColor is cleared so
            // that a new colour is drawn after deselection.
            if (hasContained(model)) {
                holder.selectCircle.setVisibility(View.VISIBLE);
                holder.circle.setVisibility(View.GONE);
                model.hasColor = false;
            } else {
                holder.selectCircle.setVisibility(View.GONE);
                holder.circle.setVisibility(View.VISIBLE);

                // A colour is applied only once per model until hasColor is cleared; on later
                // binds the random value is not used.
                if (!model.hasColor) {
                    bgShape.setColor(random);
                    model.hasColor = true;
                }

                //取得姓名的第一个字母
                String firstLetter = StringUtils.getNameFirstLetter(model).substring(0, 1).toUpperCase();

                holder.circle.setText(firstLetter);
            }
            // The position is stored on the view because holders are reused, so the click handler
            // reads the row that is currently bound, not the one that first created the view.
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    selectPosition(pos);
                }
            });
            if (showPolicy) {
                holder.approvalType.setText(getApprovalType(model.approvalType));
                holder.dept.setText(model.deptName);
                String policy;
                if (selectedType == 0) {
                    // The description is built once and then cached on the model, so later binds
                    // reuse it.
                    if (StringUtils.isEmpty(model.flightPolicyDesc)) {
                        model.flightPolicyDesc = FlightHelper.createFltPolicyDesc(context, model);
                    }

                    // The policy name is used unless the description is the not-booking text; the
                    // no-policy text gets a fixed no-approval suffix, and any other description
                    // gets the approval label.
                    if (model.policyName != null && !model.flightPolicyDesc.equals(context.getString(R.string.not_booking_flight))) {
                        policy = model.policyName + "差旅标准，" + getApprovalType(model.approvalType);
                    } else {
                        if (model.flightPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                            policy = model.flightPolicyDesc + "，无需审批";
                        } else {
                            policy = model.flightPolicyDesc + "，" + getApprovalType(model.approvalType);
                        }
                    }
                } else if (selectedType == 1) {
                    if (StringUtils.isEmpty(model.hotelPolicyDesc)) {
                        model.hotelPolicyDesc = HotelHelper.getPolicyDesc(context, model);
                    }
                    if (model.policyName != null && !model.hotelPolicyDesc.equals(context.getString(R.string.not_booking_hotel))) {
                        policy = model.policyName + "差旅标准," + getApprovalType(model.approvalType);
                    } else {
                        if (model.hotelPolicyDesc.equals(context.getString(R.string.no_flt_policy))) {
                            policy = model.hotelPolicyDesc + "，无需审批";
                        } else {
                            policy = model.hotelPolicyDesc + "，" + getApprovalType(model.approvalType);
                        }
                    }
                } else {
                    // The train branch passes the application context and appends no approval
                    // label.
                    if (StringUtils.isEmpty(model.trainPolicyDesc)) {
                        model.trainPolicyDesc = TrainHelper.getTDesc(context.getApplicationContext(), model);
                    }
                    if (model.policyName != null && !model.trainPolicyDesc.equals(context.getString(R.string.can_not_booking_train))) {
                        policy = model.policyName + "差旅标准";
                    } else {
                        policy = model.trainPolicyDesc;
                    }
                }
                holder.policy.setText(policy);
            } else {
                holder.approvalType.setVisibility(View.GONE);
                FlightHelper.getDefaultCard(model);
                holder.dept.setText(model.deptName);
            }

            if (!orderType) {
                holder.policy.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Matches against every guest in the shared GuestKeeper list by a non-zero passengerId, an
     * equal non-null uId or an equal non-null corpUID; any single match is enough.
     */
    private boolean hasContained(PersonModel model) {
        for (PersonModel model1 : GuestKeeper.getInstance().guests) {

            if ((model1.passengerId != 0 && model1.passengerId == model.passengerId) ||
                    (model1.uId != null && model1.uId.equals(model.uId)) ||
                    (model1.corpUID != null && model1.corpUID.equals(model.corpUID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by a non-empty corpUID, a non-zero passengerId or a non-null uId. Only the first
     * match is removed.
     */
    private void removePerson(PersonModel model) {
        int index = -1;
        for (int i = 0; i < GuestKeeper.getInstance().guests.size(); i++) {
            PersonModel person = GuestKeeper.getInstance().guests.get(i);
            if ((StringUtils.isEmpty(person.corpUID) || !person.corpUID.equals(model.corpUID)) && (person.corpUID == null || !person.corpUID.equals(model.corpUID)) &&
                    !(person.passengerId != 0 && person.passengerId == (model.passengerId)) &&
                    !(person.uId != null && person.uId.equals(model.uId))) {
                continue;
            }
            index = i;
            break;
        }
        // An index of -1 means no guest matched, and the list is left unchanged.
        if (index != -1) {
            GuestKeeper.getInstance().guests.remove(index);
        }
    }

    @Override
    public Object[] getSections() {
        return sections;
    }


    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be within sectionPositions, or ArrayList.get throws
        // IndexOutOfBoundsException.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    /**
     * Maps ids 0, 1 and 2 to three fixed approval labels; any other id gives an empty string, so
     * policy lines end with a bare separator.
     */
    public String getApprovalType(int id) {
        String type = "";
        switch (id) {
            case 0:
                type = "免审";
                break;
            case 1:
                type = "出行审批";
                break;
            case 2:
                type = "违规审批";
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PersonModel model = getItem(position);
        return (model).isTitle ? 0 : 1;
    }

    /**
     * Header rows are ignored. For a person, isEmployeeList is set before the toggle, so a person
     * added here carries the flag into the guest list.
     */
    public void selectPosition(int pos) {
        PersonModel model = getItem(pos);
        if (!model.isTitle) {
            model.isEmployeeList = true;
            if (hasContained(model)) {
                removePerson(model);
            } else {
                GuestKeeper.getInstance().guests.add(model);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the child views of an inflated person row, kept as the row view's tag.
     */
    static class ViewHolder {
        TextView title;
        TextView name;
        TextView circle;
        TextView selectCircle;
        TextView dept;
        TextView policy;
        TextView approvalType;
        AppCompatCheckBox mCheckBox;
        View contentLayout;
    }

    /**
     * Holds the header TextView, which is itself the whole row view.
     */
    static class TitleViewHolder {
        TextView title;
    }
}
