/*
 * Fetches corporate cost-center data and submits personal-information updates through the user
 * business helper, and reports each outcome through one shared listener. Both methods subscribe at
 * once. On success the listener gets true and an empty message; on a RequestErrorThrowable it gets
 * false and the error's message. A cost-center fetch also keeps its response or error code in
 * public fields, which the listener can read once it is called back.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.UpdatePersonalInformationRequest;
import com.quarovio.android.business.account.UpdatePersonalInformationResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

public class UserInfoViewModel {

  /**
   * Shared by both requests and may be null, in which case results are only kept in the fields
   * below.
   */
  public  OnUserInfoListener mOnUserInfoListener;

  public GetCorpCostResponse costResponse;

  /**
   * Error code from the last failed cost-center fetch; a later success does not reset it.
   */
  public int costCode;

  public interface OnUserInfoListener {
    void OnUserInfoDown(boolean b, String error);
  }

  /**
   * costId is sent as the request's corporate id; no scheduler is set here, so the callbacks run
   * wherever the helper's observable emits.
   */
  public void getCostCenter(int costId) {
    GetCorpCostRequest request = new GetCorpCostRequest();
    request.corpId = costId;
    UserBusinessHelper.getCorpCost(request)
        .subscribe(new Action1<GetCorpCostResponse>() {
          @Override
          public void call(GetCorpCostResponse costResponse1) {
            // Stored before notifying so the listener can read costResponse during its callback; a
            // failure leaves any earlier response in place.
            costResponse = costResponse1;
            if (mOnUserInfoListener != null) {
              mOnUserInfoListener.OnUserInfoDown(true,"");
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            // Only RequestErrorThrowable failures are reported; any other error leaves costCode
            // and the listener untouched.
            if (throwable instanceof RequestErrorThrowable) {
              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
              costCode = error.getErrorCode();
              if (mOnUserInfoListener != null) {
                mOnUserInfoListener.OnUserInfoDown(false,error.getMessage());
              }
            }
          }
        });
  }

  /**
   * Keeps nothing from the response; callers learn the outcome only through the shared listener,
   * which gets the same arguments a cost-center fetch passes.
   */
  public void savePersoalInfoRequest(UpdatePersonalInformationRequest request) {
    UserBusinessHelper.updatePersonalInfo(request)
        .subscribe(new Action1<UpdatePersonalInformationResponse>() {
          @Override
          public void call(UpdatePersonalInformationResponse response) {
            if (mOnUserInfoListener != null) {
              mOnUserInfoListener.OnUserInfoDown(true,"");
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable instanceof RequestErrorThrowable){
              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
              String message = error.getMessage();
              if (mOnUserInfoListener != null) {
                mOnUserInfoListener.OnUserInfoDown(false,message);
              }
            }
          }
        });
  }
}
