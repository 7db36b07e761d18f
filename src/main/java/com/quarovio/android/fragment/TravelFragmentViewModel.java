/*
 * Gathers every upcoming trip item the timeline shows by starting five independent requests and
 * collecting their results into one list. Each loader turns its orders into ScheduleItemViewModel
 * entries through add, then attaches the source order through last(). Each loader ends in exactly
 * one answer call, on success or through onError, and answer fires the listeners once all five are
 * in. A generation counter ties every callback to the load that started it, so answers from a
 * superseded load neither add items nor count. loadAlertOrders resets the shared state first.
 */
package com.quarovio.android.fragment;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderListResponse;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.quarovio.android.business.hotel.TravelHotelItemModel;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderNewListResponse;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.business.train.GetNotTravelOrdersRequest;
import com.quarovio.android.business.train.GetTrainOrdersResponse;
import com.quarovio.android.business.train.TrainOrderItemModel;
import com.quarovio.android.business.train.TrainOrderPassengerModel;
import com.quarovio.android.business.train.TrainOrderTicketModel;
import com.quarovio.android.epark.viewModel.ParkingViewModel;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.http.HotelAPI;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

/**
 * Loads the trips still ahead of the user for the trip timeline: flights, hotel stays, trains,
 * taxis in progress or unpaid, and the parking order in progress. The five requests run
 * together; when all are back the items (each with takeOffTime "yyyy-MM-dd HH:mm:ss") go to the
 * finished listener, which also learns whether some request failed and the id of an unpaid taxi
 * order ("" when none). Only when every request fails does the error listener get the error.
 */
public class TravelFragmentViewModel {

    public interface OnClickFinishedListener {
        void setOnClickFinishedListener(ArrayList<ScheduleItemViewModel> object, boolean isOneError, String taxiNowNoPayId);
    }

    public interface OnClickFinishedErrorListener {
        void setOnClickFinishedErrorListener(Throwable throwable);
    }

    /**
     * Must equal the number of loaders started in loadAlertOrders; answer waits for this many
     * answers.
     */
    private static final int SOURCES = 5;
    /** Taxi statuses of an order still to be served (as TaxiOrderDetailActivity lets them be cancelled). */
    private static final int[] TAXI_ACTIVE = {0, 35, 37, 60, 300, 400, 410};
    /**
     * Unpaid taxi orders also count as active, and they supply taxiNowNoPayId.
     */
    private static final int TAXI_UNPAID = 43;

    private Context context;
    private OnClickFinishedListener onClickFinishedListener;
    private OnClickFinishedErrorListener onClickFinishedErrorListener;
    /** The parking order in progress, null when there is none. */
    public ResultModel parkResultModel;

    private ArrayList<ScheduleItemViewModel> items;
    /**
     * Answers received, and failures among them, for the current load; loadAlertOrders resets
     * both.
     */
    private int answered;
    private int failed;
    private Throwable lastError;
    /**
     * Id of the first unpaid taxi order of the current load. "" means none, and the taxi loader
     * relies on that to keep only the first.
     */
    private String taxiNowNoPayId;
    /** Counts loads, so answers of an older load are dropped. */
    private int generation;

    public TravelFragmentViewModel(Context context) {
        this.context = context;
    }

    public void setOnClickFinishedListener(OnClickFinishedListener onClickFinishedListener) {
        this.onClickFinishedListener = onClickFinishedListener;
    }

    public void setOnClickFinishedErrorListener(OnClickFinishedErrorListener onClickFinishedErrorListener) {
        this.onClickFinishedErrorListener = onClickFinishedErrorListener;
    }

    /**
     * Sets the pick-up time of the parking order in progress, as changed on its detail screen.
     */
    public void parkFixTime(String time) {
        if (parkResultModel != null && parkResultModel.orderDetail != null) {
            parkResultModel.orderDetail.takeCarAppointment = time;
        }
    }

    public void loadAlertOrders() {
        // Bumping first makes every callback of an earlier load stale before the new requests
        // start.
        final int load = ++generation;
        items = new ArrayList<>();
        answered = 0;
        failed = 0;
        lastError = null;
        taxiNowNoPayId = "";
        // Cleared, so a load that finds no parking order does not keep the last one's.
        parkResultModel = null;
        // Read once and shared by the flight and taxi loaders; each counts a missing user as a
        // failed source.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(context);
        // Items are appended in the order answers arrive, not in this call order, so the list
        // comes out unsorted.
        loadFlights(load, userInfo);
        loadHotels(load);
        loadTrains(load);
        loadTaxis(load, userInfo);
        loadPark(load);
    }

    private Action1<Throwable> onError(final int load) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Stale errors are ignored entirely: they neither count toward failed nor complete
                // the current load.
                if (load == generation) {
                    failed++;
                    lastError = throwable;
                    answer();
                }
            }
        };
    }

    private void answer() {
        // Example: four successes and one failure give answered 5 and failed 1, so the finished
        // listener gets the items with isOneError true. Five failures send only lastError to the
        // error listener.
        if (++answered < SOURCES) {
            return;
        }
        if (failed == SOURCES) {
            if (onClickFinishedErrorListener != null) {
                onClickFinishedErrorListener.setOnClickFinishedErrorListener(lastError);
            }
        } else if (onClickFinishedListener != null) {
            // items is handed over as the live list. A new load assigns a fresh list to the field
            // instead of clearing this one.
            onClickFinishedListener.setOnClickFinishedListener(items, failed > 0, taxiNowNoPayId);
        }
    }

    /**
     * orderType records the source: 3 flight, 4 hotel, 5 train, 6 taxi, 7 parking, as the loaders
     * pass it.
     */
    private void add(int orderType, String time) {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.orderType = orderType;
        item.takeOffTime = time;
        items.add(item);
    }

    /**
     * Valid only right after add; loaders use it to attach the source order to the item they just
     * appended.
     */
    private ScheduleItemViewModel last() {
        return items.get(items.size() - 1);
    }

    /** "/Date(ms)/" as "yyyy-MM-dd HH:mm:ss". */
    private static String fromMillis(String date) {
        // Parses the digits between the first "(" and the first ")"; for example "/Date(1500)/"
        // gives 1500 ms.
        return DateUtils.formatDateWithTime(new Date(Long.parseLong(date.substring(date.indexOf("(") + 1, date.indexOf(")")))));
    }

    private void loadFlights(final int load, UserInfoResponse userInfo) {
        // With no cached user there is nothing to query, so the failure goes through the same path
        // as a request error.
        if (userInfo == null) {
            onError(load).call(new IllegalStateException());
            return;
        }
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        request.corpId = userInfo.corpID;
        request.uId = userInfo.uid;
        request.isNotTravel = true;
        request.pageIndex = 1;
        // Only the first page of 50 orders is requested.
        request.pageCount = 50;
        FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
            @Override
            public void call(GetFlightOrderListResponse response) {
                if (load != generation) {
                    return;
                }
                if (response.orderData != null && response.orderData.orderLists != null) {
                    for (FlightOrderModel order : response.orderData.orderLists) {
                        // Orders without a flight or a passenger are skipped, since
                        // fillFlightOrder and the card read the first flight.
                        if (order.flights == null || order.flights.isEmpty() || order.passengers == null || order.passengers.isEmpty()) {
                            continue;
                        }
                        fillFlightOrder(context, order);
                        // fillFlightOrder writes the split fields only onto the order. The
                        // flight's takeOffTime still holds "yyyy-MM-dd HH:mm", which gains seconds
                        // here.
                        add(3, order.flights.get(0).takeOffTime + ":00");
                        last().flightOrderModel = order;
                    }
                }
                answer();
            }
        }, onError(load));
    }

    /**
     * Copies the display fields of a flight card (dates, times, duration, airline, airports,
     * class) from the order's first flight, whose times read "yyyy-MM-dd HH:mm", and the order's
     * creation time (orderDate, and orderDateStr as a time ago in the app's language).
     */
    public static void fillFlightOrder(Context context, FlightOrderModel order) {
        // Needs a non-empty flights list and createTime in the "/Date(ms)/" form. Each time must
        // contain a space, because index 1 of the split is read.
        OrderFlightModel flight = order.flights.get(0);
        String[] takeOff = flight.takeOffTime.split(" ");
        String[] arrive = flight.arriveTime.split(" ");
        order.takeOffDate = takeOff[0];
        order.takeOffTime = takeOff[1];
        order.arriveDate = arrive[0];
        order.arriveTime = arrive[1];
        // Duration uses only the clock parts of the two times, not their dates.
        order.duration = DateUtils.zeroGoneConvertDuration(DateUtils.getMinuteBetweenTimes(takeOff[1], arrive[1]));
        order.airLineName = FlightHelper.getAirLineName(flight.airLineCode);
        order.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
        order.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);
        order.className = flight.className;
        // Same digit extraction as fromMillis, kept as a long for both the order date and the
        // relative text.
        long created = Long.parseLong(order.createTime.substring(order.createTime.indexOf("(") + 1, order.createTime.indexOf(")")));
        order.orderDate = DateUtils.getDateFromLong2(created);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(created);
        // PrettyTime renders the creation time relative to now, in English or Chinese following
        // the app language.
        order.orderDateStr = new PrettyTime(CommonHelper.isEnlishLanuage(context) ? Locale.ENGLISH : Locale.CHINESE).format(cal);
    }

    private void loadHotels(final int load) {
        // The request is sent with no fields set.
        new HotelAPI().getTripHotelOrders(new GetHotelTripOrdersRequest()).subscribe(new Action1<GetHotelTripOrdersResponse>() {
            @Override
            public void call(GetHotelTripOrdersResponse response) {
                if (load != generation) {
                    return;
                }
                if (response.data != null) {
                    for (TravelHotelItemModel hotel : response.data) {
                        // Stays with no guests, or with a room count of 0, are left off the
                        // timeline.
                        if (hotel.customersList == null || hotel.customersList.isEmpty() || hotel.roomNumber == 0) {
                            continue;
                        }
                        // arriveAtStr counts only as a one- or two-digit hour; anything else falls
                        // back to 12. Example: "9" gives " 09:00:00", "18" gives " 18:00:00" and
                        // "18:30" gives " 12:00:00".
                        String hour = hotel.arriveAtStr != null && hotel.arriveAtStr.matches("\\d{1,2}") ? hotel.arriveAtStr : "12";
                        add(4, hotel.comeDateStr + " " + (hour.length() == 1 ? "0" : "") + hour + ":00:00");
                        last().travelHotelItemModel = hotel;
                    }
                }
                answer();
            }
        }, onError(load));
    }

    private void loadTrains(final int load) {
        TrainBusinessHelper.queryNotTravelOrders(new GetNotTravelOrdersRequest()).subscribe(new Action1<GetTrainOrdersResponse>() {
            @Override
            public void call(GetTrainOrdersResponse response) {
                if (load != generation) {
                    return;
                }
                if (response.items != null) {
                    for (TrainOrderItemModel order : response.items) {
                        if (order.tickets == null || order.tickets.isEmpty() || order.passengers == null || order.passengers.isEmpty()) {
                            continue;
                        }
                        TrainOrderTicketModel ticket = order.tickets.get(0);
                        TravelTrainItemViewModel train = new TravelTrainItemViewModel();
                        train.id = order.Id;
                        // Only status 1 gets the wait-pay label; other statuses show none.
                        train.statusStr = order.status == 1 ? context.getString(R.string.wait_pay) : "";
                        train.trainNumber = ticket.trainNumber;
                        train.fromStation = ticket.fromStation;
                        train.toStation = ticket.toStation;
                        // departDate arrives as "/Date(ms)/"; after formatting, the first 10
                        // characters are the "yyyy-MM-dd" part.
                        train.departDate = fromMillis(ticket.departDate).substring(0, 10);
                        train.departTime = ticket.departTime;
                        train.arriveTime = ticket.arriveTime;
                        train.duration = DateUtils.zeroGoneConvertDuration(DateUtils.getMinuteBetweenTimes(ticket.departTime, ticket.arriveTime));
                        for (TrainOrderPassengerModel passenger : order.passengers) {
                            TravelTrainItemViewModel.Passenger item = new TravelTrainItemViewModel.Passenger();
                            item.passengerName = passenger.passengerName;
                            // The real seat type wins when present; otherwise the ticket's
                            // original seat name is shown.
                            item.seatType = passenger.realSeatType != null ? passenger.realSeatType : ticket.orgSeatName;
                            train.passengers.add(item);
                        }
                        // The item time joins the train's day with departTime plus seconds.
                        add(5, train.departDate + " " + ticket.departTime + ":00");
                        last().travelTrainOrderItemModel = train;
                    }
                }
                answer();
            }
        }, onError(load));
    }

    private void loadTaxis(final int load, UserInfoResponse userInfo) {
        if (userInfo == null) {
            onError(load).call(new IllegalStateException());
            return;
        }
        // The signed text repeats the values set on the request below (pay status 0, page 1, size
        // 10, the user's mobile), so a change to one needs the same change to the other.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_pay_status=0&page_index=1&page_size=10&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = userInfo.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = 1;
        request.pageSize = 10;
        // The signature is the MD5 text of that string, Base64-encoded.
        request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
        TaxiBusinessHelper.queryTaxiOrderNewList(request).subscribe(new Action1<OrderNewListResponse>() {
            @Override
            public void call(OrderNewListResponse response) {
                if (load != generation) {
                    return;
                }
                if (response.zcOrderListModel != null && response.zcOrderListModel.items != null) {
                    for (TaxiOrderNewModel taxi : response.zcOrderListModel.items) {
                        // An order counts if its status is the unpaid one or any entry of
                        // TAXI_ACTIVE.
                        boolean active = taxi.OrderStatus == TAXI_UNPAID;
                        for (int status : TAXI_ACTIVE) {
                            active |= taxi.OrderStatus == status;
                        }
                        if (!active) {
                            continue;
                        }
                        // Only the first unpaid order found keeps its id.
                        if (taxi.OrderStatus == TAXI_UNPAID && taxiNowNoPayId.equals("")) {
                            taxiNowNoPayId = taxi.OrderId;
                        }
                        // OrderTime is preferred; CreateTime is used when OrderTime is null.
                        add(6, fromMillis(taxi.OrderTime != null ? taxi.OrderTime : taxi.CreateTime));
                        last().taxiOrderNewModel = taxi;
                    }
                }
                answer();
            }
        }, onError(load));
    }

    private void loadPark(final int load) {
        ParkingViewModel parkingViewModel = new ParkingViewModel(context);
        parkingViewModel.observable.subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                if (load != generation) {
                    return;
                }
                // A null response, or one without orderDetail, means no parking order is in
                // progress; it still counts as a successful answer.
                if (response != null && response.resultmodel.orderDetail != null) {
                    parkResultModel = response.resultmodel;
                    String time = parkResultModel.orderDetail.parkedAppointment;
                    // The appointment's first 16 characters ("yyyy-MM-dd HH:mm") get seconds
                    // added. A missing or shorter value falls back to the current time.
                    add(7, time != null && time.length() >= 16 ? time.substring(0, 16) + ":00" : DateUtils.formatDateWithTime(new Date()));
                    last().resultModel = parkResultModel;
                }
                answer();
            }
        }, onError(load));
        parkingViewModel.loadParkingStatus();
    }
}
