/*
 * Builds the departure-date label for a flight status search screen from a shared conditions
 * model. injectViewModel runs the component injection and then points condition at
 * myConditionsModel. initCity fills missing cities from the defaults. setDate calls ifToday first,
 * so timeType matches the current departDate, and then joins the month and day with today,
 * tomorrow, yesterday or a weekday name, in either an English or a 月/日 layout.
 */
package com.quarovio.android.flight.viewModel;

import android.app.Activity;

import com.quarovio.android.R;
import com.quarovio.android.flight.model.FlightDynamicConditionsModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class FlightDynamicSearchViewModel extends FlightBaseViewModel {
    @Inject
    FlightDynamicConditionsModel condition;

    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
        // This runs after injection and replaces the injected object, so condition and
        // myConditionsModel are the same object from here on.
        condition=myConditionsModel;
    }

    public void initCity() {
        if (condition.departCity == null)
            condition.departCity = condition.defaultDCity;
        if (condition.arriveCity == null)
            condition.arriveCity = condition.defaultACity;
    }
    /**
     * Same codes as the list model: 0 today, 1 tomorrow, 4 yesterday, 2 other, 3 before the first
     * check.
     */
    public int timeType=3;
    public  String dateString;

    private void ifToday()
    {
        SimpleDateFormat sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date choiceDate = null;
        long choicetime=0;
        try {
            // If this parse fails, choicetime stays 0, matches none of the three day offsets, and
            // timeType becomes 2.
            choiceDate = sdate.parse(condition.departDate.format("YYYY-MM-DD") + " 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (choiceDate != null) {
            choicetime = choiceDate.getTime();
        }

        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowtime = sdate.format(curDate);
        try {
            Date dateNow=sdate.parse(nowtime.substring(0,11)+" 00:00");
            long   systime=dateNow.getTime();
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

    public  String setDate(Activity activity)
    {
        // If ifToday's second parse fails, timeType keeps its previous value and no new label is
        // chosen, so dateString is returned unchanged.
        ifToday();

        if (CommonHelper.isEnlishLanuage(activity.getApplicationContext()))
        {

            if (timeType==0)
                dateString=condition.departDate.format("MM-DD")+"  "+activity.getString(R.string.today);
            else if (timeType==1)
                dateString=condition.departDate.format("MM-DD")+"  "+activity.getString(R.string.tomorrow);
            else if (timeType==2)
                dateString=condition.departDate.format("MM-DD")+"  "+ DateUtils.getWeek(activity.getApplicationContext(),condition.departDate.format("YYYY-MM-DD"));
            else if (timeType==4)
                dateString=condition.departDate.format("MM-DD")+"  "+activity.getString(R.string.yesterday);
        }
        else
        {
            // For non-English settings the same four cases use a pattern with 月 and 日 in place of
            // the dash.
            if (timeType==0)
                dateString=condition.departDate.format("MM月DD日")+"  "+activity.getString(R.string.today);
            else if (timeType==1)
                dateString=condition.departDate.format("MM月DD日")+"  "+activity.getString(R.string.tomorrow);
            else if (timeType==2)
                dateString=condition.departDate.format("MM月DD日")+"  "+ DateUtils.getWeek(activity.getApplicationContext(),condition.departDate.format("YYYY-MM-DD"));
            else if (timeType==4)
                dateString=condition.departDate.format("MM月DD日")+"  "+activity.getString(R.string.yesterday);
        }
        return dateString;
    }
}
