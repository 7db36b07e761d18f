/*
 * Two callbacks the calendar relies on: the month count sizes its adapter, and the selection
 * callback fires on each completed choice.
 */
package com.quarovio.android.widget.calendarlist;

import hirondelle.date4j.DateTime;

/**
 * The owner of a {@link DayPickerView}: says how many months it shows and is told the chosen
 * days (lastDate is null when only one day is chosen).
 */
public interface DatePickerController {
    int geMonthCount();

    void onDayOfMonthSelected(DateTime beginDate, DateTime lastDate);
}
