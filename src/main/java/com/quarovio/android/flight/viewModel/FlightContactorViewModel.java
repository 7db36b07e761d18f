package com.quarovio.android.flight.viewModel;

import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Loads and saves the contacts of the flight contact picker; each result goes to
 * mOnFlightContactorListener.
 */
public class FlightContactorViewModel {

    public interface OnFlightContactorListener {
        void OnFlightContactor(boolean isSuccess, String msg);
    }

    public GetContactResponse getContactResponse;
    public int getContactCode;
    public OnFlightContactorListener mOnFlightContactorListener;

    public void getContact(int corpId, UserInfoResponse userInfo) {
        GetContactRequest request = new GetContactRequest();
        request.CorpID = corpId;
        UserBusinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                getContactResponse = response;
                notifyResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        });
    }

    /**
     * Saves one contact as a non-employee passenger; a passengerID of 0 adds a new one.
     */
    public void saveContact(ContactModel model, String name, String phone) {
        SavePassengerList passenger = new SavePassengerList();
        passenger.IDCardList = new ArrayList<IDCardModel>();
        passenger.Name = name;
        passenger.MobilePhone = phone;
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.PassengerID = model.passengerID;
        passenger.Type = 1;
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                notifyResult(true, null);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onError(throwable);
            }
        });
    }

    private void onError(Throwable throwable) {
        String message = null;
        if (throwable instanceof RequestErrorThrowable) {
            getContactCode = ((RequestErrorThrowable) throwable).getErrorCode();
            message = throwable.getMessage();
        }
        notifyResult(false, message);
    }

    private void notifyResult(boolean isSuccess, String msg) {
        if (mOnFlightContactorListener != null) {
            mOnFlightContactorListener.OnFlightContactor(isSuccess, msg);
        }
    }
}
