/*
 * Holds no logic. Every model field is public and starts null, so code reading a row must check
 * orderType before dereferencing any of them.
 */
package com.quarovio.android.user.model;

import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.ApprovalItemModel;
import com.quarovio.android.business.comm.TravelTimeModel;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.hotel.HotelApprovalOnline;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.business.hotel.TravelHotelItemModel;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.fragment.TravelTrainItemViewModel;

/**
 * One row of the to-do list or of the trip timeline. orderType picks the card, and only the
 * model of that card is set. takeOffTime ("yyyy-MM-dd HH:mm") orders the timeline.
 */
public class ScheduleItemViewModel {
    public int orderType;
    /**
     * Compared as text. The fixed-width format makes string order match time order, so "2016-05-01
     * 09:30" sorts before "2016-05-01 14:00".
     */
    public String takeOffTime;
    public ApprovalDTO flightApprovalItem;
    public ApprovalItemModel approvalItemModel;
    public HotelApprovalOnline approvalHotelItemModel;
    public FlightOrderModel flightOrderModel;
    public HotelOrderModel hotelItemModel;
    /**
     * Same type as the train order lists use, so an existing order row can be put here directly.
     */
    public TrainOrderItemViewModel trainOrderItemModel;
    public TaxiOrderModel taxiOrderModel;
    public TaxiOrderNewModel taxiOrderNewModel;
    public ResultModel resultModel;
    public TravelHotelItemModel travelHotelItemModel;
    /**
     * A different type from trainOrderItemModel; timeline train rows use TravelTrainItemViewModel.
     */
    public TravelTrainItemViewModel travelTrainOrderItemModel;
    public TravelTimeModel timeModel;
}
