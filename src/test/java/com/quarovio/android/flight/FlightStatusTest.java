/*
 * Flight status tests from the Trip tab: search by number and date, search by departure and
 * arrival city, and a malformed or unknown number. DAY is tomorrow, or yesterday when tomorrow
 * would start a new month, so it always lies in the current month that the date picker lists
 * first. STATE compares only the day of the month, which holds because DAY never leaves that
 * month: a later day expects the planned state and an earlier one the arrived state.
 */
package com.quarovio.android.flight;

import com.quarovio.android.AppTest;
import com.quarovio.android.R;
import com.quarovio.android.flight.activity.FlightDynamicListActivity;
import com.quarovio.android.utils.DateUtils;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import hirondelle.date4j.DateTime;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Flight status from the Trip tab: by flight number, by route, and no result. */
public class FlightStatusTest extends AppTest {

    /** Tomorrow, or yesterday on a month's last day (the number tab's picker lists this month first). */
    private static final DateTime DAY = DateUtils.getCurrentDate().plusDays(1).getDay() == 1
            ? DateUtils.getCurrentDate().minusDays(1) : DateUtils.getCurrentDate().plusDays(1);
    /** The state a flight has on DAY. */
    private static final String STATE = DAY.getDay() > DateUtils.getCurrentDate().getDay() ? "计划" : "到达";

    /**
     * Taps the slot, then the city's label in the picker, and waits 300 ms for the picker to
     * close.
     */
    private void pickCity(String slot, String city) {
        device.tap(slot).tap(city).waitMs(300);
    }

    @Test
    public void flightNumberAndDateShowTheFlightsDetails() {
        // The day cell is tapped by its number text, which is why DAY has to be in the month the
        // picker shows first.
        login("zhangsan", "123456").tap("flight_dynamic_entry").tap("dynamic_date").tap(String.valueOf(DAY.getDay()));
        // The number is typed in lower case and the details still show, so the search accepts it
        // that way.
        device.type("flight_number_edit", "mu5101").tap("dynamic_search_btn");
        assertScreen(FlightDynamicListActivity.class);
        assertEquals(STATE, text("flight_condition"));
        assertEquals("07:00", text("plan_off_time"));
        assertEquals("07:00", text("predict_off_time"));
        assertEquals("09:15", text("predict_arrive_time"));
        assertEquals("上海虹桥国际机场T2", text("plan_off_airport"));
        assertEquals("北京首都国际机场T2", text("plan_arrive_airport"));
        assertEquals("C33", text("boarding_gate_number"));
        assertEquals("A01-A18", text("counter_number"));
    }

    @Test
    public void routeShowsItsFlightsAndTheSameCityIsRefused() {
        login("zhangsan", "123456").tap("flight_dynamic_entry").tap("按起降地");
        // The expected refusal is read from the app's string resources while the search screen is
        // on top, to compare with the dialog text later.
        String refused = device.top().getString(R.string.city_error_2);
        pickCity("edit_depart_city_layout", "上海(虹桥)");
        pickCity("edit_arrive_city_layout", "上海(虹桥)");
        device.tap("search_btn");
        assertEquals(refused, text("md_content"));
        device.tap("md_buttonDefaultPositive");
        pickCity("edit_depart_city_layout", "北京(首都)");
        device.tap("search_btn");
        assertScreen(FlightDynamicListActivity.class);
        // This route gives two flights; the second row opens the details of the 09:00 flight at
        // gate 27.
        assertEquals(2, ((RecyclerView) device.find("flight_dynamic_listView")).getAdapter().getItemCount());
        assertEquals("中国国际航空 CA1501", text("air_line"));
        device.item("flight_dynamic_listView", 1);
        assertEquals("27", text("boarding_gate_number"));
        assertEquals("09:00", text("plan_off_time"));
    }

    @Test
    public void badOrUnknownFlightNumberGetsNoStatus() {
        login("zhangsan", "123456").tap("flight_dynamic_entry").type("flight_number_edit", "M1").tap("dynamic_search_btn");
        // A malformed number is refused on the field itself and no search runs; a well-formed
        // unknown number reaches the list screen, which shows its empty-result text.
        assertEquals(device.top().getString(R.string.flight_dynamic_number_error),
                String.valueOf(((EditText) device.find("flight_number_edit")).getError()));
        device.type("flight_number_edit", "MU9999").tap("dynamic_search_btn");
        assertScreen(FlightDynamicListActivity.class);
        assertEquals("暂无数据", text("error_text"));
    }
}
