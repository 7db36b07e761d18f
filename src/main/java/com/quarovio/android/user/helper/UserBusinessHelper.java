/*
 * Puts the account network calls behind static methods, so screens never keep an AccountAPI. Most
 * methods pass their request straight through. login and savePassenger are the only ones that
 * build the request from plain arguments. savePassenger reuses savePassengerList, so one passenger
 * goes the same path as a batch. No state is kept between calls, so they can be made from anywhere
 * in any order. The caller keeps any Subscription and decides when to cancel it.
 */
package com.quarovio.android.user.helper;

import com.quarovio.android.business.account.ChangePasswordRequest;
import com.quarovio.android.business.account.ChangePasswordResponse;
import com.quarovio.android.business.account.CheckTokenRequest;
import com.quarovio.android.business.account.CheckTokenResponse;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.CreatCorpRegInfoRequest;
import com.quarovio.android.business.account.CreatCorpRegInfoResponse;
import com.quarovio.android.business.account.DeleteDeliverRequest;
import com.quarovio.android.business.account.DeleteDeliverResponse;
import com.quarovio.android.business.account.DeleteMemberPassengerRequest;
import com.quarovio.android.business.account.DeleteMemberPassengerResponse;
import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.GetCorpInfoRequest;
import com.quarovio.android.business.account.GetCorpInfoResponse;
import com.quarovio.android.business.account.GetCorpPayInfoRequest;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetCorpRegCodeRequest;
import com.quarovio.android.business.account.GetCorpRegCodeResponse;
import com.quarovio.android.business.account.GetCorpStuffRequest;
import com.quarovio.android.business.account.GetCorpStuffResponse;
import com.quarovio.android.business.account.GetInsuranceRequest;
import com.quarovio.android.business.account.GetInsuranceResponse;
import com.quarovio.android.business.account.GetMemberDeliverRequest;
import com.quarovio.android.business.account.GetVerificationCodeRequest;
import com.quarovio.android.business.account.GetVerificationCodeResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.LogoutRequest;
import com.quarovio.android.business.account.LogoutResponse;
import com.quarovio.android.business.account.ResertPasswordRequest;
import com.quarovio.android.business.account.ResertPasswordResponse;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.account.ToFindPasswordRequest;
import com.quarovio.android.business.account.ToFindPasswordResponse;
import com.quarovio.android.business.account.UpdatePersonalInformationRequest;
import com.quarovio.android.business.account.UpdatePersonalInformationResponse;
import com.quarovio.android.business.account.UserInfoRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.comm.LoginRequest;
import com.quarovio.android.business.comm.RegisterClientRequest;
import com.quarovio.android.business.comm.RegisterClientResponse;
import com.quarovio.android.http.AccountAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * Static entry points for the account calls: each builds a fresh AccountAPI and returns its
 * Observable unsubscribed.
 */
public class UserBusinessHelper {

    /**
     * 登录: emits the session token.
     */
    public static Observable<String> login(String name, String password) {
        // Only userName and password are filled; any other LoginRequest fields keep their
        // defaults.
        LoginRequest request = new LoginRequest();
        request.userName = name;
        request.password = password;
        return new AccountAPI().login(request);
    }

    /**
     * The request is passed on unchanged, as in every method below except savePassenger.
     */
    public static Observable<RegisterClientResponse> getRegisterClient(RegisterClientRequest request) {
        return new AccountAPI().registerClient(request);
    }

    public static Observable<CheckTokenResponse> checkToken(CheckTokenRequest request) {
        return new AccountAPI().checkToken(request);
    }

    public static Observable<ToFindPasswordResponse> toFindPassword(ToFindPasswordRequest request) {
        return new AccountAPI().toFindPassword(request);
    }

    public static Observable<UserInfoResponse> getUserLoginInfo(UserInfoRequest request) {
        return new AccountAPI().getUserLoginInfo(request);
    }

    /**
     * The caller identifies the passenger to delete inside the request.
     */
    public static Observable<DeleteMemberPassengerResponse> deleteMemberPassenger(DeleteMemberPassengerRequest request) {
        return new AccountAPI().deleteMemberPassenger(request);
    }

    /**
     * Takes a whole list; savePassenger below wraps a single entry into this call.
     */
    public static Observable<SavePassengerListResponse> savePassengerList(SavePassengerListRequest request) {
        return new AccountAPI().savePassengerList(request);
    }

    /**
     * Saves one non-employee passenger (type 0) or contact (type 1); an id of 0 adds a new one.
     */
    public static Observable<SavePassengerListResponse> savePassenger(int id, String name, String mobile, int type,
                                                                      ArrayList<IDCardModel> cards) {
        // The request always carries a one-element Passengers list, so single and batch saves
        // share savePassengerList.
        SavePassengerList passenger = new SavePassengerList();
        passenger.PassengerID = id;
        passenger.Name = name;
        passenger.MobilePhone = mobile;
        passenger.Type = type;
        // cards is stored as passed, not copied, and null is not replaced with an empty list.
        passenger.IDCardList = cards;
        SavePassengerListRequest request = new SavePassengerListRequest();
        request.Passengers = new ArrayList<>();
        request.Passengers.add(passenger);
        return savePassengerList(request);
    }

    public static Observable<GetContactResponse> getContact(GetContactRequest request) {
        return new AccountAPI().getContact(request);
    }

    public static Observable<GetCorpPayInfoResponse> getCorpPayInfp(GetCorpPayInfoRequest request) {
        return new AccountAPI().getCorpPayInfp(request);
    }

    public static Observable<SearchPassengersPersonResponse> searchPassengerByPage(SearchPassengersRequest request) {
        return new AccountAPI().searchPassengerByPage(request);
    }

    public static Observable<GetCorpCostResponse> getCorpCost(GetCorpCostRequest request) {
        return new AccountAPI().getCorpCost(request);
    }

    public static Observable<LogoutResponse> logout(LogoutRequest request) {
        return new AccountAPI().logout(request);
    }

    public static Observable<CorpPolicyResponse> getCorpPolicy(CorpPolicyRequest request) {
        return new AccountAPI().getCorpPolicy(request);
    }

    public static Observable<DeleteDeliverResponse> deleteDeliver(DeleteDeliverRequest request) {
        return new AccountAPI().deleteDeliver(request);
    }

    /**
     * Unlike the other calls, this one emits the address list itself rather than a response
     * object.
     */
    public static Observable<ArrayList<CommonDeliveryAddressModel>> getMemberDeliverList(GetMemberDeliverRequest request) {
        return new AccountAPI().getMemberDeliverList(request);
    }

    public static Observable<UpdatePersonalInformationResponse> updatePersonalInfo(UpdatePersonalInformationRequest request) {
        return new AccountAPI().updatePersonalInfo(request);
    }

    public static Observable<GetCorpStuffResponse> getCorpStaff(GetCorpStuffRequest request) {
        return new AccountAPI().getCorpStaff(request);
    }

    public static Observable<GetVerificationCodeResponse> getVerificationCode(GetVerificationCodeRequest request) {
        return new AccountAPI().getVerificationCode(request);
    }

    public static Observable<GetInsuranceResponse> getInsurance(GetInsuranceRequest request) {
        return new AccountAPI().getInsurance(request);
    }

    public static Observable<GetCorpInfoResponse> getCorpInfo(GetCorpInfoRequest request) {
        return new AccountAPI().getCorpInfo(request);
    }

    /**
     * UserModifyLoginFragment fills userName, oldPassword and newPassword before calling this.
     */
    public static Observable<ChangePasswordResponse> changePassword(ChangePasswordRequest request) {
        return new AccountAPI().changePassword(request);
    }

    public static Observable<ResertPasswordResponse> resertPassword(ResertPasswordRequest request) {
        return new AccountAPI().resertPassword(request);
    }

    public static Observable<GetCorpRegCodeResponse> getCorpRegCode(GetCorpRegCodeRequest request) {
        return new AccountAPI().getCorpRegCode(request);
    }

    public static Observable<CreatCorpRegInfoResponse> creatCorpRegInfo(CreatCorpRegInfoRequest request) {
        return new AccountAPI().creatCorpRegInfo(request);
    }
}
