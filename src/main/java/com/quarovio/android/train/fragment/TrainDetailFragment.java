/*
 * Shows one train's details and its seat rows, and starts booking for a chosen seat. The setters
 * must supply the train model, view model, search response and policy text before the view is
 * created. onCreateView binds the views, and initDetailData fills the header, hands the stop list
 * to the view model and subscribes to remaining-ticket counts. setRemainingTicket builds one row
 * per seat: first from the seat model's own counts while no ticket list is stored, and again once
 * the list arrives. A click on an enabled row fetches the corporate policy, writes it into the
 * view model's shared condition, asks for the travel type, then opens the order or policy screen.
 */
package com.quarovio.android.train.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.train.RemainTicketItem;
import com.quarovio.android.business.train.RemainingTicketsResponse;
import com.quarovio.android.business.train.SearchTrainResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.common.fragment.SelectTravelTypeFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.activity.TrainListActivity;
import com.quarovio.android.train.activity.TrainOrderActivity;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.viewModel.TrainListViewModel;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.DurationLineView;
import com.quarovio.android.widget.PaperButton;

import java.io.Serializable;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Acts as the click listener only for the booking buttons in seat rows; setRemainingTicket
 * attaches it to a button only when that seat has stock.
 */
public class TrainDetailFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "TrainDetailFragment";
    @Bind(R.id.number)
    TextView number;
    @Bind(R.id.depart_time)
    TextView departTime;
    @Bind(R.id.depart_station)
    TextView departStation;
    @Bind(R.id.arrive_time)
    TextView arriveTime;
    @Bind(R.id.arrive_station)
    TextView arriveStation;
    @Bind(R.id.duration)
    TextView duration;
    @Bind(R.id.loading_view)
    View detailLoadingView;
    @Bind(R.id.stop_info_list)
    LinearLayout stopInfoList;
    @Bind(R.id.seat_layout)
    LinearLayout seatList;
    @Bind(R.id.line)
    DurationLineView durationLine;
    @Bind(R.id.depart_date)
    TextView departDate;
    /**
     * Supplies serviceFee and corpServiceFee to both booking intents, so setSearchData must be
     * called before any seat can be booked.
     */
    SearchTrainResponse mSearchTrainResponse;
    @Bind(R.id.no_network_view)
    TextView noNetwork;
    /**
     * Must be set through setData before onCreateView. setRemainingTicket removes entries from its
     * seats list, and this same object is later sent as the "train" extra, so the next screen
     * receives the filtered list.
     */
    TrainListModel currentListModel;
    /**
     * Stays null until the remaining-ticket callback runs; whether it is null decides which branch
     * setRemainingTicket uses for every row.
     */
    RemainingTicketsResponse remainingTicketsResponse;
    /**
     * Starts as the text given to setPolicy, and is replaced in getPolicy by text built from the
     * fetched policy before the travel-type dialog shows it.
     */
    String policyDesc;
    /**
     * Filled by getPolicy and attached to the order intent only when the chosen seat fails the
     * policy check.
     */
    CorpPolicyResponse corpPolicyResponse;
    /**
     * Its condition object is read and written by several methods here, so flags set in getPolicy
     * and showSelectType decide what toOrderPage checks and sends.
     */
    TrainListViewModel mTrainListViewModel;

    public TrainDetailFragment() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.train_detail_layout, container, false);

        // Binding has to happen before initDetailData, which writes to the bound text views and
        // the seat layout.
        ButterKnife.bind(this, mView);

        // Dereferences currentListModel and mTrainListViewModel at once, so setData and
        // setViewModel must both have been called before the view is created.
        initDetailData(currentListModel);

        durationLine.setColor(getActivity().getResources().getColor(R.color.white));
        return mView;
    }

    /**
     * Stores the model without copying it; later seat filtering changes the caller's object too.
     */
    public void setData(TrainListModel model) {
        this.currentListModel = model;
    }

    public void setViewModel(TrainListViewModel model) {
        mTrainListViewModel = model;
    }

    public void setPolicy(String policy) {
        this.policyDesc = policy;
    }

    public void setSearchData(SearchTrainResponse response) {
        this.mSearchTrainResponse = response;
    }

    public void setCorpPolicy(CorpPolicyResponse
                                      corpPolicyResponse) {
        this.corpPolicyResponse = corpPolicyResponse;
    }

    /**
     * Fills the header from the model, then starts two lookups through the view model. It builds
     * the seat rows immediately and rebuilds them when the ticket counts arrive.
     */
    private void initDetailData(TrainListModel trainListModel) {
        number.setText(trainListModel.trainNumber);
        departTime.setText(trainListModel.departTime);
        arriveTime.setText(trainListModel.arriveTime);
        // The departure date string is parsed into a date first, then reformatted in the short
        // form for display.
        departDate.setText(DateUtils.shortDate(DateUtils.dateFromString
                (trainListModel.departDate)));
        departStation.setText(trainListModel.fromStationName);
        arriveStation.setText(trainListModel.toStationName);
        duration.setText(DateUtils.zeroGoneConvertDuration(trainListModel.runTime));

        // The station icon marks whether the train starts or ends here or only passes through; the
        // same rule is applied to the arrival station below.
        if (trainListModel.isFirstStation) {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0,
                    0, 0);
        } else {
            departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0,
                    0, 0);
        }
        departStation.setText(trainListModel.fromStationName);

        if (trainListModel.isLastStation) {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0,
                    0, 0);
        } else {
            arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0,
                    0, 0);
        }

        // Passes the stop list container, the loading view and the no-network view to the view
        // model, which handles them; this method does not touch them again.
        mTrainListViewModel.searchCheci(trainListModel.trainNumber, stopInfoList, detailLoadingView,
                trainListModel, noNetwork);
        // The success callback stores the list and rebuilds the rows. The error callback leaves
        // the rows built earlier from the seat model's own counts.
        mTrainListViewModel.SearchRemainingTickets().subscribe(new Action1<ArrayList<RemainTicketItem>>() {
            @Override
            public void call(ArrayList<RemainTicketItem> tickets) {
                // Stores the list and rebuilds the rows from it before they are revealed.
                remainingTicketsResponse = new RemainingTicketsResponse();
                remainingTicketsResponse.remainTickets = tickets;
                setRemainingTicket();
                // This loop must run after setRemainingTicket, because that call removes every row
                // and inflates new ones whose spinners would otherwise stay visible.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility
                            (View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // On failure the spinners are still swapped for the count text, so the rows keep
                // showing the fallback values from the seat model instead of loading forever.
                for (int i = 0; i < seatList.getChildCount(); i++) {
                    seatList.getChildAt(i).findViewById(R.id.yupiao_loading_view).setVisibility
                            (View.GONE);
                    seatList.getChildAt(i).findViewById(R.id.yupiao).setVisibility(View.VISIBLE);
                }

            }
        });
        // Builds the rows right after subscribing. When no ticket list is stored yet, the counts
        // come from each seat's seatYupiao and seatBookable fields.
        setRemainingTicket();
    }

    /**
     * Filters the seat list in place, then rebuilds every row in seatList. It can be called
     * repeatedly, since entries that were removed stay gone and old rows are cleared first.
     */
    private void setRemainingTicket() {
        // Drop the middle and upper berth variants, keeping one entry per berth type
        for (int j = 0; j < currentListModel.seats.size(); j++) {
            // The list elements are cast to SeatModel, so seats must hold only SeatModel entries.
            SeatModel seat = (SeatModel) currentListModel.seats.get(j);
            // Takes the last character of the seat name; seatName must be non-empty, since
            // substring(-1, 0) would throw StringIndexOutOfBoundsException.
            String aString = seat.seatName.substring(seat.seatName.length() - 1, seat.seatName
                    .length());
            if (aString.equals("中") || aString.equals("上")) {
                currentListModel.seats.remove(seat);
                // Removing shifts the next element into index j, so j is stepped back to check it.
                // For [A, B中, C], B is removed at j=1, j drops to 0, the loop raises it to 1, and
                // C is checked.
                j--;
            }
        }


        int size = currentListModel.seats.size();
        // Clearing first keeps the second call from appending a duplicate set of rows.
        seatList.removeAllViews();
        for (int i = 0; i < size; i++) {
            final SeatModel model = currentListModel.seats.get(i);
            // Inflating with seatList as parent but without attaching gives correct layout params;
            // the row is attached later by addView with a fixed height.
            View seatItem = getActivity().getLayoutInflater().inflate(R.layout.train_seat_item,
                    seatList, false);
            TextView seatName = (TextView) seatItem.findViewById(R.id.seat_name);
            TextView price = (TextView) seatItem.findViewById(R.id.price);
            TextView yupiao = (TextView) seatItem.findViewById(R.id.yupiao);
            PaperButton bookingBtn = (PaperButton) seatItem.findViewById(R.id.btn);
            // The seat name without its last character is the label used for sleeping-berth types,
            // since the filtering above leaves one entry per berth type.
            String trainName = model.seatName.substring(0, model.seatName.length() - 1);
            // Sleeping berths show the trimmed name. Any name containing the senior soft seat text
            // shows just that text, and all other names are shown as they are.
            if (trainName.equals(getString(R.string.hard_sleeping_berth)) || trainName.equals
                    (getString(R.string.soft_sleeping_berth)) || trainName.equals("动卧")) {
                seatName.setText(trainName);
            } else {
                if (model.seatName.contains(getString(R.string.senior_soft_seat))) {
                    seatName.setText(getString(R.string.senior_soft_seat));
                } else {
                    seatName.setText(model.seatName);
                }
            }

            // With no ticket list stored, the row uses the seat model's own fields; otherwise it
            // looks the count up in the fetched list.
            if (remainingTicketsResponse == null || remainingTicketsResponse.remainTickets == null)
            {
                // Seats not marked bookable show no-seat and the price, and get no click listener,
                // so their button stays inert.
                if(model.seatBookable!=1){
                    yupiao.setText(getString(R.string.train_no_seat));
                    // seatPrice must parse as a float; Float.valueOf throws NumberFormatException
                    // on other text.
                    float dd = Float.valueOf(model.seatPrice);
                    String aaaa = "";
                    // When isDecimal reports false, the int cast drops the fraction, so a price of
                    // 150.0 is shown as ￥150; decimal prices go through getFinalPrice instead.
                    if (StringUtils.isDecimal(dd))
                        aaaa = "" + StringUtils.getFinalPrice(dd);
                    else
                        aaaa = "" + (int) dd;
                    SpannableString ss = new SpannableString("￥" + aaaa);
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    bookingBtn.setText(ss.toString());
                } else {
                    // An empty count, "*" or "0" all mean no seat; the price is still shown below,
                    // but no click listener is attached.
                    if (StringUtils.isEmpty(model.seatYupiao) || "*".equals(model.seatYupiao) ||
                            "0".equals(model.seatYupiao)) {
                        yupiao.setText("");
                        yupiao.setText(getString(R.string.train_no_seat));
                    } else {
                        yupiao.setText(String.format(getString(R.string.train_remaining_seat), model
                                .seatYupiao));
                        // The tag carries the seat to onClick, and the red color, clickable flag
                        // and listener together mark this row as bookable.
                        bookingBtn.setTag(model);
                        bookingBtn.setColor(Color.RED);
                        bookingBtn.setClickable(true);
                        bookingBtn.setOnClickListener(this);
                    }
                    float dd = Float.valueOf(model.seatPrice);
                    String aaaa = "";
                    if (StringUtils.isDecimal(dd))
                        aaaa = "" + StringUtils.getFinalPrice(dd);
                    else
                        aaaa = "" + (int) dd;
                    SpannableString ss = new SpannableString("￥" + aaaa);
                    ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    bookingBtn.setText(ss.toString());
                }
            } else {
            // Every entry in the ticket list is scanned for each row. A row whose train number
            // matches no entry, or whose seatId is not listed below, keeps the layout's default
            // texts and gets no listener.
            int trainSize = remainingTicketsResponse.remainTickets.size();
            for (int t = 0; t < trainSize; t++) {
                // Only entries for this train's number apply; the list can contain other trains.
                if (currentListModel.trainNumber.equals
                        (remainingTicketsResponse.remainTickets.get
                                (t).train_number)) {
                    // seatId chooses which count field of the matching entry is read: YZ_YP here,
                    // then YW_YP, RZ_YP, RW_YP, SW_YP, TDZ_YP, GW_YP, RZ1_YP and RZ2_YP in the
                    // blocks below.
                    if (model.seatId == 1) {
                        // "-", empty or "0" all mean no seat. Any other value is formatted into
                        // the remaining-seat text, and the button is enabled.
                        if (remainingTicketsResponse.remainTickets.get(t).YZ_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .YZ_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .YZ_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .YZ_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        // The price is set whether or not seats remain, so sold-out rows still
                        // show it.
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());


                    }
                    // Three seatIds share YW_YP, so those rows all show the same count.
                    if (model.seatId == 2 || model.seatId == 3 || model.seatId == 4) {
                        if (remainingTicketsResponse.remainTickets.get(t).YW_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .YW_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .YW_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .YW_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 5) {
                        if (remainingTicketsResponse.remainTickets.get(t).RZ_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .RZ_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .RZ_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .RZ_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    // Likewise, three seatIds share RW_YP.
                    if (model.seatId == 6 || model.seatId == 7 || model.seatId == 8) {
                        if (remainingTicketsResponse.remainTickets.get(t).RW_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .RW_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .RW_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .RW_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 9) {
                        if (remainingTicketsResponse.remainTickets.get(t).SW_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .SW_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .SW_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .SW_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 12) {
                        if (remainingTicketsResponse.remainTickets.get(t).TDZ_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .TDZ_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .TDZ_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .TDZ_YP));
                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 16) {
                        if (remainingTicketsResponse.remainTickets.get(t).GW_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .GW_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .GW_YP.equals("0") || remainingTicketsResponse.remainTickets.get
                                (t).GW_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .GW_YP));


                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 13) {
                        if (remainingTicketsResponse.remainTickets.get(t).RZ1_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .RZ1_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .RZ1_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .RZ1_YP));


                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                    if (model.seatId == 14) {
                        if (remainingTicketsResponse.remainTickets.get(t).RZ2_YP.equals("-") ||
                                StringUtils.isEmpty(remainingTicketsResponse.remainTickets.get(t)
                                        .RZ2_YP) || remainingTicketsResponse.remainTickets.get(t)
                                .RZ2_YP.equals("0")) {
                            yupiao.setText(getString(R.string.train_no_seat));
                        } else {
                            yupiao.setText(String.format(getString(R.string.train_remaining_seat),
                                    remainingTicketsResponse.remainTickets.get(t)
                                            .RZ2_YP));


                            bookingBtn.setTag(model);
                            bookingBtn.setColor(Color.RED);
                            bookingBtn.setClickable(true);
                            bookingBtn.setOnClickListener(this);
                        }
                        float dd = Float.valueOf(model.seatPrice);
                        String aaaa = "";
                        if (StringUtils.isDecimal(dd))
                            aaaa = "" + StringUtils.getFinalPrice(dd);
                        else
                            aaaa = "" + (int) dd;
                        SpannableString ss = new SpannableString("￥" + aaaa);
                        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        bookingBtn.setText(ss.toString());
                    }
                }


            }
            }
            // Each row gets the full width and a fixed height taken from the train_seat_item
            // dimension.
            seatList.addView(seatItem, LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.train_seat_item));
        }

    }

    /**
     * Checks the seat against the corporate policy, but only when the booking is for public travel
     * and the policy requires it; in every other case isLegal stays false.
     */
    public void toOrderPage(SeatModel model) {
        boolean isLegal = false;
        if (mTrainListViewModel.condition.isForPublic && mTrainListViewModel
                .condition.isTrainNeedRc) {
            // The train number's first letter chooses the policy list: "G101" and "C..." use
            // policyGSeat, "D..." uses policyDSeat, and anything else goes to checkPTKSeat with
            // policyCSeat.
            if (currentListModel.trainNumber.startsWith("G") || currentListModel.trainNumber
                    .startsWith("C")) {
                isLegal = TrainHelper.checkDGSeat(getActivity().getApplicationContext(),
                        model.seatName, mTrainListViewModel.condition.policyGSeat);
            } else if (currentListModel.trainNumber.startsWith("D")) {
                isLegal = TrainHelper.checkDGSeat(getActivity().getApplicationContext(),
                        model.seatName, mTrainListViewModel.condition.policyDSeat);
            } else {
                isLegal = TrainHelper.checkPTKSeat(getActivity().getApplicationContext(),
                        model.seatName, mTrainListViewModel.condition.policyCSeat);
            }
        }
        // Always passes the shared condition, so the flags set in getPolicy and showSelectType
        // reach the order screen.
        toOrderPage(model, mTrainListViewModel.condition,isLegal);
    }
    /**
     * Opens the order screen with the train, seat, condition and fees. The policy response is
     * added only when the seat failed a check that actually ran.
     */
    public void toOrderPage(SeatModel model,TrainConditionModel condition, boolean isLegal) {
        Intent intent = new Intent(getActivity().getApplicationContext(), TrainOrderActivity
                .class);
        intent.putExtra("train", currentListModel);
        intent.putExtra("seat", model);
        intent.putExtra("condition", condition);
        // mSearchTrainResponse must be non-null here, or reading the fees throws.
        intent.putExtra("serviceFee", mSearchTrainResponse.serviceFee);
        intent.putExtra("corpServiceFee", mSearchTrainResponse.corpServiceFee);
        // With isLegal false but no required check, nothing is attached, because the condition
        // flags are tested again here.
        if (!isLegal && condition.isForPublic && condition
                .isTrainNeedRc) {
            intent.putExtra("corpPolicyResponse", (Serializable) corpPolicyResponse);
        }

        startActivity(intent);
    }

    @OnClick(R.id.train_back_setting)
    public void toListPage() {
        // The host activity must be a TrainListActivity; any other host makes this cast throw
        // ClassCastException.
        TrainListActivity activity = (TrainListActivity) getActivity();
        activity.removeDetailFragment();
    }

    /**
     * Shows the travel-type dialog for a seat. The confirmed type sets the shared condition's
     * flags and chooses the next screen.
     */
    public void showSelectType(final SeatModel model) {
        final SelectTravelTypeFragment fragment = new SelectTravelTypeFragment();
        // The policy text shown is whatever policyDesc holds at this point, which getPolicy sets
        // just before calling this.
        fragment.setSelfPolicyDesc(policyDesc, 2);
        fragment.setOnConfirmedListener(new SelectTravelTypeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(int type) {
                // 11 and 33 go straight to toOrderPage, while 22 opens the policy selection screen
                // instead. Any other value only dismisses the dialog.
                switch (type) {

                    case 11:
                        {
                        mTrainListViewModel.condition.isForPublic = true;
                        mTrainListViewModel.condition.isForSelf = true;
                        toOrderPage(model);
                    }
                        break;
                    case 22:
                        mTrainListViewModel.condition.isForPublic = true;
                        mTrainListViewModel.condition.isForSelf = false;
                        // The stored guest list is emptied before the policy screen opens; case 33
                        // does the same before ordering, but case 11 keeps it.
                        GuestKeeper.getInstance().guests.clear();
                        Intent intent = new Intent(getActivity().getApplicationContext(),
                                SelectPolicyActivity.class);
                        intent.putExtra("businessType", 2);
                        intent.putExtra("orderType",mTrainListViewModel.condition.isForPublic);
                        intent.putExtra("condition",mTrainListViewModel.condition);
                        intent.putExtra("seatModel",model);
                        intent.putExtra("train", currentListModel);
                        intent.putExtra("serviceFee", mSearchTrainResponse.serviceFee);
                        intent.putExtra("corpServiceFee", mSearchTrainResponse.corpServiceFee);
                        intent.putExtra("type_color", 12);
                        startActivity(intent);
                        break;
                    case 33:
                        GuestKeeper.getInstance().guests.clear();
                        mTrainListViewModel.condition.isForPublic = false;
                        toOrderPage(model);
                        break;
                }
                // Runs after every case, including unknown types, so the dialog always closes once
                // a type is confirmed.
                fragment.dismiss();
            }
        });
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // Uses the support fragment manager of the host, which must be a BaseActivity for this
        // cast.
        fragment.show(baseActivity.getSupportFragmentManager(), "");

    }

    /**
     * Only the booking button id is handled, and that button is given this listener only in rows
     * that have stock.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The tag was set together with the listener, so it always holds this row's
                // SeatModel.
                final SeatModel model = (SeatModel) view.getTag();

                getPolicy(model);
                break;
        }
    }

    /**
     * Fetches the user's corporate policy behind a blocking progress dialog. It copies the result
     * into the shared condition and then opens the travel-type dialog; the order matters, because
     * toOrderPage reads those fields later.
     */
    public void getPolicy(final SeatModel model) {
        final ProgressDialog progressDialog1 = new ProgressDialog();
        progressDialog1.setMessage(getString(R.string.send_police));
        // A non-cancelable dialog blocks further clicks until the request finishes either way.
        progressDialog1.setCancelable(false);
        progressDialog1.show(getFragmentManager(), "");
        CorpPolicyRequest request = new CorpPolicyRequest();
        request.policyId = PreferencesKeeper.getUserPolicyId(getActivity());
        // Asks the helper for a cached response where one is available, so repeated bookings can
        // reuse the same policy.
        request.isNeedCache = true;
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                // dismissAllowingStateLoss avoids the exception a normal dismiss raises when the
                // activity has already saved its state.
                progressDialog1.dismissAllowingStateLoss();
                corpPolicyResponse = response;
                mTrainListViewModel.condition.isTrainBooking = response.isTrainBooking;
                // Any case of "T" turns the policy check on, and the seat lists and reason are
                // copied over.
                if ("T".equalsIgnoreCase(response
                        .isTrainNeedRC)) {
                    mTrainListViewModel.condition.policyName = response
                            .policyName;
                    mTrainListViewModel.condition
                            .isTrainNeedRc = true;
                    mTrainListViewModel.condition.policyGSeat = response
                            .gSeat;
                    mTrainListViewModel.condition.policyDSeat = response
                            .dSeat;
                    mTrainListViewModel.condition.policyCSeat = response
                            .commonSeat;
                    mTrainListViewModel.condition.trainReason = response
                            .trainReason;
                } else {
                    // Only the flag is cleared; seat lists left by an earlier response stay in the
                    // condition but are not consulted while the flag is false.
                    mTrainListViewModel.condition.isTrainNeedRc = false;
                }

                // Recomputed from the fresh response so the dialog opened next shows the current
                // policy, not the text from setPolicy.
                policyDesc = TrainHelper.getTrainPolicy(getActivity(),response);

                showSelectType(model);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog1.dismissAllowingStateLoss();
                // Only request errors show a toast and turn the policy check off. Other errors
                // just close the progress dialog, and neither case opens the travel-type dialog.
                if (throwable instanceof RequestErrorThrowable) {
                    ViewHelper.showToast(getActivity().getWindow()
                            .getDecorView().findViewById(android
                            .R.id.content), getString(R.string.get_police_failed));
                    mTrainListViewModel.condition.isTrainNeedRc = false;
                }
            }
        });
    }
}
