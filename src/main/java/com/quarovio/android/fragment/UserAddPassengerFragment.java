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
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Adds a new frequent passenger while booking. Flights (type 0) and trains (type 1) need an ID
 * card number; hotels (type 2) only a name and mobile.
 */
public class UserAddPassengerFragment extends Fragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished();
    }

    private int type;
    private OnEditFinishedListener onEditFinishedListener;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText cardEdit;

    public void setType(int type) {
        this.type = type;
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
        TextView cardType = (TextView) view.findViewById(R.id.card_type);
        cardType.setText(StringUtils.getIDCardNamebyId(getActivity(), 0));
        if (type == 2) {
            cardType.setVisibility(View.GONE);
            cardEdit.setVisibility(View.GONE);
        }
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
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
        if (type != 2 && StringUtils.isEmpty(cardEdit.getText().toString().trim())) {
            cardEdit.setError(cardEdit.getHint());
            return false;
        }
        return true;
    }

    private void save() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        SavePassengerList passenger = new SavePassengerList();
        passenger.Name = nameEdit.getText().toString().trim();
        passenger.MobilePhone = mobileEdit.getText().toString().trim();
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.Type = 0;
        passenger.IDCardList = new ArrayList<>();
        if (type != 2) {
            IDCardModel card = new IDCardModel();
            card.cardType = 0;
            card.cardNumber = cardEdit.getText().toString().trim();
            passenger.IDCardList.add(card);
        }
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished();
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
}
