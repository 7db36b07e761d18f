/*
 * Loads flight status data and turns it into state that a screen reads from public fields.
 * getDynamicListData subscribes to the helper's observable, parses the JSON result string into
 * flightDynamicListDate with Gson, and reports the outcome to the listener set by
 * setCallBackFunctionListener, so the listener must be registered before the call. ifToday reads
 * myFlightDate, which the caller must set first, and writes timeType. tiemDifference reads the
 * first model in a list and writes proportion.
 */
package com.quarovio.android.flight.viewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.business.flight.FlightDynamicResponse;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class FlightDynamicListViewModel extends FlightBaseViewModel{
    /**
     * Success is reported as an empty message with code 0; request errors pass their own message
     * and code; any other failure passes code -1.
     */
    public interface CallBackInterface {
        void callBackFunction(String message, int errorCode) ;
    }
    CallBackInterface callBackInterface;

    /**
     * Share of the flight completed, written by tiemDifference: 0.5 means halfway from departure
     * to arrival.
     */
    public float proportion;
    /**
     * Day codes: 0 today, 1 tomorrow, 4 yesterday, 2 any other day; 3 is the starting value until
     * ifToday runs.
     */
    public int timeType=3;
    public ArrayList<FlightDynamicModel> flightDynamicListDate;
    public String myFlightDate;

    public Observable<FlightDynamicResponse> getDynamicData(FlightDynamicRequest request) {
        return FlightBussinessHelper.flightDynamic(request);
    }
    // Upper-cases the first two characters, keeps the rest unchanged
    public static String exChange(String str)
    {
        // The input needs at least two characters or substring throws; a character equal to its
        // own lower case is upper-cased, so "ab12" becomes "AB12" and "a1x" becomes "A1x".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2; i++)
        {
            if (str.substring(i,i+1).equals(str.substring(i,i+1).toLowerCase()))
            {
                sb.append(str.substring(i,i+1).toUpperCase());
            }
            else
            {
                sb.append(str.substring(i,i+1));
            }
        }
        return sb.toString()+str.substring(2,str.length());
    }

    public void getDynamicListData(FlightDynamicRequest request) {
        // Both actions run for the same request: the first on a response, the second on any error
        // the observable emits.
        getDynamicData(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse response) {
                String str=response.FltVarFlightResult;

                // A single object is wrapped in brackets so that it parses as a one-element list;
                // the result string must be non-empty for substring(0,1).
                if (!str.substring(0,1).equals("[")){
                    str="["+str+"]";
                }
                Gson gson = new Gson();
                // The TypeToken keeps the element type of the list, which a plain List.class would
                // lose, so Gson builds FlightDynamicModel items.
                Type type = new TypeToken<List<FlightDynamicModel>>(){}.getType();
                flightDynamicListDate = gson.fromJson(str, type);

                if (callBackInterface != null)
                    callBackInterface.callBackFunction("",0);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Request errors carry their own code and message; other throwables are reported
                // with code -1 and no message, so the screen shows its default text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = ((RequestErrorThrowable) throwable);
                    if (callBackInterface != null)
                        callBackInterface.callBackFunction(requestErrorThrowable.getMessage(),requestErrorThrowable.getErrorCode());
                } else if (callBackInterface != null) {
                    callBackInterface.callBackFunction("", -1);
                }
            }
        });
    }

    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    /**
     * Compares midnight of myFlightDate (yyyy-MM-dd) with midnight of the current day and sets
     * timeType to match.
     */
    public void ifToday()
    {

        SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date choiceDate = null;
        try {
            choiceDate = sdate.parse(myFlightDate + " 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If myFlightDate does not parse, choiceDate stays null and the next line throws.
        assert choiceDate != null;
        long choicetime=choiceDate.getTime();

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowtime = sdate.format(curDate);
        try {
            // The first 11 characters of the formatted time hold the date and a space, so the time
            // of day is dropped and the result is midnight today.
            Date dateNow=sdate.parse(nowtime.substring(0,11)+" 00:00");
            long systime=dateNow.getTime();
            // 24*3600*1000 is 86,400,000 ms and fits in an int; a choice exactly one day after
            // today's midnight gives 1, one day before gives 4.
            if (systime==choicetime)
            timeType=0;
            else if (choicetime==systime+24*3600*1000)
                timeType=1;
            else if (choicetime==systime-24*3600*1000)
                timeType=4;
            else timeType=2;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    // Computes the flight progress into proportion and returns the expected arrival time
    public String tiemDifference(ArrayList<FlightDynamicModel> model,int pose) throws ParseException {

        // Uses the actual departure time when one is present; an empty string falls back to the
        // planned departure.
        String poffTime= model.get(0).flightDeptimeDate;
        if (model.get(0).flightDeptimeDate.equals(""))
            poffTime = model.get(0).flightDeptimePlanDate;

        String offTime = model.get(0).flightDeptimePlanDate;
        String arrTime=model.get(0).flightArrtimePlanDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date DateOffTime = simpleDateFormat.parse(offTime);
        Date DateArrTime = simpleDateFormat.parse(arrTime);
        Date DateOffPTime = simpleDateFormat.parse(poffTime);

        Date curDate = new Date(System.currentTimeMillis());
        String nowTime = simpleDateFormat.format(curDate);
        // Formatting and parsing again drops the milliseconds, so now has whole-second precision.
        Date DateNowTime = simpleDateFormat.parse(nowTime);

        long nowTimeMsec=DateNowTime.getTime();

         // Expected arrival is actual departure plus planned duration: planned 10:00 to 12:00 with
         // actual departure at 10:30 gives 12:30.
         long finshTimeMsec=DateOffPTime.getTime()+DateArrTime.getTime()-DateOffTime.getTime();
        long startTimeMsec=DateOffPTime.getTime();

        String timeFlightArriveString;
        // A non-empty ready arrival time replaces the computed arrival for proportion only; the
        // returned string still uses finshTimeMsec.
        if (!model.get(0).flightArrtimeReadyDate.equals("")){
            String sss=model.get(0).flightArrtimeReadyDate;
            Date date =simpleDateFormat.parse(sss);
            long ms=date.getTime();
            timeFlightArriveString=""+ms;
        }else{
            timeFlightArriveString=""+finshTimeMsec;
        }

       String  timeStringNow=""+nowTimeMsec;
        String timeStringStart=""+startTimeMsec;

        Float f1=Float.parseFloat(timeStringNow);
        Float f2=Float.parseFloat(timeFlightArriveString);
        Float f3=Float.parseFloat(timeStringStart);

        // Only pose 2 with now before arrival gets a fraction: start 10:30, arrival 12:30, now
        // 11:30 gives 0.5; a time before start gives a negative value, since nothing clamps it.
        if (pose == 2) {
            if (f1-f2 < 0) {
                proportion = (f1 - f3) / (f2 - f3);
            }else{
                proportion = 0 ;
            }
        }else{
            proportion = 0 ;
        }

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        // The returned arrival is formatted from finshTimeMsec in the same yyyy-MM-dd HH:mm:ss
        // pattern as the inputs.
        calendar.setTimeInMillis(finshTimeMsec);

        String poffToTime=formatter.format(calendar.getTime());
        return poffToTime;
    }

    /**
     * Passing null stops all further results from reaching anyone.
     */
    public void setCallBackFunctionListener(CallBackInterface callBackFunctionListener) {
        this.callBackInterface = callBackFunctionListener;
    }
}
