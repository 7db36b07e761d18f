/*
 * Builds hotel cancellation requests from an order id and a reason id and passes them to the hotel
 * business helper. It returns the helper's Observable without subscribing, so the caller chooses
 * threading and handles results and errors.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.hotel.CancelHotelOrderRequest;
import com.quarovio.android.business.hotel.CancelHotelOrderResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;

import rx.Observable;

public class HotelDetailViewModel {
    /**
     * 组装酒店退订参数
     *
     * @param orderID 酒店订单编号
     * @param reasonId 取消理由id
     */
    public CancelHotelOrderRequest getCancelOrderRequest(String orderID, int reasonId){
        CancelHotelOrderRequest cancelHotelOrderRequest = new CancelHotelOrderRequest();
        cancelHotelOrderRequest.orderId = orderID;
        cancelHotelOrderRequest.reasonId = reasonId;
        return  cancelHotelOrderRequest;
    }

    /**
     * 取消订单
     *
     */
    public Observable<CancelHotelOrderResponse> cancelOrder(String orderID, int reasonId){
        return HotelBussinessHelper.cancelHotelOrder(getCancelOrderRequest(orderID,reasonId));
    }
}
