/*
 * Edits the traveller form for one guest. setData picks the guest from GuestKeeper's list and the
 * order view model before the view is built. onCreateView fills the fields through FormFragment's
 * showPerson and shows the SMS switch. checkValue adds a name rule on top of FormFragment's
 * checks. save writes the fields back to the guest and reports to the listener.
 */
package com.quarovio.android.flight.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.fragment.FormFragment;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;

/**
 * Edits one traveller of the flight order form (GuestKeeper guest at pos): name (not for
 * employees), mobile, ID card number and the SMS notice. The booking copy is changed; the
 * listener learns whether the card details are now complete.
 */
public class FlightModifyPassengerFragment extends FormFragment {

    public interface OnEditFinishedListener {
        /**
         * isVerify is true when the saved card has a non-empty cardNumber.
         */
        void setOnEditFinished(boolean isVerify);
    }

    private PersonModel person;
    private FlightFillOrderViewModel viewModel;
    private OnEditFinishedListener onEditFinishedListener;
    private SwitchCompat msgSwitch;
    private IDCardModel card;

    /**
     * Must be called before onCreateView, which reads person and its isSendSMS right away.
     */
    public void setData(int pos, FlightFillOrderViewModel viewModel) {
        person = GuestKeeper.getInstance().guests.get(pos);
        this.viewModel = viewModel;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.passenger_edit_fragment, R.id.user_name, R.id.user_telephone);
        msgSwitch = (SwitchCompat) view.findViewById(R.id.msg_switch);
        // The card returned here is kept so that save can write it back with keepCard and test its
        // cardNumber.
        card = showPerson(view, person);
        msgSwitch.setVisibility(View.VISIBLE);
        msgSwitch.setChecked(person.isSendSMS);
        return view;
    }

    @Override
    protected boolean checkValue() {
        // An empty name, or one that the view model's checkSpeical rejects, shows the error on
        // nameEdit and stops before FormFragment's own checks run.
        if (StringUtils.isEmpty(text(nameEdit)) || !viewModel.checkSpeical(text(nameEdit))) {
            nameEdit.setError(getString(R.string.flight_name_special));
            return false;
        }
        return super.checkValue();
    }

    @Override
    protected void save() {
        person.userName = text(nameEdit);
        person.mobile = text(mobileEdit);
        person.isSendSMS = msgSwitch.isChecked();
        keepCard(person, card);
        // Nothing is reported when no listener has been set. The guest's fields are updated either
        // way.
        if (onEditFinishedListener != null) {
            onEditFinishedListener.setOnEditFinished(!StringUtils.isEmpty(card.cardNumber));
        }
    }
}
