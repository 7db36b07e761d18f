package com.quarovio.android.flight.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Edits one traveller of the flight order form (GuestKeeper guest at pos): name (not for
 * employees), mobile, ID card number and the SMS notice. The booking copy is changed; the
 * listener learns whether the card details are now complete.
 */
public class FlightModifyPassengerFragment extends Fragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isVerify);
    }

    private PersonModel person;
    private FlightFillOrderViewModel viewModel;
    private OnEditFinishedListener onEditFinishedListener;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText cardEdit;
    private SwitchCompat msgSwitch;
    private IDCardModel card;

    public void setData(int pos, FlightFillOrderViewModel viewModel) {
        person = GuestKeeper.getInstance().guests.get(pos);
        this.viewModel = viewModel;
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
        msgSwitch = (SwitchCompat) view.findViewById(R.id.msg_switch);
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
        msgSwitch.setVisibility(View.VISIBLE);
        msgSwitch.setChecked(person.isSendSMS);
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (StringUtils.isEmpty(name) || !viewModel.checkSpeical(name)) {
                    nameEdit.setError(getString(R.string.flight_name_special));
                } else if (!StringUtils.isPhone(mobileEdit.getText().toString().trim())) {
                    mobileEdit.setError(getString(R.string.input_phone_error));
                } else {
                    save(name);
                }
            }
        });
        return view;
    }

    private void save(String name) {
        person.userName = name;
        person.mobile = mobileEdit.getText().toString().trim();
        person.isSendSMS = msgSwitch.isChecked();
        card.cardNumber = cardEdit.getText().toString().trim();
        if (person.cardList == null) {
            person.cardList = new ArrayList<>();
        }
        if (!StringUtils.isEmpty(card.cardNumber) && !person.cardList.contains(card)) {
            person.cardList.add(card);
        }
        person.mSelectedCard = card;
        if (onEditFinishedListener != null) {
            onEditFinishedListener.setOnEditFinished(!StringUtils.isEmpty(card.cardNumber));
        }
    }
}
