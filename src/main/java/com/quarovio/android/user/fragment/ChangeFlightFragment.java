/*
 * Shows the flights an order can be changed to, one day at a time. setViewModel must be called
 * before the view is created, because onCreateView hands the view model's flightInfo list to the
 * adapter and load fills that same list. load clears the list, shows a loading text and asks
 * FlightBussinessHelper.searchChangeFlight for the current date. The reply is laid out as a header
 * row per flight followed by its class rows. The previous- and next-day buttons move the date one
 * day and reload, never going before today.
 */
package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightMModel;
import com.quarovio.android.business.flight.SearchChangeFlightRequest;
import com.quarovio.android.business.flight.SearchChangeFlightResponse;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.user.adapter.FlightInfoAdapter;
import com.quarovio.android.user.viewModel.FlightApplyChangeViewModel;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Flights the order (argument "ORDERID") can be changed to on one day (argument "DATETIME",
 * today when absent): a header row with the details of each flight, then one row per class. A
 * tapped class row goes back to the host (a CallBackValue) with its index in the view model's
 * flightInfo.
 */
public class ChangeFlightFragment extends Fragment {

    public interface CallBackValue {
        void SendMessageValue(boolean isShown, int position);
    }

    /**
     * Shared with the host; its flightInfo list is the adapter's data, so the position sent back
     * indexes that list.
     */
    private FlightApplyChangeViewModel viewModel;
    private FlightInfoAdapter adapter;
    private TextView dateText;
    private TextView emptyText;
    /**
     * The day shown; onCreateView clamps it to today and the previous-day button stops at today,
     * so it never lies in the past.
     */
    private DateTime date;
    private String orderId;

    public void setViewModel(FlightApplyChangeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_flight_fragment, container, false);
        date = (DateTime) getArguments().getSerializable("DATETIME");
        // A missing date, or one before today, starts the list at today.
        if (date == null || date.lt(DateUtils.getCurrentDate())) {
            date = DateUtils.getCurrentDate();
        }
        orderId = getArguments().getString("ORDERID");
        dateText = (TextView) view.findViewById(R.id.change_date);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        view.findViewById(R.id.prev_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the shown day is already today, this check makes the previous-day button do
                // nothing.
                if (date.gt(DateUtils.getCurrentDate())) {
                    date = date.minusDays(1);
                    load();
                }
            }
        });
        view.findViewById(R.id.next_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = date.plusDays(1);
                load();
            }
        });
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FlightInfoAdapter(this);
        adapter.setData(viewModel.flightInfo);
        adapter.setOnItemClickListener(new FlightInfoAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ((CallBackValue) getActivity()).SendMessageValue(false, position);
                getFragmentManager().beginTransaction().remove(ChangeFlightFragment.this).commitAllowingStateLoss();
            }
        });
        listView.setAdapter(adapter);
        load();
        return view;
    }

    private void load() {
        dateText.setText(viewModel.makeDate(date.format("YYYY-MM-DD")));
        // The old day's rows are cleared and the adapter notified before the request, so they
        // cannot be tapped while the new day loads.
        viewModel.flightInfo.clear();
        adapter.notifyDataSetChanged();
        emptyText.setText(R.string.change_flight_loading);
        emptyText.setVisibility(View.VISIBLE);
        SearchChangeFlightRequest request = new SearchChangeFlightRequest();
        request.orderId = orderId;
        request.takeOffDate = date.format("YYYY-MM-DD");
        // The requested day is kept so the reply can be matched against it.
        final DateTime searched = date;
        FlightBussinessHelper.searchChangeFlight(request).subscribe(new Action1<SearchChangeFlightResponse>() {
            @Override
            public void call(SearchChangeFlightResponse response) {
                // A reply for a day the user has already moved off is dropped, as is one that
                // arrives after the fragment has left its activity; otherwise a slow answer could
                // fill the list for the wrong day.
                if (!searched.equals(date) || getActivity() == null) {
                    return;
                }
                String lastFlight = null;
                ArrayList<FlightMModel> flights = response.flights == null ? new ArrayList<FlightMModel>() : response.flights;
                for (FlightMModel flight : flights) {
                    // A header row is inserted whenever the flight number differs from the
                    // previous row. Flights CA1, CA1, MU2 give five rows: header CA1, CA1, CA1,
                    // header MU2, MU2. Rows of one flight must be adjacent to share a header.
                    if (!flight.Flight.equals(lastFlight)) {
                        viewModel.flightInfo.add(header(flight));
                    }
                    flight.isTitle = false;
                    lastFlight = flight.Flight;
                    viewModel.flightInfo.add(flight);
                }
                adapter.notifyDataSetChanged();
                emptyText.setText(R.string.change_flight_empty);
                // The "empty" text stays visible only when the day has no flights.
                emptyText.setVisibility(flights.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the loading text is replaced by the error message, or by
                // change_flight_failed when there is none; the list stays empty.
                if (getActivity() != null) {
                    emptyText.setText(throwable.getMessage() == null ? getString(R.string.change_flight_failed) : throwable.getMessage());
                }
            }
        });
    }

    /** The header row of a flight: its details without a class. */
    private static FlightMModel header(FlightMModel flight) {
        FlightMModel header = new FlightMModel();
        header.Flight = flight.Flight;
        header.TakeOffDate = flight.TakeOffDate;
        header.TakeOffTime = flight.TakeOffTime;
        header.ArriveTime = flight.ArriveTime;
        header.DPortBuilding = flight.DPortBuilding;
        header.APortBuilding = flight.APortBuilding;
        header.DAirport = flight.DAirport;
        header.AAirport = flight.AAirport;
        header.Airline = flight.Airline;
        // isTitle true marks the row as a header, while load sets it false on every class row.
        header.isTitle = true;
        return header;
    }
}
