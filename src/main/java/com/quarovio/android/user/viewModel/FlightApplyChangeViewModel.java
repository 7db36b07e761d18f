/*
 * The make methods rebuild the fixed choice lists that the change screen binds. Each clears its
 * list first, so calling it again never duplicates entries. makeDate formats dates for display.
 * sendApply submits the request and drives a ProgressDialog the caller has already shown, posting
 * a bus event only after success. Nothing here keeps the request or its result.
 */
package com.quarovio.android.user.viewModel;

import android.content.Context;
import android.content.DialogInterface;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.ChangeTicketRequest;
import com.quarovio.android.business.flight.ChangeTicketResponse;
import com.quarovio.android.business.flight.FlightMModel;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Choices and submission of a flight change request. flightInfo holds the flights offered by
 * ChangeFlightFragment, one entry per flight and class.
 */
public class FlightApplyChangeViewModel {

    /** One choice of the class or time list. */
    public static class ClassModel {
        /**
         * The text shown in the list, read back as the chosen value.
         */
        public String className;

        ClassModel(String className) {
            this.className = className;
        }
    }

    /** One choice of the airline list. */
    public static class AirlineModel {
        public String airlineName;

        AirlineModel(String airlineName) {
            this.airlineName = airlineName;
        }
    }

    private Context context;
    public ArrayList<FlightMModel> flightInfo = new ArrayList<>();
    public ArrayList<ClassModel> classList = new ArrayList<>();
    public ArrayList<ClassModel> timeList = new ArrayList<>();
    public ArrayList<AirlineModel> airlineList = new ArrayList<>();

    public FlightApplyChangeViewModel(Context context) {
        this.context = context;
    }

    public void makeClassList() {
        classList.clear();
        // Display order; 不限 is always the first entry.
        for (String name : new String[]{"不限", "经济舱", "头等舱/公务舱"}) {
            classList.add(new ClassModel(name));
        }
    }

    public void makeHopeTime() {
        timeList.clear();
        for (String name : new String[]{"不限", "00:00-06:00", "06:00-12:00", "12:00-18:00", "18:00-24:00"}) {
            timeList.add(new ClassModel(name));
        }
    }

    public void makeFlightAirline() {
        airlineList.clear();
        // Each name ends with its two-character airline code in parentheses.
        for (String name : new String[]{"不限", "中国国航(CA)", "东方航空(MU)", "南方航空(CZ)", "海南航空(HU)", "上海航空(FM)", "深圳航空(ZH)", "厦门航空(MF)", "四川航空(3U)"}) {
            airlineList.add(new AirlineModel(name));
        }
    }

    /** "2016-05-01" (or a longer date-time) gives "2016年05月01日 周日". */
    public String makeDate(String date) {
        // Only the first ten characters are used, so a date-time keeps just its date. Input
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        String day = date.substring(0, 10);
        return new DateTime(day).format(context.getString(R.string.date_long_format)) + " " + DateUtils.getWeek(context, day);
    }

    /**
     * Sends the change request; once the success text has shown, tells every screen through the
     * bus ("flightOrderChangeSuccess").
     */
    public void sendApply(ChangeTicketRequest request, final Context context, final ProgressDialog progressDialog) {
        // Uses the context parameter, not the field set in the constructor.
        FlightBussinessHelper.changeTicket(request).subscribe(new Action1<ChangeTicketResponse>() {
            @Override
            public void call(ChangeTicketResponse response) {
                // Attached before loadSuccess is called, so the listener is already in place when
                // the dialog dismisses itself.
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A receiver gets this only if it listens for this exact string.
                        Bus.getDefault().post("flightOrderChangeSuccess");
                    }
                });
                progressDialog.loadSuccess(context.getString(R.string.submit_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Server error messages are shown as sent. Other failures, or a null or empty
                // message, show the generic submit_failed text.
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                progressDialog.loadFailed(message == null || message.length() == 0 ? context.getString(R.string.submit_failed) : message);
            }
        });
    }
}
