/*
 * Shows the FormFragment passenger form, hides the identity card row for hotels, checks the input
 * and saves the passenger through UserBusinessHelper. setType must be called before the view is
 * created, because onCreateView and checkValue both read type. On success the result goes back
 * through OnEditFinishedListener.
 */
package com.quarovio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Adds a new frequent passenger while booking. Flights (type 0) and trains (type 1) need an ID
 * card number; hotels (type 2) only a name and mobile.
 */
public class UserAddPassengerFragment extends FormFragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished();
    }

    /**
     * Any value other than 2 is handled like flights and trains and requires a card number.
     */
    private int type;
    private OnEditFinishedListener onEditFinishedListener;

    public void setType(int type) {
        this.type = type;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.passenger_edit_fragment, R.id.user_name, R.id.user_telephone);
        TextView cardType = (TextView) view.findViewById(R.id.card_type);
        // The label always names card type 0, the same cardType the save step sends.
        cardType.setText(StringUtils.getIDCardNamebyId(getActivity(), 0));
        if (type == 2) {
            cardType.setVisibility(View.GONE);
            cardEdit.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected boolean checkValue() {
        if (!super.checkValue()) {
            return false;
        }
        // Runs only after the base form checks pass; the card field's own hint becomes its error
        // text.
        if (type != 2 && StringUtils.isEmpty(text(cardEdit))) {
            cardEdit.setError(cardEdit.getHint());
            return false;
        }
        return true;
    }

    @Override
    protected void save() {
        final ProgressDialog dialog = showSaving();
        ArrayList<IDCardModel> cards = new ArrayList<>();
        // For hotels the card list is sent empty, not null.
        if (type != 2) {
            IDCardModel card = new IDCardModel();
            card.cardType = 0;
            card.cardNumber = text(cardEdit);
            cards.add(card);
        }
        // On success the dialog shows the saved message before the listener is told; failures go
        // to the handler saveFailed builds for the same dialog.
        UserBusinessHelper.savePassenger(0, text(nameEdit), text(mobileEdit), 0, cards).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished();
                }
            }
        }, saveFailed(dialog));
    }
}
