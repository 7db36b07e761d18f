/*
 * Fetches a company's contact list and saves one contact, reporting each outcome through one
 * listener callback: a success flag plus, on failure, the server's message. getContact stores the
 * user info that saveContact later reads for the company id, so getContact must run first. Both
 * calls send errors through onError, which also records the server error code in getContactCode
 * for the listener to read.
 */
package com.quarovio.android.flight.viewModel;

import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

/**
 * Loads and saves the contacts of the flight contact picker; each result goes to
 * mOnFlightContactorListener.
 */
public class FlightContactorViewModel {

    public interface OnFlightContactorListener {
        void OnFlightContactor(boolean isSuccess, String msg);
    }

    /**
     * Last list fetched by getContact. It is set before the listener hears of success, so the
     * listener can read it.
     */
    public GetContactResponse getContactResponse;
    public int getContactCode;
    public OnFlightContactorListener mOnFlightContactorListener;
    private UserInfoResponse userInfo;

    /**
     * Remembers userInfo for saveContact, then asks for the contacts of corpId.
     */
    public void getContact(int corpId, UserInfoResponse userInfo) {
        this.userInfo = userInfo;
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
     * Saves one contact of the company of the user loaded by getContact; a passengerID of 0 adds
     * a new one.
     */
    public void saveContact(ContactModel model, String name, String phone) {
        SaveMemberDeliverRequest request = new SaveMemberDeliverRequest();
        // userInfo is set only by getContact, so this needs a getContact call before it.
        request.CorpID = userInfo.corpID;
        // The model's passengerID is sent as the contact id, so an edit keeps the existing
        // contact's id.
        request.ContactID = model.passengerID;
        request.UserName = name;
        request.Mobilephone = phone;
        FlightBussinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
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
     * Only a RequestErrorThrowable carries a server code and a message to show. Any other error is
     * reported with a null message and leaves getContactCode at its previous value.
     */
    private void onError(Throwable throwable) {
        String message = null;
        if (throwable instanceof RequestErrorThrowable) {
            getContactCode = ((RequestErrorThrowable) throwable).getErrorCode();
            message = throwable.getMessage();
        }
        notifyResult(false, message);
    }

    /**
     * With no listener set, results are dropped.
     */
    private void notifyResult(boolean isSuccess, String msg) {
        if (mOnFlightContactorListener != null) {
            mOnFlightContactorListener.OnFlightContactor(isSuccess, msg);
        }
    }
}
