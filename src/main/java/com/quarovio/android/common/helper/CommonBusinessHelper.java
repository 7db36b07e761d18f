/*
 * Static facade over the app's network layer. Each method takes a request object, or for the
 * version check builds one, and hands it to a freshly constructed CommonAPI or AccountAPI,
 * returning that call's rx Observable unchanged. No state is shared between calls and no call
 * order is enforced here, so any sequencing is up to whoever subscribes. The methods fall into
 * groups: app version and announcements, corporate cost centers and departments, approvals,
 * payment and password, and city lists for trains, hotels and flights.
 */
package com.quarovio.android.common.helper;

import com.quarovio.android.business.account.ApprovedApprovalRequest;
import com.quarovio.android.business.account.ApprovedApprovalResponse;
import com.quarovio.android.business.account.ChangePaymentPwdRequest;
import com.quarovio.android.business.account.ChangePaymentPwdResponse;
import com.quarovio.android.business.account.CheckPayPwdRequest;
import com.quarovio.android.business.account.CheckPayPwdResponse;
import com.quarovio.android.business.account.ForwardingApprovalRequest;
import com.quarovio.android.business.account.ForwardingApprovalResponse;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quarovio.android.business.account.GetApprovalInfoRequest;
import com.quarovio.android.business.account.GetApprovalInfoResponse;
import com.quarovio.android.business.account.GetApprovalListRequest;
import com.quarovio.android.business.account.GetApprovalListResponse;
import com.quarovio.android.business.account.GetCorpNoteToolTipRequest;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.account.GetCorpRegImageCodeRequest;
import com.quarovio.android.business.account.GetCorpRegImageCodeResponse;
import com.quarovio.android.business.account.GetNewFlightCityListResponse;
import com.quarovio.android.business.account.GetNewGetCityListRequest;
import com.quarovio.android.business.account.GetNewHotelCityListResponse;
import com.quarovio.android.business.account.GetNewTrainCityListResponse;
import com.quarovio.android.business.account.GetOperatedApprovalListRequest;
import com.quarovio.android.business.account.GetOperatedApprovalListResponse;
import com.quarovio.android.business.account.GetPaymentMethodRequest;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.GetSmsCodeRequest;
import com.quarovio.android.business.account.GetSmsCodeResponse;
import com.quarovio.android.business.account.GetSourceModeRequest;
import com.quarovio.android.business.account.GetSourceModeResponse;
import com.quarovio.android.business.account.GetUserAccountSupportRequest;
import com.quarovio.android.business.account.GetUserAccountSupportResponse;
import com.quarovio.android.business.account.MobileDirectPayRequest;
import com.quarovio.android.business.account.MobileDirectPayResponse;
import com.quarovio.android.business.account.TurnDownApprovalRequest;
import com.quarovio.android.business.account.TurnDownApprovalResponse;
import com.quarovio.android.business.comm.AnnouncementContext;
import com.quarovio.android.business.comm.CheckApprovalRequest;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetAppVersionRequest;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameRequest;
import com.quarovio.android.business.comm.GetBusinessAndDistinctByNameResponse;
import com.quarovio.android.business.comm.GetCorpDeptsLisByUidtRequest;
import com.quarovio.android.business.comm.GetCostCenterListRequest;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoRequest;
import com.quarovio.android.business.comm.GetPublicCorpCostCenterInfoResponse;
import com.quarovio.android.business.comm.ShowAnnouncementRequest;
import com.quarovio.android.http.AccountAPI;
import com.quarovio.android.http.CommonAPI;

import java.util.ArrayList;

import rx.Observable;

public class CommonBusinessHelper {

    /**
     * 版本控制
     */
    public static Observable<GetAppVersionResponse> getAppVersion(String type) {
        // Only channel is set, taken from type; every other field of the request keeps whatever
        // value its constructor gives it.
        GetAppVersionRequest getAppVersionRequest
                = new GetAppVersionRequest();
        getAppVersionRequest.channel = type;
        // A new CommonAPI is constructed on each call, here and in every method below; the helper
        // holds no API instance between calls.
        return new CommonAPI().getAppVersion(getAppVersionRequest);
    }

    /**
     * Forwards the caller's request as is to CommonAPI.getBussDisName; the helper's method name
     * differs from the API method only in letter case.
     */
    public static Observable<GetBusinessAndDistinctByNameResponse> getBussDIsName(GetBusinessAndDistinctByNameRequest getBusinessAndDistinctByNameRequest) {
        return new CommonAPI().getBussDisName(getBusinessAndDistinctByNameRequest);
    }


    /**
     * Unlike the other methods, this yields a list of AnnouncementContext entries directly rather
     * than a response wrapper object.
     */
    public static Observable<ArrayList<AnnouncementContext>> showAnnouncement(ShowAnnouncementRequest request) {
        return new CommonAPI().showAnnouncement(request);
    }

    /**
     * Served by AccountAPI, not CommonAPI, although it sits among the common lookups.
     */
    public static Observable<GetCorpNoteToolTipResponse> getCorpNoteToolTip(GetCorpNoteToolTipRequest getCorpNoteToolTipRequest) {
        return new AccountAPI().getCorpNoteToolTip(getCorpNoteToolTipRequest);
    }

    /**
     * Also routed through AccountAPI, with the request passed through without changes.
     */
    public static Observable<GetSourceModeResponse> getSourceMode(GetSourceModeRequest getSourceModeRequest) {
        return new AccountAPI().getSourceMode(getSourceModeRequest);
    }

    /**
     * This method and the next two all produce GetPublicCorpCostCenterInfoResponse, so one handler
     * can parse the cost-center lookup and both department lookups.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getPublicCorpCostCenterInfoRequest(GetPublicCorpCostCenterInfoRequest request) {
        return new CommonAPI().getPublicCorpCostCenterInfoRequest(request);
    }

    /**
     * Looks up departments from a GetCorpDeptsLisByUidtRequest but reuses the cost-center response
     * type.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByUID(GetCorpDeptsLisByUidtRequest request) {
        return new CommonAPI().getCorpDeptsListByUID(request);
    }

    /**
     * Takes the same request type as getPublicCorpCostCenterInfoRequest and differs only in which
     * CommonAPI method it calls.
     */
    public static Observable<GetPublicCorpCostCenterInfoResponse> getCorpDeptsListByDept(GetPublicCorpCostCenterInfoRequest getPublicCorpCostCenterInfoRequest) {
        return new CommonAPI().getCorpDeptsListByDept(getPublicCorpCostCenterInfoRequest);
    }

    /**
     * Returns its own GetCostCenterListResponse, which is distinct from the shared response type
     * used by the three methods above.
     */
    public static Observable<GetCostCenterListResponse> getCostCenterList(GetCostCenterListRequest request) {
        return new CommonAPI().getCostCenterList(request);
    }




    /**
     * Goes through CommonAPI, while the approval list and approval action calls below go through
     * AccountAPI.
     */
    public static Observable<CheckApprovalResponse> checkApproval(CheckApprovalRequest request) {
        return new CommonAPI().checkApproval(request);
    }

    /**
     * 判断该企业是否有该功能性的权限
     */
    public static Observable<GetUserAccountSupportResponse> checkFunction(GetUserAccountSupportRequest request) {
        // The request and response types come from the account package, yet the call goes to
        // CommonAPI.
        return new CommonAPI().checkFunction(request);
    }

    /**
     * From here through getApprovalIDByOrderID, every call is forwarded to AccountAPI with the
     * request unmodified.
     */
    public static Observable<GetApprovalInfoResponse> getApprovalInfo(GetApprovalInfoRequest request) {
        return new AccountAPI().getApprovalInfo(request);
    }

    public static Observable<GetApprovalListResponse> getApprovalList(GetApprovalListRequest request) {
        return new AccountAPI().getApprovalList(request);
    }

    public static Observable<GetOperatedApprovalListResponse> getOperatedApprovalList(GetOperatedApprovalListRequest request) {
        return new AccountAPI().getOperatedApprovalList(request);
    }

    /**
     * Approve, turn down and forward each take their own request type and return their own
     * response; nothing here ties them to an earlier getApprovalInfo result.
     */
    public static Observable<ApprovedApprovalResponse> approvedApproval(ApprovedApprovalRequest request) {
        return new AccountAPI().approvedApproval(request);
    }

    public static Observable<TurnDownApprovalResponse> turnDownApproval(TurnDownApprovalRequest request) {
        return new AccountAPI().turnDownApproval(request);
    }

    public static Observable<ForwardingApprovalResponse> forwardingApproval(ForwardingApprovalRequest request) {
        return new AccountAPI().forwardingApproval(request);
    }

    /**
     * Resolves an order to its approval record through AccountAPI, yielding a
     * GetApprovalIDByOrderIDResponse.
     */
    public static Observable<GetApprovalIDByOrderIDResponse> getApprovalIDByOrderID(GetApprovalIDByOrderIDRequest request) {
        return new AccountAPI().getApprovalIDByOrderID(request);
    }

    /**
     * Fetches the image code through AccountAPI; the helper keeps no copy of the result between
     * calls.
     */
    public static Observable<GetCorpRegImageCodeResponse> getCorpRegImageCode(GetCorpRegImageCodeRequest request) {
        return new AccountAPI().getCorpRegImageCode(request);
    }

    /**
     * The helper name getPayWay matches the AccountAPI method it calls, not the name of the
     * request type.
     */
    public static Observable<GetPaymentMethodResponse> getPayWay(GetPaymentMethodRequest request) {
        return new AccountAPI().getPayWay(request);
    }

    /**
     * doPay, checkPayPassword, getSMSCode and changePayPwd are independent forwards; nothing here
     * enforces an order between them, so any required sequence is the caller's to keep.
     */
    public static Observable<MobileDirectPayResponse> doPay(MobileDirectPayRequest mobileDirectPayRequest)
    {
        return new AccountAPI().doPay(mobileDirectPayRequest);
    }

    public static Observable<CheckPayPwdResponse> checkPayPassword(CheckPayPwdRequest request)
    {
        return new AccountAPI().checkPayPassword(request);
    }

    public static Observable<GetSmsCodeResponse> getSMSCode(GetSmsCodeRequest request)
    {
        return new AccountAPI().getSMSCode(request);
    }

    public static Observable<ChangePaymentPwdResponse> changePayPwd(ChangePaymentPwdRequest request)
    {
        return new AccountAPI().changePayPwd(request);
    }

    /**
     * All three city-list methods share GetNewGetCityListRequest and differ only in the CommonAPI
     * method and the response type, so one request object can serve all three.
     */
    public static Observable<GetNewTrainCityListResponse> getNewTrainCityList(GetNewGetCityListRequest request) {
        return new CommonAPI().getNewTrainCityList(request);
    }

    public static Observable<GetNewHotelCityListResponse> getNewHotelCityList(GetNewGetCityListRequest request) {
        return new CommonAPI().getNewHotelCityList(request);
    }

    public static Observable<GetNewFlightCityListResponse> getNewFlightCityList(GetNewGetCityListRequest request) {
        return new CommonAPI().getNewFlightCityList(request);
    }

}
