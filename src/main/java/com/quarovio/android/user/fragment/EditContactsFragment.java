/*
 * A contact form built on FormFragment, from which it inherits the name and mobile fields and its
 * helpers. onCreateView fills those fields from contactModel when one was set and returns the view
 * with the grow animation. save sends them through UserBusinessHelper.savePassenger and then tells
 * the listener whether a contact was added or edited. setContactModel must be called before the
 * view is created for the fields to be filled.
 */
package com.quarovio.android.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.fragment.FormFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Form adding a contact, or editing the one given by setContactModel. It grows from and shrinks
 * back to the reveal center (the add button).
 */
public class EditContactsFragment extends FormFragment {

    public interface OnEditContactsListener {
        void onEditContacts(boolean editContacts, boolean isAdd);
    }

    /**
     * Null means add mode. It must be set before onCreateView, because only that fills the fields,
     * and save picks add or edit from it.
     */
    private ContactModel contactModel;
    private OnEditContactsListener onEditContactsListener;

    public void setContactModel(ContactModel contactModel) {
        this.contactModel = contactModel;
    }

    public void setOnEditContactsListener(OnEditContactsListener onEditContactsListener) {
        this.onEditContactsListener = onEditContactsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.edit_contacts_fragment, R.id.user_name, R.id.user_telephone);
        if (contactModel != null) {
            nameEdit.setText(contactModel.userName);
            mobileEdit.setText(contactModel.mobilephone);
        }
        return grow(view, revealX, revealY);
    }

    /**
     * Saves the contact as a non-employee passenger of type 1; passengerID 0 adds a new one.
     */
    @Override
    protected void save() {
        final ProgressDialog dialog = showSaving();
        // Taken at save time and passed to the listener, so the listener can tell a new contact
        // from an edited one.
        final boolean isAdd = contactModel == null;
        // An empty ID card list is sent, since this form edits only name and mobile.
        UserBusinessHelper.savePassenger(isAdd ? 0 : contactModel.passengerID, text(nameEdit), text(mobileEdit), 1,
                new ArrayList<IDCardModel>()).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                // The dialog shows the success text; the listener is optional and skipped when
                // unset.
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditContactsListener != null) {
                    onEditContactsListener.onEditContacts(true, isAdd);
                }
            }
        }, saveFailed(dialog));
    }
}
