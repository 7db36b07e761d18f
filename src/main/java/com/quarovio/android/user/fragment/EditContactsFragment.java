package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Form adding a contact, or editing the one given by setContactModel. It grows from and shrinks
 * back to the reveal center (the add button).
 */
public class EditContactsFragment extends Fragment {

    public interface OnEditContactsListener {
        void onEditContacts(boolean editContacts, boolean isAdd);
    }

    private ContactModel contactModel;
    private int revealX;
    private int revealY;
    private OnEditContactsListener onEditContactsListener;
    private EditText nameEdit;
    private EditText phoneEdit;

    public void setContactModel(ContactModel contactModel) {
        this.contactModel = contactModel;
    }

    public void setRevealCenter(int x, int y) {
        revealX = x;
        revealY = y;
    }

    public void setOnEditContactsListener(OnEditContactsListener onEditContactsListener) {
        this.onEditContactsListener = onEditContactsListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_contacts_fragment, container, false);
        nameEdit = (EditText) view.findViewById(R.id.user_name);
        phoneEdit = (EditText) view.findViewById(R.id.user_telephone);
        if (contactModel != null) {
            nameEdit.setText(contactModel.userName);
            phoneEdit.setText(contactModel.mobilephone);
        }
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
        view.setPivotX(revealX);
        view.setPivotY(revealY);
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate().scaleX(1).scaleY(1).setDuration(300);
        return view;
    }

    private boolean checkValue() {
        if (StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
            nameEdit.setError(getString(R.string.tip_input_name));
            return false;
        }
        if (!StringUtils.isPhone(phoneEdit.getText().toString().trim())) {
            phoneEdit.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Saves the contact as a non-employee passenger of type 1; passengerID 0 adds a new one.
     */
    private void save() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        final boolean isAdd = contactModel == null;
        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = new ArrayList<IDCardModel>();
        passenger.Name = nameEdit.getText().toString().trim();
        passenger.MobilePhone = phoneEdit.getText().toString().trim();
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.PassengerID = isAdd ? 0 : contactModel.passengerID;
        passenger.Type = 1;
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditContactsListener != null) {
                    onEditContactsListener.onEditContacts(true, isAdd);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.save_failed) : message);
            }
        });
    }

    /**
     * Shrinks the form back into the reveal center, then removes it.
     */
    public void remove() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(EditContactsFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }
}
