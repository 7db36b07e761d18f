/*
 * Builds paged hotel-image requests and hands them to HotelBussinessHelper, returning the
 * Observable for the caller to subscribe to.
 */
package com.quarovio.android.hotel.viewModel;

import com.quarovio.android.business.hotel.GetHotelImageListRequest;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class HotelPicturesViewModel {

    public GetHotelImageListRequest getHotelImageListRequest(int hotelId, int page) {
        GetHotelImageListRequest getHotelImageListRequest = new GetHotelImageListRequest();
        getHotelImageListRequest.hotelId = hotelId;
        getHotelImageListRequest.page = page;
        // Page size is fixed at 20; only hotelId and page vary between calls.
        getHotelImageListRequest.pageSize = 20;
        return getHotelImageListRequest;
    }

    public Observable<GetHotelImageListResponse> getHotelImages(int hotelId, int page) {
        return HotelBussinessHelper.getHotelImageList(getHotelImageListRequest(hotelId, page));
    }

}
