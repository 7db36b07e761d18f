package com.quarovio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Form adding or editing a frequent passenger: name, mobile and the number of the chosen ID
 * card. Non-employees are saved to the server; an employee only changes the booking copy. It
 * grows from the touch point and shrinks back into the reveal center.
 */
public class ModifyPassengerFragment extends Fragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isRefresh);
    }

    private PersonModel person;
    private boolean isAdd;
    private int revealX;
    private int revealY;
    private int startX;
    private int startY;
    private OnEditFinishedListener onEditFinishedListener;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText cardEdit;
    private IDCardModel card;

    /**
     * Edits the given passenger, or adds a new one when it is null.
     */
    public void setData(PersonModel person, int flag) {
        isAdd = person == null;
        this.person = isAdd ? new PersonModel() : person;
    }

    /**
     * Edits the traveller at pos of the booking's guest list.
     */
    public void setData(int pos, boolean isEdit, int type) {
        isAdd = !isEdit;
        person = GuestKeeper.getInstance().guests.get(pos);
    }

    public void setRevealCenter(int x, int y) {
        revealX = x;
        revealY = y;
    }

    public void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passenger_edit_fragment, container, false);
        nameEdit = (EditText) view.findViewById(R.id.user_name);
        mobileEdit = (EditText) view.findViewById(R.id.user_telephone);
        cardEdit = (EditText) view.findViewById(R.id.card_number);
        card = person.mSelectedCard;
        if (card == null && person.cardList != null && !person.cardList.isEmpty()) {
            card = person.cardList.get(0);
        }
        if (card == null) {
            card = new IDCardModel();
        }
        nameEdit.setText(person.userName);
        nameEdit.setEnabled(!person.isEmployee);
        mobileEdit.setText(person.mobile);
        cardEdit.setText(card.cardNumber);
        ((TextView) view.findViewById(R.id.card_type)).setText(StringUtils.getIDCardNamebyId(getActivity(), card.cardType));
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
        view.setPivotX(startX);
        view.setPivotY(startY);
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
        if (!StringUtils.isPhone(mobileEdit.getText().toString().trim())) {
            mobileEdit.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    private void save() {
        person.userName = nameEdit.getText().toString().trim();
        person.mobile = mobileEdit.getText().toString().trim();
        card.cardNumber = cardEdit.getText().toString().trim();
        if (person.cardList == null) {
            person.cardList = new ArrayList<>();
        }
        if (!StringUtils.isEmpty(card.cardNumber) && !person.cardList.contains(card)) {
            person.cardList.add(card);
        }
        person.mSelectedCard = card;
        if (person.isEmployee) {
            finished();
            return;
        }
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        SavePassengerList passenger = new SavePassengerList();
        passenger.PassengerID = isAdd ? 0 : person.passengerId;
        passenger.Name = person.userName;
        passenger.MobilePhone = person.mobile;
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.Type = 0;
        passenger.IDCardList = person.cardList;
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (response.pIds != null && !response.pIds.isEmpty()) {
                    person.passengerId = response.pIds.get(0);
                }
                finished();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.save_failed) : message);
            }
        });
    }

    private void finished() {
        if (onEditFinishedListener != null) {
            onEditFinishedListener.setOnEditFinished(true);
        }
    }

    /**
     * Shrinks the form into the reveal center, then removes it.
     */
    public void remove() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setPivotX(revealX);
        view.setPivotY(revealY);
        view.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(ModifyPassengerFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }
}
