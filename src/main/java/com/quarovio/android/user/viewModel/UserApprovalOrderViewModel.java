/*
 * Fetches approval lists and single approval records through the flight and common business
 * helpers. getApproveList returns its Observable without subscribing. getApprovalInfo subscribes
 * itself and returns responseStr as it stands once subscribe returns; the success callback
 * overwrites that field whenever the response arrives.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.GetApprovalInfoRequest;
import com.quarovio.android.business.account.GetApprovalInfoResponse;
import com.quarovio.android.business.flight.ApprovalSearchRequest;
import com.quarovio.android.business.flight.ApprovalSearchResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.helper.FlightBussinessHelper;

import rx.Observable;
import rx.functions.Action1;

public class UserApprovalOrderViewModel {
    private ApprovalDTO responseStr;
    public int approvalCode;


    public UserApprovalOrderViewModel() {
    }
    /**
     * 获取审批单列表
     */
    public  Observable<ApprovalSearchResponse> getApproveList(ApprovalSearchRequest approvalSearchRequest){

       return FlightBussinessHelper.approvalSearch(approvalSearchRequest);

    }

    /***
     * 获取审批信息
     *
     */
    public ApprovalDTO getApprovalInfo(int approvalId){
        GetApprovalInfoRequest getApprovalInfoRequest = new GetApprovalInfoRequest();
        getApprovalInfoRequest.approvalId = approvalId;
        getApprovalInfoRequest.shortLinkType = 9;
        // Success replaces responseStr with the response's approvalInfo; errors leave it unchanged
        // and are not reported.
        CommonBusinessHelper.getApprovalInfo(getApprovalInfoRequest).subscribe(new Action1<GetApprovalInfoResponse>() {
            @Override
            public void call(GetApprovalInfoResponse getApprovalInfoResponse) {
                responseStr = getApprovalInfoResponse.approvalInfo;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        return responseStr;
    }
}
