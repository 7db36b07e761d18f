/*
 * Passes an approval-order search request straight to the hotel business helper and returns its
 * observable without subscribing, so the caller decides when and how the request runs.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.hotel.SearchApprovalOrderRequest;
import com.quarovio.android.business.hotel.SearchApprovalOrderResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class UserHotelApprovalOrderViewModel {
  public int approvalCode;
  public Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
    return HotelBussinessHelper.searchApprovalOrder(request);
  }
}
