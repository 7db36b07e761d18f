/*
 * Builds the trip tab's entry grid and a to-do banner whose count comes from five independent
 * requests started by showNextAlert. Every request's success and error callbacks add to one shared
 * list and then call answer. answer counts the replies for the current load and publishes the list
 * to alerts and the banner only on the fifth. Tapping the banner hands alerts to IndexActivity.
 * The notice entry starts the notice screen for a result, and onActivityResult keeps the returned
 * announcements so the next launch can pass them back in.
 */
package com.quarovio.android.home.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalItemModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.AnnouncementContext;
import com.quarovio.android.business.flight.ApprovalSearchRequest;
import com.quarovio.android.business.flight.ApprovalSearchResponse;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderListResponse;
import com.quarovio.android.business.hotel.GetHotelPendingOrdersRequest;
import com.quarovio.android.business.hotel.HotelApprovalOnline;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.business.hotel.SearchApprovalOrderRequest;
import com.quarovio.android.business.hotel.SearchApprovalOrderResponse;
import com.quarovio.android.business.train.GetNotTravelOrdersRequest;
import com.quarovio.android.business.train.GetTrainOrdersResponse;
import com.quarovio.android.business.train.TrainOrderItemModel;
import com.quarovio.android.business.train.TrainOrderTicketModel;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.flight.activity.FlightDynamicActivity;
import com.quarovio.android.flight.activity.FlightSearchActivity;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.TravelFragmentViewModel;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelSearchActivity;
import com.quarovio.android.http.HotelAPI;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.taxi.activity.TaxiFillOrderActivity;
import com.quarovio.android.train.activity.TrainSearchActivity;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.user.activity.UserNoticeInfoActivity;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * The home "Trip" tab: entries for flight search, flight status, hotel, train, taxi and airport
 * parking, and a banner counting the user's to-dos (flight and hotel approvals, unpaid flight,
 * hotel and train orders). Tapping the banner opens them in the home's to-do list. The notice
 * entry opens the company's announcements, which that screen hands back to be shown again
 * without a new request.
 */
public class TripFragment extends Fragment implements View.OnClickListener {

    /**
     * Number of answer calls one load must collect before publishing: flight approvals, hotel
     * approvals, hotel pending orders, flight orders (or the immediate answer when no user info is
     * cached) and train orders.
     */
    private static final int SOURCES = 5;
    /** Request and result code of the notice screen. */
    private static final int NOTICES = 147;

    private TextView alertText;
    /**
     * Last published to-do list; it starts empty, so a banner tap before the first load completes
     * does nothing.
     */
    private ArrayList<ScheduleItemViewModel> alerts = new ArrayList<>();
    /**
     * List of the load in progress; answer compares against it by identity so that replies
     * belonging to an older load are ignored.
     */
    private ArrayList<ScheduleItemViewModel> loading;
    /**
     * Replies received so far for the list in loading; showNextAlert resets it to 0 each time it
     * starts a load.
     */
    private int answered;
    /**
     * Announcements handed back by the notice screen; while this is still null, the screen is
     * opened without the extra.
     */
    private ArrayList<AnnouncementContext> notices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trip_fragment, container, false);
        // All entries share this fragment as listener, and onClick tells them apart by view id.
        for (int id : new int[]{R.id.flight_entry, R.id.flight_dynamic_entry, R.id.hotel_entry, R.id.train_entry, R.id.taxi_entry, R.id.park_entry, R.id.notice_entry}) {
            view.findViewById(id).setOnClickListener(this);
        }
        alertText = (TextView) view.findViewById(R.id.alert_text);
        alertText.setOnClickListener(this);
        // Starts the first load as soon as the view exists; answer checks alertText and isAdded,
        // so replies arriving after the view or fragment is gone skip the UI update.
        showNextAlert();
        return view;
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        switch (v.getId()) {
            case R.id.alert_text:
                // Opens the to-do list only when it has entries; the cast requires the host
                // activity to be IndexActivity.
                if (!alerts.isEmpty()) {
                    ((IndexActivity) getActivity()).showScheduleFragment(alerts);
                }
                return;
            case R.id.notice_entry:
                Intent notice = new Intent(getActivity(), UserNoticeInfoActivity.class);
                // Passes the announcements returned last time so the notice screen can show them
                // without a new request; on the first open the extra is left out.
                if (notices != null) {
                    notice.putExtra("annContext", notices);
                }
                // Started for a result so that the returned list reaches onActivityResult.
                startActivityForResult(notice, NOTICES);
                return;
            case R.id.flight_entry:
                target = FlightSearchActivity.class;
                break;
            case R.id.flight_dynamic_entry:
                target = FlightDynamicActivity.class;
                break;
            case R.id.hotel_entry:
                target = HotelSearchActivity.class;
                break;
            case R.id.train_entry:
                target = TrainSearchActivity.class;
                break;
            case R.id.taxi_entry:
                target = TaxiFillOrderActivity.class;
                break;
            // Any id not matched above, including the parking entry, opens ParkingActivity.
            default:
                target = ParkingActivity.class;
                break;
        }
        startActivity(new Intent(getActivity(), target));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches on the result code, not the request code: the notice screen answers with NOTICES
        // and puts the list under "list".
        if (resultCode == NOTICES) {
            notices = (ArrayList<AnnouncementContext>) data.getSerializableExtra("list");
        }
    }

    /**
     * Reloads the to-dos (after the to-do list closed, some may be done) and shows how many are
     * left.
     */
    public void showNextAlert() {
        // A fresh list for every load; each callback closes over this exact instance, which is
        // what lets answer discard replies from an earlier load.
        final ArrayList<ScheduleItemViewModel> items = new ArrayList<>();
        loading = items;
        answered = 0;
        // Shared by all five requests: a failed source still counts as a reply, so one error
        // cannot keep the count below SOURCES.
        Action1<Throwable> onError = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                answer(items);
            }
        };
        FlightBussinessHelper.approvalSearch(new ApprovalSearchRequest()).subscribe(new Action1<ApprovalSearchResponse>() {
            @Override
            public void call(ApprovalSearchResponse response) {
                if (response.approvalList != null) {
                    for (ApprovalItemModel approval : response.approvalList) {
                        // Each source tags its items with its own orderType through add and fills
                        // the matching model field of ScheduleItemViewModel.
                        add(items, 0).approvalItemModel = approval;
                    }
                }
                answer(items);
            }
        }, onError);
        new HotelAPI().searchApprovalOrder(new SearchApprovalOrderRequest()).subscribe(new Action1<SearchApprovalOrderResponse>() {
            @Override
            public void call(SearchApprovalOrderResponse response) {
                if (response.data != null) {
                    for (HotelApprovalOnline approval : response.data) {
                        add(items, 1).approvalHotelItemModel = approval;
                    }
                }
                answer(items);
            }
        }, onError);
        new HotelAPI().getHotelPendingOrders(new GetHotelPendingOrdersRequest()).subscribe(new Action1<ArrayList<HotelOrderModel>>() {
            @Override
            public void call(ArrayList<HotelOrderModel> orders) {
                for (HotelOrderModel order : orders) {
                    add(items, 5).hotelItemModel = order;
                }
                answer(items);
            }
        }, onError);
        // The flight order query needs the corp and user ids from the cached user info. Without
        // that info, this source answers at once with nothing added, so the count can still reach
        // SOURCES.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity());
        if (userInfo == null) {
            answer(items);
        } else {
            GetFlightOrderListRequest request = new GetFlightOrderListRequest();
            request.corpId = userInfo.corpID;
            request.uId = userInfo.uid;
            request.isNotTravel = true;
            // Only the first page, holding up to 50 isNotTravel orders, is scanned.
            request.pageIndex = 1;
            request.pageCount = 50;
            FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                @Override
                public void call(GetFlightOrderListResponse response) {
                    if (response.orderData != null && response.orderData.orderLists != null) {
                        for (FlightOrderModel order : response.orderData.orderLists) {
                            // Keeps orders whose statusStr equals the status text compared here
                            // and that have at least one flight; each one is passed through
                            // TravelFragmentViewModel.fillFlightOrder before it is listed.
                            if ("待支付".equals(order.statusStr) && order.flights != null && !order.flights.isEmpty()) {
                                TravelFragmentViewModel.fillFlightOrder(getActivity(), order);
                                add(items, 4).flightOrderModel = order;
                            }
                        }
                    }
                    answer(items);
                }
            }, onError);
        }
        TrainBusinessHelper.queryNotTravelOrders(new GetNotTravelOrdersRequest()).subscribe(new Action1<GetTrainOrdersResponse>() {
            @Override
            public void call(GetTrainOrdersResponse response) {
                if (response.items != null) {
                    for (TrainOrderItemModel order : response.items) {
                        // trainItem reads tickets.get(0) and passengers.size(), so an order with
                        // status 1 is listed only when tickets is non-empty and passengers is
                        // present.
                        if (order.status == 1 && order.tickets != null && !order.tickets.isEmpty() && order.passengers != null) {
                            add(items, 6).trainOrderItemModel = trainItem(order);
                        }
                    }
                }
                answer(items);
            }
        }, onError);
    }

    /**
     * Creates an item with the given orderType, appends it to items and returns it so the caller
     * can set the one model field that this type uses.
     */
    private static ScheduleItemViewModel add(ArrayList<ScheduleItemViewModel> items, int orderType) {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.orderType = orderType;
        items.add(item);
        return item;
    }

    /**
     * Flattens a train order into the to-do row model: seat, train number, stations and times come
     * from the first ticket only, and persons is the size of passengers.
     */
    private static TrainOrderItemViewModel trainItem(TrainOrderItemModel order) {
        TrainOrderTicketModel ticket = order.tickets.get(0);
        TrainOrderItemViewModel item = new TrainOrderItemViewModel();
        item.id = order.Id;
        item.status = order.status;
        item.amount = order.amount;
        item.createTime = order.createTime;
        item.payString = order.payString;
        item.paySerialId = order.paySerialId;
        item.passengers = order.passengers;
        item.persons = order.passengers.size();
        item.seatName = ticket.orgSeatName;
        item.trainNumber = ticket.trainNumber;
        item.fromStation = ticket.fromStation;
        item.toStation = ticket.toStation;
        item.departTime = ticket.departTime;
        item.arriveTime = ticket.arriveTime;
        // departDate must contain a number between '(' and ')'. That number is read as epoch
        // milliseconds, so "x(86400000)x" becomes a Date one day after the epoch before DateUtils
        // formats it.
        String ms = ticket.departDate.substring(ticket.departDate.indexOf("(") + 1, ticket.departDate.indexOf(")"));
        item.departDate = DateUtils.formatDate(new Date(Long.parseLong(ms)));
        return item;
    }

    /**
     * Publishes only on the SOURCES-th reply of the current load. With answered at 0, replies one
     * to four make ++answered 1 to 4, which is below 5, and return; the fifth makes it 5 and falls
     * through. A list other than loading belongs to a superseded load and is dropped without being
     * counted.
     */
    private void answer(ArrayList<ScheduleItemViewModel> items) {
        if (items != loading || ++answered < SOURCES) {
            return;
        }
        alerts = items;
        // The last reply may arrive after the view is gone or the fragment is detached, and
        // getString needs the fragment attached. The banner is touched only while both are
        // present, but alerts is updated either way.
        if (alertText != null && isAdded()) {
            // An empty result hides the banner; otherwise the banner shows the number of to-dos.
            alertText.setVisibility(alerts.isEmpty() ? View.GONE : View.VISIBLE);
            alertText.setText(getString(R.string.trip_alert_count, alerts.size()));
        }
    }
}
