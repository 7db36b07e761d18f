/*
 * Builds railway refund requests from the selected passengers and returns the helper Observables
 * without subscribing. The portion refund carries every selected passenger, while the plain refund
 * carries only the first. Both read the order id from the first passenger only, so the list must
 * not be empty.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.business.train.PartRefundRequest;
import com.quarovio.android.business.train.PartRefundResponse;
import com.quarovio.android.business.train.PortionRefundRequest;
import com.quarovio.android.business.train.PortionRefundResponse;
import com.quarovio.android.business.train.PortionRefundTrain;
import com.quarovio.android.business.train.TrainOrderPassengerModel;
import com.quarovio.android.train.help.TrainBusinessHelper;

import java.util.ArrayList;

import rx.Observable;

public class TrainDetailViewModel {

    /**
     * 部分退票
     *
     */
    public Observable<PortionRefundResponse> portionRefundTicketOrder(ArrayList<TrainOrderPassengerModel> selectPassengerModel){

        return TrainBusinessHelper.submitPortionRefund(getPortionRefundRequest(selectPassengerModel));

    }
    /**
     * 构造铁路部分退票请求
     *
     */
    private PortionRefundRequest getPortionRefundRequest(ArrayList<TrainOrderPassengerModel> selectPassengerModel){
        PortionRefundRequest portionRefundRequest = new PortionRefundRequest();
        // Order ids of passengers after the first are not read; the whole request goes under the
        // first passenger's order.
        portionRefundRequest.orderID = selectPassengerModel.get(0).orderID;
        ArrayList<PortionRefundTrain> passengers = new ArrayList<PortionRefundTrain>();
        // Each passenger becomes one PortionRefundTrain holding its card number and name, in list
        // order.
        for (TrainOrderPassengerModel model : selectPassengerModel){
            PortionRefundTrain portionRefundTrain = new PortionRefundTrain();
            portionRefundTrain.pCardNo = model.cardTypeNumber;
            portionRefundTrain.pName = model.passengerName;
            passengers.add(portionRefundTrain);
        }
        portionRefundRequest.refundList = passengers;
        return portionRefundRequest;
    }

    /**
     * 退票
     *
     */
    public Observable<PartRefundResponse> refundTicketOrder(ArrayList<TrainOrderPassengerModel> selectPassengerModel){

        return TrainBusinessHelper.submitPartRefund(getRequest(selectPassengerModel));

    }


    /**
     * 构造铁路退票请求（取第一位乘客）
     *
     */
    private PartRefundRequest getRequest(ArrayList<TrainOrderPassengerModel> selectPassengerModel){
        PartRefundRequest partRefundRequest = new PartRefundRequest();
        // Only index 0 is read; any other selected passengers are left out of this request.
        partRefundRequest.orderID =  selectPassengerModel.get(0).orderID;
        partRefundRequest.pCardNo = selectPassengerModel.get(0).cardTypeNumber;
        partRefundRequest.pname = selectPassengerModel.get(0).passengerName;

        return partRefundRequest;
    }
}
