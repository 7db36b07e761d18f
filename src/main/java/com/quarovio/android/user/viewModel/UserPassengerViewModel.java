/*
 * Loads a page of passengers for a user's company and reports the outcome through a listener.
 * getPassenger builds a new request with the user's corporate id, a page size of 20 and the
 * current page index, keeps it in the public request field, and subscribes at once. On success the
 * response goes into responseData before the listener is called with true. On a
 * RequestErrorThrowable the listener gets false and the error's message.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.account.SearchPassengersPersonResponse;
import com.quarovio.android.business.account.SearchPassengersRequest;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;

import rx.functions.Action1;

public class UserPassengerViewModel {

  public SearchPassengersPersonResponse responseData;
  public OnGetPassengerListener mOnGetPassengerListener;
  /**
   * Starts at 1 and getPassenger never changes it, so unless other code in the package does, each
   * call asks for page 1.
   */
  int pageIndex = 1;

  public interface OnGetPassengerListener {
    void OnGetPassengerDown(boolean b,String error);
  }

  public SearchPassengersRequest request;

  public void getPassenger(UserInfoResponse userInfoResponse) {
    // Replaced on every call, so the field holds the parameters of the latest search.
    request = new SearchPassengersRequest();
    request.corpId = userInfoResponse.corpID;
    request.pageSize = 20;
    request.pageNumber = pageIndex;
    UserBusinessHelper.searchPassengerByPage(request)
        .subscribe(new Action1<SearchPassengersPersonResponse>() {
          @Override
          public void call(SearchPassengersPersonResponse searchPassengersPersonResponse) {
            // Stored before notifying so the listener can read responseData in its callback; a
            // failure leaves the previous page in place.
            responseData = searchPassengersPersonResponse;
            if ( mOnGetPassengerListener != null) {
              mOnGetPassengerListener.OnGetPassengerDown(true,"");
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (throwable instanceof RequestErrorThrowable) {
              RequestErrorThrowable error = (RequestErrorThrowable) throwable;
              if (mOnGetPassengerListener != null) {
                mOnGetPassengerListener.OnGetPassengerDown(false,error.getMessage());
              }
            }
          }
        });
  }
}
