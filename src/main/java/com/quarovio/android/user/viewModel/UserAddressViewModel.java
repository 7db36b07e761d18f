/*
 * Fetches the member's delivery address list by sending a freshly built, unfilled request through
 * the user business helper. It returns the Observable for the caller to subscribe to.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.account.GetMemberDeliverRequest;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;

import rx.Observable;

public class UserAddressViewModel {
    public UserAddressViewModel() {
    }

    public Observable<ArrayList<CommonDeliveryAddressModel>> getData(){
        GetMemberDeliverRequest getMemberDeliverRequest = new GetMemberDeliverRequest();
        return UserBusinessHelper.getMemberDeliverList(getMemberDeliverRequest);
    }
}
