/*
 * A RecyclerView whose adapter builds each month's grid of TextView cells on bind, reading the
 * fields of the enclosing view. Every setter stores its value and calls refresh, which rebinds all
 * months once an adapter exists. Only setmController creates the adapter, and the item count comes
 * from the controller. Taps on selectable cells go to onDayClick, which updates
 * beginDate/lastDate, refreshes and notifies the controller.
 */
package com.quarovio.android.widget.calendarlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;

import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Scrolling calendar: one block per month from the current month on, as many months as the
 * controller asks for. Days before the minimum date (today by default) or after the maximum date
 * cannot be chosen. In single-choice mode a tap chooses one day; otherwise the first tap chooses
 * the begin date and the next later day the last date (labelled check-in / check-out for select
 * type 2, outbound / return otherwise). The controller is told each complete choice.
 */
public class DayPickerView extends RecyclerView {
    private DatePickerController mController;
    private int type;
    private int selectType;
    private boolean singleChoice;
    private DateTime minDate, maxDate, beginDate, lastDate;
    /**
     * The first day of the current month at day precision, fixed when the view is built; list
     * position 0 is this month.
     */
    private final DateTime firstMonth = DateTime.today(TimeZone.getDefault()).getStartOfMonth().truncate(DateTime.Unit.DAY);

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setmController(DatePickerController controller) {
        mController = controller;
        // Setters called before this only store their values, since refresh finds no adapter.
        setAdapter(new MonthAdapter());
    }

    /** 1: parking colours; otherwise the app's blue. */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
        refresh();
    }

    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        refresh();
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = day(minDate);
        refresh();
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = day(maxDate);
        refresh();
    }

    public void setSelectedDate(DateTime beginDate, DateTime lastDate) {
        this.beginDate = day(beginDate);
        this.lastDate = day(lastDate);
        refresh();
        if (this.beginDate != null) {
            // Position is the month distance from the first month. A begin date in February of the
            // next year, seen from November, gives 12 + 2 - 11 = 3. Earlier dates clamp to 0.
            scrollToPosition(Math.max(0, (this.beginDate.getYear() - firstMonth.getYear()) * 12
                    + this.beginDate.getMonth() - firstMonth.getMonth()));
        }
    }

    public DateTime getBeginDate() {
        return beginDate;
    }

    public DateTime getLastDate() {
        return lastDate;
    }

    private static DateTime day(DateTime date) {
        // Cutting stored dates to day precision lets equals, lt and gt compare whole days with the
        // day-only cell dates.
        return date == null ? null : date.truncate(DateTime.Unit.DAY);
    }

    private void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    private boolean isSelectable(DateTime date) {
        // Without a minimum, today is read on each call, so the bound moves if the view stays open
        // past midnight.
        DateTime min = minDate != null ? minDate : DateTime.today(TimeZone.getDefault());
        return !date.lt(min) && (maxDate == null || !date.gt(maxDate));
    }

    private void onDayClick(DateTime date) {
        // A tap starts a new choice in single mode, when nothing is chosen, after a complete
        // range, or on a day not after the begin date. Tapping the begin date again therefore
        // restarts there. Only a later day completes the range.
        if (singleChoice || beginDate == null || lastDate != null || !date.gt(beginDate)) {
            beginDate = date;
            lastDate = null;
        } else {
            lastDate = date;
        }
        refresh();
        // In range mode the controller hears nothing after the first tap; it is told only once the
        // last date is set.
        if (mController != null && (singleChoice || lastDate != null)) {
            mController.onDayOfMonthSelected(beginDate, lastDate);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView cell(String text, int height) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, height, 1));
        return view;
    }

    private class MonthAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout month = new LinearLayout(parent.getContext());
            month.setOrientation(LinearLayout.VERTICAL);
            month.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(month) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LinearLayout month = (LinearLayout) holder.itemView;
            // Holders are reused for other months, so the old grid is dropped first.
            month.removeAllViews();
            // Day 1 plus whole months never overflows. Truncating again keeps the cell dates
            // day-only, like the stored ones.
            DateTime first = day(firstMonth.plus(0, position, 0, 0, 0, 0, 0, DateTime.DayOverflow.FirstDay));
            TextView title = new TextView(getContext());
            title.setText(first.format(getContext().getString(R.string.calendar_month)));
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(8), 0, dp(8));
            month.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            for (String week : getResources().getStringArray(R.array.week_initials)) {
                row.addView(cell(week, dp(32)));
            }
            month.addView(row);
            int color = ContextCompat.getColor(getContext(), type == 1 ? R.color.parking_normal : R.color.blue);
            // date4j numbers weekdays from Sunday = 1, so lead is the number of blank cells before
            // day 1 in a week starting on Sunday.
            int lead = first.getWeekDay() - 1;
            int days = first.getNumDaysInMonth();
            // Cells run as one sequence, the lead blanks then the days, and every seventh cell
            // starts a new row. A month starting on Wednesday (lead 3) with 30 days fills 33 cells
            // in 5 rows.
            for (int i = 0; i < lead + days; i++) {
                if (i % 7 == 0) {
                    row = new LinearLayout(getContext());
                    month.addView(row);
                }
                if (i < lead) {
                    row.addView(cell("", dp(48)));
                    continue;
                }
                final DateTime date = first.plusDays(i - lead);
                TextView view = cell(String.valueOf(date.getDay()), dp(48));
                boolean isBegin = date.equals(beginDate), isLast = date.equals(lastDate);
                if (!singleChoice && (isBegin || isLast)) {
                    boolean hotel = selectType == 2;
                    // The hotel strings are used only when selectType is 2.
                    view.setText(date.getDay() + "\n" + getContext().getString(isBegin ? (hotel ? R.string.hotel_in : R.string.depart_tip) : (hotel ? R.string.hotel_out : R.string.back_trip)));
                }
                // Days outside the allowed range get grey text and no click listener, so they
                // can't be tapped.
                if (!isSelectable(date)) {
                    view.setTextColor(0xFFCCCCCC);
                } else {
                    if (isBegin || isLast) {
                        view.setBackgroundColor(color);
                        view.setTextColor(0xFFFFFFFF);
                    } else if (beginDate != null && lastDate != null && date.gt(beginDate) && date.lt(lastDate)) {
                        // Days strictly between begin and last get the colour with its alpha byte
                        // masked by 0x33, which is about 20% for an opaque colour.
                        view.setBackgroundColor(color & 0x33FFFFFF);
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDayClick(date);
                        }
                    });
                }
                row.addView(view);
            }
            // Pads the last row to seven cells. 33 cells leave 33 % 7 = 5, so cells 5 and 6 are
            // added; a full last row gives 0 and adds none.
            for (int i = (lead + days) % 7; i > 0 && i < 7; i++) {
                row.addView(cell("", dp(48)));
            }
        }

        @Override
        public int getItemCount() {
            return mController == null ? 0 : mController.geMonthCount();
        }
    }
}
