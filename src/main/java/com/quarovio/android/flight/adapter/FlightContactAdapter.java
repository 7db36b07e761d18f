/*
 * Renders contacts in a ListView with a checkbox each and keeps the checked contacts in
 * selectedContacts, matching contacts by uId. getView builds a new row on every call, styles its
 * text views and checks the box when checkContactIsSelected finds the contact. Each check change
 * flips membership through hasContained, removePerson and the list itself. setSelectedContacts
 * seeds the selection from outside and getSelectedContacts hands back the live list. checkValue
 * validates a name, phone and email form and puts an error on the first field that fails.
 */
package com.quarovio.android.flight.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightContactAdapter extends ArrayAdapter<ContactModel> {
    public ArrayList<ContactModel> selectedContacts;
    private EditText userEmail;
    private EditText userPhone;
    private EditText username;
    private int padding;
    private Activity activity;

    static class ViewHolder {
        public CheckBox mCheckBox;
        public TextView name;
        public TextView phone;
        public TextView email;
        public View tips;

    }

    public FlightContactAdapter(Activity activity) {
        // Resource id 0 is passed because getView is overridden and inflates its own layout.
        super(activity.getApplicationContext(),0);
        this.activity = activity;
        padding = activity.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.default_margin);
        selectedContacts = new ArrayList<>();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused; each call inflates and styles a new row.
        View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.flight_contact_item, null, false);

        if (view != null) {
            final ViewHolder holder = new ViewHolder();
            holder.mCheckBox = (CheckBox) view.findViewById(R.id.check_box);
            holder.name = (TextView) view.findViewById(R.id.contact_name);
            holder.phone = (TextView) view.findViewById(R.id.contact_phone);
            holder.email = (TextView) view.findViewById(R.id.contact_email);
            holder.tips = view.findViewById(R.id.tips);


            holder.name.setTextColor(0xFF333333);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.name.setPadding(padding, 0, 0, 0);
            holder.name.setGravity(Gravity.CENTER_VERTICAL);
            holder.phone.setTextColor(0xFF333333);
            holder.phone.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.phone.setPadding(padding, 0, 0, 0);
            holder.phone.setGravity(Gravity.CENTER_VERTICAL);
            holder.email.setTextColor(0xFF333333);
            holder.email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.email.setPadding(padding, 0, 0, 0);
            holder.email.setGravity(Gravity.CENTER_VERTICAL);

            // The checked state comes from selectedContacts, not from the row, so it survives the
            // new view built on each call.
            final ContactModel model = getItem(position);
            if (position == 0) {
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                holder.tips.setVisibility(View.GONE);
            }
            if (checkContactIsSelected(model)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }

            holder.name.setText(model.userName);
            holder.phone.setText(model.mobilephone);
            holder.email.setText(model.email);
            // An empty email hides its line, so the row then shows only the name and phone.
            if (holder.email.getText().toString().equals("")) {
                holder.email.setVisibility(View.GONE);
            }

            holder.mCheckBox.setTag(position);
            // Attached after the initial setChecked, so binding does not change the selection. The
            // handler ignores isChecked and flips membership instead, then sets the box to match;
            // when the box already shows that state, CompoundButton fires no second callback.
            holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (hasContained(model)) {
                        removePerson(model);
                        holder.mCheckBox.setChecked(false);
                    } else {
                        selectedContacts.add(model);
                        holder.mCheckBox.setChecked(true);
                    }

                }
            });


        }
        return view;
    }

    /**
     * Returns the live list, so changes made by the caller change the adapter's selection.
     */
    public ArrayList<ContactModel> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * A null argument is ignored and the current selection stays. Otherwise the same list object
     * is cleared and refilled, so references taken from getSelectedContacts stay valid.
     */
    public void setSelectedContacts(ArrayList<ContactModel> data) {
        if (data != null) {
            selectedContacts.clear();
            selectedContacts.addAll(data);
        }
    }

    /**
     * 判断特殊字符
     */
    private boolean checkSpeical(String str) {
        // Returns true when no character of str matches the punctuation class in
        // isCheckSpeicalSucess, and false at the first one that does; an empty string returns
        // true.
        boolean result = true;
        for (int i = 0; i < str.length(); i++) {
            if (isCheckSpeicalSucess(String.valueOf(str.charAt(i)))) {
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean isCheckSpeicalSucess(String str) {
        // Matches one character against a class of ASCII and full-width punctuation; the pattern
        // is compiled again for each character checked.
        Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Matches by uId only; an entry with an empty uId never matches, so a contact without a uId is
     * never reported as contained.
     */
    public boolean hasContained(ContactModel model) {
        boolean hasContained = false;
        for (ContactModel model1 : selectedContacts
                ) {
            if (!StringUtils.isEmpty(model1.uId) && model1.uId.equals(model.uId)) {
                hasContained = true;
                break;
            }
        }
        return hasContained;
    }

    /**
     * Removes only the first entry whose uId matches, and does nothing when none does.
     */
    public void removePerson(ContactModel model) {
        int index = -1;
        for (int i = 0; i < selectedContacts.size(); i++) {
            ContactModel model1 = selectedContacts.get(i);
            if (!StringUtils.isEmpty(model1.uId) && model1.uId.equals(model.uId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            selectedContacts.remove(index);
        }
    }

    /**
     * Uses the same uId test as hasContained and sets the checkbox at bind time.
     */
    private boolean checkContactIsSelected(ContactModel model) {
        boolean isSelected = false;
        for (ContactModel model1 : selectedContacts) {
            if (!StringUtils.isEmpty(model1.uId) && model1.uId.equals(model.uId)) {
                isSelected = true;
                break;
            }
        }
        return isSelected;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which gets an error on its
     * field: empty name, empty phone, phone format, email format when an email is given, then
     * special characters in the name. An empty email passes. Only the special-character failure
     * also moves focus to the name field. Returns true only when every check passes.
     */
    public boolean checkValue() {
        boolean result = false;
        if (username.getText().toString().trim().equals("")) {
            username.setError(activity.getApplication().getString(R.string.tip_input_name));
        } else if (userPhone.getText().toString().trim().equals("")) {
            userPhone.setError(activity.getApplication().getString(R.string.tip_input_phone));
        } else if (!StringUtils.isPhone(userPhone.getText().toString())) {
            userPhone.setError(activity.getApplication().getString(R.string.input_phone_error));
        } else if (!userEmail.getText().toString().equals("") && !StringUtils.isEmail(userEmail.getText().toString())) {
            userEmail.setError(activity.getApplication().getString(R.string.input_email_error));
        } else if (checkSpeical(username.getText().toString().trim()) == false) {
            username.setError(activity.getApplication().getString(R.string.flight_name_special));
            username.requestFocus();
        } else {
            result = true;
        }
        return result;
    }


}
