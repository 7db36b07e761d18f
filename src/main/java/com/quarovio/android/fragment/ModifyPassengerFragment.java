/*
 * Passenger edit form built on FormFragment. One of the setData overloads must run before the view
 * is created, since onCreateView shows the chosen person at once. On save, the typed name, mobile
 * and card are written into the PersonModel in place. The form then either reports at once or
 * sends the person to the server first, and the listener is told to refresh.
 */
package com.quarovio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

/**
 * Form adding or editing a frequent passenger: name, mobile and the number of the chosen ID
 * card. Non-employees are saved to the server; an employee only changes the booking copy. It
 * grows from the touch point and shrinks back into the reveal center.
 */
public class ModifyPassengerFragment extends FormFragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isRefresh);
    }

    private PersonModel person;
    private boolean isAdd;
    private OnEditFinishedListener onEditFinishedListener;
    private IDCardModel card;

    /**
     * Edits the given passenger, or adds a new one when it is null.
     */
    public void setData(PersonModel person, int flag) {
        // A null person starts a blank PersonModel in add mode.
        isAdd = person == null;
        this.person = isAdd ? new PersonModel() : person;
    }

    /**
     * Edits the traveller at pos of the booking's guest list.
     */
    public void setData(int pos, boolean isEdit, int type) {
        isAdd = !isEdit;
        // The guest object from the list is edited directly, so changes show in GuestKeeper's list
        // without copying back.
        person = GuestKeeper.getInstance().guests.get(pos);
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.passenger_edit_fragment, R.id.user_name, R.id.user_telephone);
        // save hands this same card object to keepCard, so display and save work on one card.
        card = showPerson(view, person);
        return grow(view, startX, startY);
    }

    @Override
    protected void save() {
        // The person is changed before the request, so a failed save still leaves the new values
        // in the object.
        person.userName = text(nameEdit);
        person.mobile = text(mobileEdit);
        keepCard(person, card);
        // Employees skip the server; their changes stay in the in-memory person only.
        if (person.isEmployee) {
            finished();
            return;
        }
        final ProgressDialog dialog = showSaving();
        // A passengerId of 0 asks for a new passenger; an edit sends the existing id.
        UserBusinessHelper.savePassenger(isAdd ? 0 : person.passengerId, person.userName, person.mobile, 0, person.cardList)
                .subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                // The first id returned becomes the person's id, so a newly added passenger is
                // later edited under that id.
                if (response.pIds != null && !response.pIds.isEmpty()) {
                    person.passengerId = response.pIds.get(0);
                }
                finished();
            }
        }, saveFailed(dialog));
    }

    private void finished() {
        if (onEditFinishedListener != null) {
            onEditFinishedListener.setOnEditFinished(true);
        }
    }
}
