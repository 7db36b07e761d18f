/*
 * Shows each ContactModel in the platform one-line list layout, replacing the default toString
 * text with the contact's name and mobile number.
 */
package com.quarovio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quarovio.android.business.account.ContactModel;

/**
 * List adapter of order contacts, one row "name  mobile" each.
 */
public class ContactAdapter extends ArrayAdapter<ContactModel> {
    public ContactAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView as its root, so this cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        ContactModel model = getItem(position);
        // A null name or number prints as the text null.
        view.setText(model.userName + "  " + model.mobilephone);
        return view;
    }
}
