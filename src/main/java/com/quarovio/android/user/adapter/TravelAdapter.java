/*
 * Fills a RecyclerView with a user's trip timeline, one row per ScheduleItemViewModel, and the
 * row's orderType picks its layout: an empty-state placeholder, a date header, or a flight, hotel,
 * train, taxi or parking card. onCreateViewHolder inflates the layout for that type, and
 * ViewHolder looks up only the views of that layout. onBindViewHolder then sets the timeline
 * connector lines from the row's position and hands off to one bind method per type. Taps on cards
 * and phone numbers come back through onClick, which reads the model stored in the tapped view's
 * tag and passes it to the hosting fragment, its activity or a listener, or opens a dial dialog.
 * Flight cards for today fetch flight status asynchronously, cache the result in a map keyed by
 * adapter position, and rebind that row when the result arrives.
 */
package com.quarovio.android.user.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.comm.TravelTimeModel;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.business.flight.FlightDynamicResponse;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.hotel.TravelHotelItemModel;
import com.quarovio.android.business.taxi.TaxiOrderNewModel;
import com.quarovio.android.business.train.TrainOrderPassengerModel;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.TravelFragment;
import com.quarovio.android.fragment.TravelTrainItemViewModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.ParkHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.DashedLine;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * One adapter instance is the click listener for every tappable card and phone view. Each bind
 * method stores the row's model with setTag before registering this, so onClick can recover the
 * model by view id without looking up the position.
 */
public class TravelAdapter extends RecyclerView.Adapter<TravelAdapter.ViewHolder> implements View.OnClickListener {
   /**
    * These three values are written only by getInfo.
    */
   int zcCostPay;
   int myorderRange;
   int myUserCorpPay;
    /**
     * Reassigned by every flight bind, so it holds the take-off date of whichever flight row was
     * bound last. bindViewFlightTravelNew reads it later in the same call for the date text and
     * the "is it today" check.
     */
    DateTime checkInDate ;
    /**
     * Backing list for the adapter; getItemCount, getItemViewType and onBindViewHolder all index
     * it directly. clear, clearData and addAll change it without notifying the RecyclerView, so
     * the caller has to call a notify method after using them.
     */
    public ArrayList<ScheduleItemViewModel> data = new ArrayList<ScheduleItemViewModel>();
    /**
     * Model of the parking row bound most recently. parkHintShow and timeout read this field
     * instead of taking a parameter, so onBindViewHolder assigns it before calling bindViewPark.
     */
    ResultModel parkResultModel;
    TrainOrderPassengerModel trainModel ;
    private String fontPath = "Roboto-Bold.ttf";
    OnEditDoneListener onEditDoneListener;
    OnDynamicListener onDynamicListener;
    TravelFragment fragment;
    /**
     * Holder of the parking row bound most recently. parkHintShow writes its hint views through
     * this field, so it is set in the same step as parkResultModel.
     */
    ViewHolder parkViewHolder;
    /**
     * Flight status results keyed by adapter position, not by order. A missing key makes the
     * flight bind start a fetch. A present key is displayed without fetching, even when none of
     * its entries match the flight. Only the reload button and clear() remove entries. Hashtable
     * rejects null keys and values, and put is only reached with a parsed list.
     */
    private Map<Integer, ArrayList<FlightDynamicModel>> map = new Hashtable<Integer, ArrayList<FlightDynamicModel>>();
    /**
     * Most recently parsed status response. Each success replaces it and stores the same list
     * object in map.
     */
    private ArrayList<FlightDynamicModel> flightDynamiclist = new ArrayList<FlightDynamicModel>();
    /**
     * A single spinner animation shared by all flight rows. Each new fetch or reload replaces it,
     * so a response cancels whichever spinner was started last.
     */
    private Animation rotateAnimation = null;

    /**
     * The fragment supplies the context for inflating, resources and dialogs, and it receives
     * detail navigation. Its getActivity() must be non-null whenever rows are created, bound or
     * clicked, because nearly every method dereferences it.
     */
    public TravelAdapter(TravelFragment fragment) {
        this.fragment=fragment;

    }
    /**
     * Dispatches on the clicked view's id. Each case casts the tag to the type its bind method
     * stored, so a bind method and its case here must change together or the cast throws
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_layout:
                // The flight bind tags content_layout with the FlightOrderModel. The order is
                // wrapped in a new ScheduleItemViewModel because addFlightOrderDetail takes the
                // wrapper. The host activity is cast to IndexActivity, so this case throws in any
                // other activity.
                FlightOrderModel orderModel= (FlightOrderModel) v.getTag();
                IndexActivity activity= (IndexActivity) fragment.getActivity();
                ScheduleItemViewModel viewModel = new ScheduleItemViewModel();
                viewModel.flightOrderModel = orderModel;
                activity.addFlightOrderDetail(viewModel);
                break;
            case R.id.hotel_card_view:
                TravelHotelItemModel hotelOrderModel = (TravelHotelItemModel) v.getTag();
                fragment.addHotelOrderDetail(hotelOrderModel);
                break;
            case R.id.hotel_phone:
                // The tag holds the hotel's phone string that bindViewHotelTravel stored.
                final String hotelphone = (String) v.getTag();
                showHotelPhoneDialog(hotelphone);
                break;
            case R.id.taxi_card_view:
                TaxiOrderNewModel taxiOrderModel = (TaxiOrderNewModel) v.getTag();
                // A taxi card tap is ignored until setOnEditDoneListener has supplied a listener.
                if (onEditDoneListener != null) {
                    onEditDoneListener.onEditDone(taxiOrderModel);
                }
                break;
            case R.id.driver_phone:
                final String driverPhone = (String) v.getTag();
                showConfirmPhoneDialog(driverPhone);
                break;

            case  R.id.park_card_view:
                ResultModel resultModel = (ResultModel) v.getTag();
                // Wrapped the same way as the flight order, because addParkOrderDetail takes a
                // ScheduleItemViewModel carrying the ResultModel.
                ScheduleItemViewModel eParkModel = new ScheduleItemViewModel();
                eParkModel.resultModel = resultModel;
                fragment.addParkOrderDetail(eParkModel);
                break;
            case R.id.train_content_layout:
                ScheduleItemViewModel notPayTrainOrderModel = (ScheduleItemViewModel) v.getTag();
                // The whole ScheduleItemViewModel from the tag is passed on unchanged, together
                // with the "T" argument.
                fragment.notPayToOrderDetail("T",notPayTrainOrderModel);
                break;
            case R.id.train_card_view:
                // bindViewTrainTravel tags train_card_view with the full view model, not with the
                // inner train model.
                ScheduleItemViewModel trainOrderModel = (ScheduleItemViewModel) v.getTag();
                fragment.addTrainOrderDetail(trainOrderModel);
                break;
        }
    }

    /**
     * Shows a confirm dialog before dialling. The negative button only dismisses. The positive
     * button opens the phone dialer with the number filled in through ACTION_DIAL, which does not
     * place the call by itself. The number is appended to "tel:" as given, with no escaping.
     */
    private void showHotelPhoneDialog(final String hotelphone) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes((R.color.blue));
        builder.content("联系酒店？");
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                // The number is captured from the method argument, so it is the one tagged on the
                // view at the moment of the tap.
                final Intent hotelPhoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotelphone));
                // Adds FLAG_ACTIVITY_NEW_TASK, and startActivity is called on the fragment's
                // activity. The fragment must still be attached when the button is pressed, or
                // getActivity() returns null.
                hotelPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(hotelPhoneIntent);
            }
        });
        builder.show();
    }

    /**
     * Same confirm-then-dial flow as showHotelPhoneDialog, for the taxi driver. Only the prompt
     * differs, and it comes from a string resource instead of a literal.
     */
    private void showConfirmPhoneDialog(final String driverPhoneStr) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes((R.color.blue));
        builder.content(fragment.getActivity().getString(R.string.taxi_driver_phone));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhoneStr));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
            }
        });
        builder.show();
    }
    /**
     * Returns the model's orderType without mapping it, so the data must use only the values of
     * the type constants below. onCreateViewHolder has no default case: an unknown type leaves the
     * inflated view null, and the RecyclerView.ViewHolder constructor rejects a null itemView with
     * IllegalArgumentException.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).orderType;
    }

    // Item view types, taken from ScheduleItemViewModel.orderType
    public static final int NOT_DATA = 1;
    public static final int DATE_TRAVEL = 2;
    public static final int FLIGHT_TRAVEL_NEW = 3;
    public static final int HOTEL_TRAVEL_NEW = 4;
    public static final int TRAIN_TRAVEL_NEW = 5;
    public static final int TAXI_TRAVEL_NEW = 6;
    public static final int PARK_TRAVEL_NEW=7;
    /**
     * Inflates with attachToRoot false, so the parent's layout params apply while RecyclerView
     * itself attaches the row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = null;
        switch (viewType) {
            case NOT_DATA:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.loading_error_image_layout, parent,false);
                break;
            case DATE_TRAVEL:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_time_layout, parent,false);
                break;
            case FLIGHT_TRAVEL_NEW:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_flight_item, parent,false);
                break;
            case HOTEL_TRAVEL_NEW:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.hotel_travel_item_layout, parent,false);
                break;
            case TRAIN_TRAVEL_NEW:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_train_item, parent,false);
                break;
            case TAXI_TRAVEL_NEW:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_taxi_item, parent,false);
                break;
            case PARK_TRAVEL_NEW:
                contentView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.travel_park_item, parent,false);
                break;
        }
        // The type is passed on so the holder looks up only the views that exist in this layout;
        // fields for every other type stay null.
        ViewHolder viewHolder = new ViewHolder(contentView, viewType);
        return viewHolder;
    }

    /**
     * Binds in two stages: first the timeline connectors shared by all card and date rows, then
     * the type-specific content.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ScheduleItemViewModel orderModel = data.get(position);
        int type = orderModel.orderType;
        // The placeholder layout has no connector views, so it must skip this block. Each branch
        // sets every connector view, which resets recycled holders. Example with three rows: row 0
        // hides the top line and shows the top block, row 2 hides the middle line and shows the
        // bottom cap, and row 1 shows its lines with neither the top block nor the cap. A single
        // row gets both first-row and last-row treatment.
        if (type != NOT_DATA) {
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.INVISIBLE);
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.topLine.setVisibility(View.VISIBLE);
                viewHolder.airlineSpace.setVisibility(View.GONE);
                viewHolder.airlineTop.setVisibility(View.GONE);
                viewHolder.topViewLayout.setVisibility(View.GONE);
            }

            if (position == (getItemCount()-1)) {
                viewHolder.middleLine.setVisibility(View.INVISIBLE);
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.airlineButtom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.middleLine.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                viewHolder.airlineButtom.setVisibility(View.GONE);
            }
        }

        switch (type) {
            case NOT_DATA:
                // The placeholder's minimum height is the screen height in pixels minus 150.
                // Loading and retry are hidden, and the no-trip image, colour, size and text are
                // shown.
                int height = fragment.getActivity().getResources().getDisplayMetrics().heightPixels - 150;
                viewHolder.mErrorLayout.setMinimumHeight(height);
                viewHolder.mLoadingView.setVisibility(View.GONE);
                viewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                viewHolder.mRetryText.setVisibility(View.GONE);
                viewHolder.mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_travel, 0, 0);
                viewHolder.mErrorText.setTextColor(fragment.getActivity().getResources().getColor(R.color.travel_no_data));
                viewHolder.mErrorText.setTextSize(13);
                viewHolder.mErrorText.setText(fragment.getActivity().getString(R.string.user_not_trip));
                break;
            case DATE_TRAVEL:
                bindViewDateShaft(viewHolder,orderModel);
                break;
            case FLIGHT_TRAVEL_NEW:
                // Passes the shared map and the row position. The position is the cache key for
                // this row's flight status.
                bindViewFlightTravelNew(viewHolder, orderModel.flightOrderModel,map,position);
                break;
            case HOTEL_TRAVEL_NEW:
                bindViewHotelTravel(viewHolder, orderModel);
                break;
            case TRAIN_TRAVEL_NEW:
                bindViewTrainTravel(viewHolder, orderModel);
                break;
            case TAXI_TRAVEL_NEW:
                bindViewTaxiNew(viewHolder, orderModel.taxiOrderNewModel);
                break;
            case PARK_TRAVEL_NEW:
                // Both fields must be assigned before bindViewPark, because parkHintShow and
                // timeout read them instead of their parameters.
                parkViewHolder = viewHolder;
                parkResultModel = orderModel.resultModel;
                bindViewPark(viewHolder, orderModel.resultModel);
                break;
        }
    }
    /**
     * Binds a taxi card. StartAddr and DestAddr are URL-decoded as UTF-8, so "%20" and "+" become
     * spaces. Java guarantees UTF-8, so the catch only logs.
     */
    public void bindViewTaxiNew(final ViewHolder viewHolder, TaxiOrderNewModel orderModel) {
        // The status label is hidden for every status except 43, and shown again for 43 on a
        // recycled holder. The text is fixed whatever the status.
        if ( orderModel.OrderStatus != 43) {
            viewHolder.travelStatus.setVisibility(View.GONE);
        } else {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        }
        viewHolder.travelStatus.setText("待支付");
        try {
            viewHolder.departPlace.setText(URLDecoder.decode(orderModel.StartAddr,"utf-8"));
            viewHolder.arrivePlace.setText(URLDecoder.decode(orderModel.DestAddr,"utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (orderModel.OrderTime != null) {
            // Takes the digits between the parentheses of a wrapped millisecond timestamp. For
            // example, "/Date(1500000000000+0800)/" becomes "1500000000000+0800", and the offset
            // suffix is dropped before parsing. A value without a suffix parses as is.
            String dateString = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
            dateString = dateString.replaceAll("(?<=\\d)[+-]\\d{4}$", "");
            // OrderTime needs a "(" before a ")". Otherwise substring throws
            // StringIndexOutOfBoundsException, and any non-digit text left inside makes parseLong
            // throw NumberFormatException.
            long bookingtime = Long.parseLong(dateString);
            // Both language branches set the same text, so the language check has no effect on
            // what is shown.
            if (CommonHelper.isEnlishLanuage(fragment.getActivity())) {
                viewHolder.appointmentTime.setText("预约时间："+DateUtils.getDateFromLongTravel(bookingtime));
            }else {
                viewHolder.appointmentTime.setText("预约时间："+DateUtils.getDateFromLongTravel(bookingtime));
            }
        } else {
            // With no OrderTime, the current time is shown through getDateFromLong3 and without
            // the label prefix.
            viewHolder.appointmentTime.setText(DateUtils.getDateFromLong3(new Date().getTime()));
        }
        // OrderType 1 hides the appointment line entirely, after its text was already set. Any
        // other value shows it again on a recycled holder.
        if (orderModel.OrderType == 1) {
            viewHolder.appointmentTime.setVisibility(View.GONE);
        } else {
            viewHolder.appointmentTime.setVisibility(View.VISIBLE);
        }
        // Plain string concatenation, so a null name, phone, model or plate appears as the text
        // "null".
        viewHolder.driverInfo.setText(orderModel.DriverName + " " + orderModel.DriverPhone);
        viewHolder.carInfo.setText(orderModel.CarModel + "  " + orderModel.CarPlateId);
        viewHolder.driverPhone.setOnClickListener(this);
        // The phone view's tag is the bare number string for showConfirmPhoneDialog. The card's
        // tag is the whole order for onEditDone.
        viewHolder.driverPhone.setTag(orderModel.DriverPhone);
        viewHolder.contentLayout.setTag(orderModel);
        viewHolder.contentLayout.setOnClickListener(this);
    }
    /**
     * Binds a flight card from the first flight segment and the first passenger onward.
     * Preconditions: flights and passengers are non-empty, and statusStr, dAirPortName and
     * aAirPortName are non-null, or this throws. The status-dynamics block is handled at the end
     * and is shown only for flights that take off today.
     */
    public void bindViewFlightTravelNew(final ViewHolder viewHolder, final FlightOrderModel orderModel,final Map<Integer, ArrayList<FlightDynamicModel>> map, final int position) {
        // date4j parses takeOffDate. "MM月DD日" in date4j tokens gives a two-digit month and day
        // around the Chinese month and day characters.
        checkInDate = new DateTime(orderModel.takeOffDate);
        checkInDate = new DateTime(orderModel.takeOffDate);
        final OrderFlightModel flight = orderModel.flights.get(0);
        String checkPerson;
        // The status label is visible only for the two listed statusStr values. Its text is set
        // from statusStr and may then be replaced by setOrderStatus.
        if(orderModel.statusStr.equals("待支付") ||orderModel.statusStr.equals("待审批") ) {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }
        viewHolder.duration.setText(orderModel.duration);
        viewHolder.travelStatus.setText(orderModel.statusStr);
        viewHolder.flightType.setText(orderModel.airLineName + flight.flight);
        viewHolder.takeOffDate.setText(checkInDate.format("MM月DD日"));
        String departPort;
        // The city name is prefixed only when the airport name does not already contain it, and
        // the terminal is appended when present. Example: city "Lyon" with airport "Saint-Exupéry"
        // and building "T1" gives "LyonSaint-ExupéryT1", while airport "Lyon Saint-Exupéry" is
        // kept as "Lyon Saint-ExupéryT1".
        if (orderModel.dAirPortName.contains(flight.dCityName)) {
            departPort = orderModel.dAirPortName+ (flight.departAirportBuilding != null ? flight.departAirportBuilding : "");
        } else {
            departPort = flight.dCityName+orderModel.dAirPortName+ (flight.departAirportBuilding != null ? flight.departAirportBuilding : "");
        }
        viewHolder.departSatation.setText(departPort);
        viewHolder.departTime.setText(orderModel.takeOffTime != null ? orderModel.takeOffTime : "");
        String arrivePort;
        if (orderModel.aAirPortName.contains(flight.aCityName)) {
            arrivePort = orderModel.aAirPortName + (flight.arriveAirportBuilding != null ? flight.arriveAirportBuilding : "");
        } else {
            arrivePort = flight.aCityName+ orderModel.aAirPortName + (flight.arriveAirportBuilding != null ? flight.arriveAirportBuilding : "");
        }
        viewHolder.arriveStation.setText(arrivePort);
        viewHolder.arriveTime.setText(orderModel.arriveTime != null ? orderModel.arriveTime : "");
        // Joins passenger names with "、". For example, names A, B and C become "A、B、C".
        checkPerson = orderModel.passengers.get(0).passengerName;
        for (int i = 1; i < orderModel.passengers.size(); i++) {
            checkPerson = checkPerson + "、" + orderModel.passengers.get(i).passengerName;
        }
        viewHolder.checkPerson.setText("登机人：" + checkPerson);
        // For the codes that setOrderStatus lists, this replaces the statusStr text set above. For
        // other codes, statusStr stays.
        setOrderStatus(viewHolder.travelStatus, orderModel.status);
        viewHolder.contentLayout.setTag(orderModel);

        viewHolder.contentLayout.setOnClickListener(this);
        // Today's date in the device's default time zone, in yyyy-MM-dd form. It is compared with
        // takeOffDate formatted with the date4j tokens "YYYY-MM-DD", which produce the same shape.
        // sysDate is already ten characters long, so substring(0,10) returns it unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        final String sysDate = formatter.format(curDate);
        // Flight dynamic info is only shown for flights taking off today
        if(sysDate.substring(0,10).equals(checkInDate.format("YYYY-MM-DD"))){
            // A cached entry is displayed; a missing entry starts the spinner and a fetch. Only
            // entries whose flight number and departure city both match the first segment are
            // shown.
            if(map.get(position)!=null) {
                for (int i = 0; i < map.get(position).size(); i++) {
                    // A result only counts when both the flight number and the departure city of
                    // the first segment match. The dynamic layout is only ever switched on here,
                    // never reset, so a recycled holder can keep it.
                    if (map.get(position).get(i).flightNo.equals(orderModel.flights.get(0).flight) &&
                            map.get(position).get(i).flightDep.equals(orderModel.flights.get(0).dCityName)) {
                        viewHolder.flightDynamicLayout.setVisibility(View.VISIBLE);

                        // An empty boarding gate, counter or baggage belt shows "--". These fields
                        // must be non-null, because equals("") is called on them.
                        if (((map.get(position).get(i).boardGate).equals(""))) {
                            viewHolder.boardingGateTV.setText("--");
                        } else {
                            viewHolder.boardingGateTV.setText(map.get(position).get(i).boardGate);
                        }
                        if ((map.get(position).get(i).checkinTable.equals(""))) {
                            viewHolder.counterTV.setText("--");
                        } else {
                            viewHolder.counterTV.setText(map.get(position).get(i).checkinTable);
                        }
                        if ((map.get(position).get(i).baggageID.equals(""))) {
                            viewHolder.luggageTV.setText("--");
                        } else {
                            viewHolder.luggageTV.setText(map.get(position).get(i).baggageID);
                        }
                        viewHolder.flightStatusTV.setText(map.get(position).get(i).flightState);
                        String state0 = "延误";
                        String state1 = "取消";
                        String state2 = "备降";
                        // Delayed, cancelled and diverted states are drawn in black_1. Any other
                        // state restores the colour captured when the holder was created, so a
                        // recycled holder does not keep the alert colour.
                        if (map.get(position).get(i).flightState.equals(state0) || map.get(position).get(i).flightState.equals(state1) || map.get(position).get(i).flightState.equals(state2)) {
                            viewHolder.flightStatusTV.setTextColor(fragment.getActivity().getResources().getColor(R.color.black_1));
                        } else {
                            viewHolder.flightStatusTV.setTextColor(viewHolder.flightStatusColors);
                        }
                        // Shown only for a delay with a non-empty estimated departure time. The
                        // first 16 characters are used, which turns a value shaped "yyyy-MM-dd
                        // HH:mm:ss" into "yyyy-MM-dd HH:mm". A shorter value makes substring
                        // throw.
                        if (map.get(position).get(i).flightState.equals(state0) && !map.get(position).get(i).flightDeptimeReadyDate.equals("")) {
                            viewHolder.timeView.setText(map.get(position).get(i).flightDeptimeReadyDate.substring(0, 16));
                            viewHolder.timeView.setVisibility(View.VISIBLE);
                            viewHolder.timeViewLayout.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.timeView.setVisibility(View.GONE);
                            viewHolder.timeViewLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                // Spins the reload icon around its centre, 0 to 360 degrees in 800 ms, at constant
                // speed. It runs once and then repeats 50 more times, about 40.8 seconds in all,
                // unless the fetch result cancels it first. setFillAfter keeps the final angle.
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                rotateAnimation.setRepeatCount(50);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setDuration(800);
                viewHolder.reload.startAnimation(rotateAnimation);
                // The fetch starts from inside binding. A successful result calls
                // notifyItemChanged, and that rebind finds the key present, so it does not fetch
                // again. When a fetch fails or returns an error entry nothing is cached, so every
                // later bind of this row starts another fetch.
                getFlightDyanmic(sysDate.substring(0,10),orderModel.flights.get(0).flight,position);
            }

            // Reload drops the cached entry and fetches again. The listener captures the position
            // from bind time, which is also the key the result is stored under.
            viewHolder.reloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map.remove(position);
                    rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnimation.setInterpolator(lin);
                    rotateAnimation.setRepeatCount(50);
                    rotateAnimation.setFillAfter(true);
                    rotateAnimation.setDuration(800);
                    viewHolder.reload.startAnimation(rotateAnimation);
                    getFlightDyanmic(sysDate.substring(0,10),orderModel.flights.get(0).flight,position);
                }
            });
        }else {
            // Flights on any other day hide the whole dynamics block.
            viewHolder.flightDynamicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a train card. passengers must be non-empty: the seat type comes from the first
     * passenger only, and names are joined with "、" as in the flight card.
     */
    private void bindViewTrainTravel(ViewHolder viewHolder, ScheduleItemViewModel viewModel) {
        final TravelTrainItemViewModel model = viewModel.travelTrainOrderItemModel;
        // Only rows whose status is "待支付" show the status label, as in the taxi row.
        if(!model.statusStr.equals("待支付"))
        {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        }
        viewHolder.duration.setText(model.duration);
        viewHolder.travelStatus.setText(model.statusStr);
        // The type name prefix comes from the train number's first letter. For example, "G123"
        // shows the G name followed by "G123", and a letter with no case shows only the number.
        viewHolder.trainType.setText(trainType(model.trainNumber)+model.trainNumber);
        viewHolder.seatType.setText(model.passengers.get(0).seatType);
        viewHolder.departSatation.setText(model.fromStation);
        viewHolder.departTime.setText(model.departTime);
        viewHolder.arriveStation.setText(model.toStation);
        viewHolder.arriveTime.setText(model.arriveTime);

        // The tag is the whole view model, which onClick's train_card_view case passes to
        // addTrainOrderDetail.
        viewHolder.trainContentView.setTag(viewModel);
        viewHolder.trainContentView.setOnClickListener(this);
        String checkPerson = model.passengers.get(0).passengerName;
        for (int i = 1; i < model.passengers.size(); i++) {
            checkPerson = checkPerson + "、" + model.passengers.get(i).passengerName;
        }
        viewHolder.checkPerson.setText("乘客:"+checkPerson);
    }

    /**
     * Case-sensitive match on the first character. An empty train number makes substring(0,1)
     * throw, and a letter with no case returns "".
     */
    private String trainType(String trainNumber) {
        String typeName  = "";
        switch (trainNumber.substring(0,1)){
            case "G":
                typeName = "高铁";
                break;
            case "C":
                typeName = "城际列车";
                break;
            case "Z":
                typeName = "直达";
                break;
            case "T":
                typeName = "特快";
                break;
            case "K":
                typeName = "快车";
                break;
            case "D":
                typeName = "动车";
                break;
        }
        return typeName;
    }

    /**
     * Binds a hotel card. Preconditions: roomNumber is non-zero, customersList is non-empty, and
     * both date strings can be parsed by date4j.
     */
    private void bindViewHotelTravel(ViewHolder viewHolder, ScheduleItemViewModel viewModel) {
        TravelHotelItemModel model = viewModel.travelHotelItemModel;
        viewHolder.hotelName.setText(model.hotelName + "(" + model.hotelAddress + ")");
        // The status label is shown only for status codes 6 and 12. Its text is set from statusStr
        // in both cases.
        if(model.status==6||model.status==12) {
            viewHolder.travelStatus.setVisibility(View.VISIBLE);
        } else {
            viewHolder.travelStatus.setVisibility(View.GONE);
        }
        viewHolder.travelStatus.setText(model.statusStr);
        DateTime startDate = new DateTime(model.comeDateStr);
        DateTime finishDate = new DateTime(model.leaveDateStr);
        // Nights are quantity divided by rooms, using integer division. For example, quantity 6
        // with 2 rooms gives 3 nights, 5 with 2 gives 2, and 0 rooms throws ArithmeticException.
        int night = model.quantity / model.roomNumber;
        viewHolder.arriveAndLeaveTime.setText("入离店时间:" + startDate.format("MM月DD日") + "-" + finishDate.format("MM月DD日")+"  共"+night+"晚");
        // arriveAtStr is treated as a bare hour, and ":00" is appended. For example, "18" shows as
        // "18:00".
        viewHolder.arriveTime.setText("到店时间:" + model.arriveAtStr + ":00");
        viewHolder.roomType.setText(model.roomTypeName + "  " + model.roomNumber + "间");
        String checkPerson = model.customersList.get(0);
        for (int i = 1; i < model.customersList.size(); i++) {
            checkPerson = checkPerson + "、" + model.customersList.get(i);
        }
        viewHolder.checkPerson.setText("入住人:" + checkPerson);
        // The phone tag is the hotel number for showHotelPhoneDialog. The card tag is the hotel
        // model for addHotelOrderDetail.
        viewHolder.hotelPhone.setTag(model.hotelTel);
        viewHolder.hotelPhone.setOnClickListener(this);
        viewHolder.contentLayout.setTag(model);
        viewHolder.contentLayout.setOnClickListener(this);
    }
    /**
     * Binds a date header. model.time is expected in yyyy-MM-dd form. It gets the "today"
     * background when it equals the device's current date, and the text is the date, its weekday
     * name and any relative-day label.
     */
    private void bindViewDateShaft(ViewHolder viewHolder, ScheduleItemViewModel viewModel)

    {
        TravelTimeModel model = viewModel.timeModel;
        String today = getWeekShortName(model.time);
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowShowDate = sDateFormat.format(new Date());
        if (nowShowDate.equals(model.time)) {
            viewHolder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_today));
        } else {
            viewHolder.dataLayout.setBackground(fragment.getResources().getDrawable(R.drawable.travel_time_other));
        }
        viewHolder.data.setText(model.time + "  " + getWeek(model.time) + " " + today);
    }

    /**
     * Returns a label for today, tomorrow or the day after, by comparing string forms with
     * DateUtils.getCurrentDate() shifted by 0, 1 and 2 days. Any other date returns "". The third
     * comparison uses the input string itself rather than the parsed date.
     */
    public static String getWeekShortName(String dateTime) {
        DateTime parsedDate = new DateTime(dateTime);
        if (parsedDate.toString().equals(DateUtils.getCurrentDate().toString())) {
            return "今天";
        } else if (parsedDate.toString().equals(DateUtils.getCurrentDate().plusDays(1).toString())) {
            return "明天";
        } else if (dateTime.toString().equals(DateUtils.getCurrentDate().plusDays(2).toString())) {
            return "后天";
        }else {
            return "";
        }
    }
    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a Chinese weekday name;
     * exactly one branch matches. If parsing fails, the stack trace is printed and the Calendar
     * keeps the current time, so today's weekday is returned.
     */
    public static String getWeek(String pTime) {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "星期日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "星期一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "星期二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "星期三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "星期四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "星期五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "星期六";
        }
        return Week;
    }

    /**
     * Binds a parking card. orderDetail must be non-null. The status text comes from ParkHelper,
     * and the hint views are updated through the parkViewHolder and parkResultModel fields.
     */
    private void bindViewPark(ViewHolder viewHolder, ResultModel resultModel) {
        viewHolder.travelStatus.setText(ParkHelper.getOrderStatus(resultModel.orderDetail.statusCode, fragment.getActivity()));
        // Status codes 12, 13, 14, 15 and 120 show the parking airport and terminal. Every other
        // code shows the pick-up airport followed by the pick-up appointment field.
        if(resultModel.orderDetail.statusCode==12||resultModel.orderDetail.statusCode==13
                ||resultModel.orderDetail.statusCode==14||resultModel.orderDetail.statusCode==15||resultModel.orderDetail.statusCode==120) {
            viewHolder.appointmentLocation.setText(resultModel.orderDetail.parkedAirport + resultModel.orderDetail.parkedTerminal);
        } else {
            viewHolder.appointmentLocation.setText(resultModel.orderDetail.takeCarAirport + resultModel.orderDetail.takeCarAppointment);
        }
        // Without a pick-up appointment, the parking appointment time is shown. date4j's "hh:mm"
        // gives hours and minutes.
        if (resultModel.orderDetail.takeCarAppointment == null) {
            DateTime parkedAppointment = new DateTime(resultModel.orderDetail.parkedAppointment);
            viewHolder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":" + parkedAppointment.format("MM月DD日 hh:mm"));
        } else {
            DateTime takeCarAppointment = new DateTime(resultModel.orderDetail.takeCarAppointment);
            viewHolder.appointmentDate.setText(fragment.getActivity().getString(R.string.park_order_time)+":" + takeCarAppointment.format("MM月DD日 hh:mm"));
        }
        // This must run after onBindViewHolder has set parkViewHolder and parkResultModel, because
        // parkHintShow uses only those fields.
        parkHintShow(resultModel.orderDetail.statusCode);

        viewHolder.contentLayout.setTag(resultModel);
        viewHolder.contentLayout.setOnClickListener(this);
    }

    /**
     * Sets the parking hints by status code, through parkViewHolder rather than a parameter. Codes
     * 12 and 22 show a failure hint when the relevant time has passed. Code 15 shows a fixed hint,
     * and codes 120 and 220 show the second hint line. Any unlisted code hides hintLayout and
     * serviceLayout, and no case here makes them visible again.
     */
    private void parkHintShow(int status) {
        switch (status) {
            case 12:
                parkViewHolder.hintTextOne.setVisibility(View.GONE);
                // For status 12, timeout compares against the parking appointment.
                if (timeout()) {
                    parkViewHolder.hintText.setText("分配代泊员失败，请及时处理");
                    parkViewHolder.hintText.setVisibility(View.VISIBLE);
                } else {
                    parkViewHolder.hintText.setVisibility(View.GONE);
                }
                break;
            case 13:
            case 14:
                parkViewHolder.hintText.setVisibility(View.GONE);
                parkViewHolder.hintTextOne.setVisibility(View.GONE);
                break;
            case 15:
                parkViewHolder.hintText.setText("泊车员已停车，请预约取车时间");
                parkViewHolder.hintText.setVisibility(View.VISIBLE);
                parkViewHolder.hintTextOne.setVisibility(View.GONE);
                break;
            case 22:
                parkViewHolder.hintTextOne.setVisibility(View.GONE);
                // For immediate pick-up, a 15-minute grace period after the pick-up appointment
                // applies. Otherwise timeout compares against the pick-up appointment, because
                // status 22 is not 12 or 120.
                if (parkResultModel.orderService != null && parkResultModel.orderService.isUseTakeCarImmediately) {
                    if (nowAllotFailStatus(parkResultModel.orderDetail.takeCarAppointment)) {
                        parkViewHolder.hintText.setText("分配代泊员失败，请及时处理");
                        parkViewHolder.hintText.setVisibility(View.VISIBLE);
                    } else {
                        parkViewHolder.hintText.setVisibility(View.GONE);
                    }
                } else {
                    if (timeout()) {
                        parkViewHolder.hintText.setText("分配代泊员失败，请及时处理");
                        parkViewHolder.hintText.setVisibility(View.VISIBLE);
                    } else {
                        parkViewHolder.hintText.setVisibility(View.GONE);
                    }
                }
                break;
            case 120:
            case 220:
                parkViewHolder.hintTextOne.setVisibility(View.VISIBLE);
                parkViewHolder.hintTextOne.setText("已分配泊车员，代泊员将在预约时间前15分钟内与您联系");
                parkViewHolder.hintText.setVisibility(View.GONE);
                break;
            default:
                parkViewHolder.hintLayout.setVisibility(View.GONE);
                parkViewHolder.serviceLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns true once more than 15 minutes (900,000 ms) have passed since the given time.
     * Example: with a 10:00 booking, at exactly 10:15 the difference is 0 and the result is false,
     * and at 10:15:01 it is true.
     */
    public boolean nowAllotFailStatus(String timeString) {
        Long bookingTime = DateUtils.dateFromString7(timeString).getTime();
        Long nowTime = System.currentTimeMillis();
        if ((bookingTime + 15 * 60 * 1000 - nowTime) < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the parking appointment for status 120 or 12 and the pick-up appointment otherwise.
     * Returns true only once the current time is strictly past it. The boxed Longs are unboxed for
     * the subtraction.
     */
    public boolean timeout() {
        Long bookingTime;
        if (parkResultModel.orderDetail.statusCode == 120 || parkResultModel.orderDetail.statusCode == 12) {
            bookingTime = DateUtils.dateFromString7(parkResultModel.orderDetail.parkedAppointment).getTime();
        } else {
            bookingTime = DateUtils.dateFromString7(parkResultModel.orderDetail.takeCarAppointment).getTime();
        }
        Long nowTime = System.currentTimeMillis();
        if ((bookingTime - nowTime) < 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets a string resource for the listed flight status codes. Any other code leaves the text
     * that the caller already set.
     */
    private void setOrderStatus(TextView textView, int code) {
        switch (code) {
            case 2:
                textView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                textView.setText(R.string.already_out_ticket);
                break;
            case 4:
                textView.setText(R.string.reject);
                break;
            case 5:
                textView.setText(R.string.already_cancel);
                break;
            case 9:
                textView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                textView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                textView.setText(R.string.refund_ing);
                break;
        }
    }

    /**
     * One holder class serves every row type. The constructor fills only the fields that exist in
     * its type's layout, and the rest stay null, so each bind method may touch only its own type's
     * fields. Shared names such as contentLayout and travelStatus point to different view ids
     * depending on the type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout hintLayout;
        RelativeLayout serviceLayout;

        View mLoadingView;
        View mErrorLayout;
        TextView mErrorText;
        TextView mRetryText;

        DashedLine middleLine;
        DashedLine topLine;
        DashedLine bottomLine;
        View airlineSpace;
        View airlineTop;
        View topViewLayout;
        View airlineButtom;

        LinearLayout dataLayout;
        TextView data;

        View contentLayout;
        TextView travelStatus;

        TextView hotelName;
        TextView arriveAndLeaveTime;
        TextView arriveTime;
        TextView roomType;
        TextView checkPerson;
        TextView hotelPhone;

        View trainContentView;
        TextView trainType;
        TextView seatType;
        TextView departSatation;
        TextView departTime;
        TextView duration;
        TextView arriveStation;
        TextView departPlace;
        TextView arrivePlace;
        TextView appointmentTime;
        TextView driverInfo;
        TextView carInfo;
        TextView driverPhone;
        TextView flightType;
        TextView takeOffDate;
        TextView departStation;
        RelativeLayout flightDynamicLayout;
        TextView flightStatusTV;
        ColorStateList flightStatusColors;
        TextView timeView;
        LinearLayout timeViewLayout;
        RelativeLayout reloadLayout;
        ImageView reload;
        TextView boardingGateTV;
        TextView counterTV;
        TextView luggageTV;
        TextView appointmentLocation;
        TextView appointmentDate;
        TextView hintTextOne;
        TextView hintText;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case NOT_DATA:
                    mLoadingView =  itemView.findViewById(R.id.loading_layout);
                    mErrorLayout =  itemView.findViewById(R.id.error_layout);
                    mErrorText = (TextView) itemView.findViewById(R.id.error_text);
                    mRetryText = (TextView) itemView.findViewById(R.id.retry_text);
                    break;
                // The date header also carries the connector views, because onBindViewHolder sets
                // them for every type except the placeholder.
                case DATE_TRAVEL:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop =  itemView.findViewById(R.id.airline_top);
                    topViewLayout =  itemView.findViewById(R.id.top_view_layout);
                    airlineButtom =  itemView.findViewById(R.id.airline_buttom);
                    dataLayout = (LinearLayout) itemView.findViewById(R.id.data_layout);
                    data = (TextView) itemView.findViewById(R.id.data);
                    break;
                case FLIGHT_TRAVEL_NEW:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    // contentLayout is content_layout for flights, hotel_card_view for hotels,
                    // taxi_card_view for taxis and park_card_view for parking. These are the ids
                    // that onClick switches on.
                    contentLayout =itemView.findViewById(R.id.content_layout);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop =  itemView.findViewById(R.id.airline_top);
                    topViewLayout =  itemView.findViewById(R.id.top_view_layout);
                    airlineButtom =  itemView.findViewById(R.id.airline_buttom);
                    // departSatation and departStation both point to depart_station. The bind
                    // methods write through departSatation.
                    departSatation =(TextView)itemView.findViewById(R.id.depart_station);
                    travelStatus = (TextView) itemView.findViewById(R.id.travel_status);
                    flightType = (TextView) itemView.findViewById(R.id.flight_type);
                    takeOffDate = (TextView) itemView.findViewById(R.id.take_off_date);
                    departStation = (TextView) itemView.findViewById(R.id.depart_station);
                    departTime = (TextView) itemView.findViewById(R.id.depart_time);
                    duration = (TextView) itemView.findViewById(R.id.duration);
                    arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    checkPerson = (TextView) itemView.findViewById(R.id.check_person);
                    flightDynamicLayout = (RelativeLayout) itemView.findViewById(R.id.flight_dynamic_layout);
                    flightStatusTV = (TextView) itemView.findViewById(R.id.flight_status);
                    // The layout's original colours are captured before any bind changes them, so
                    // the flight bind can restore them after an alert colour.
                    flightStatusColors = flightStatusTV.getTextColors();
                    timeView =(TextView)itemView.findViewById(R.id.time_view);
                    timeViewLayout =(LinearLayout)itemView.findViewById(R.id.time_view_layout);
                    reloadLayout = (RelativeLayout)itemView.findViewById(R.id.reload_layout);
                    reload = (ImageView)itemView.findViewById(R.id.reload);
                    boardingGateTV = (TextView) itemView.findViewById(R.id.flight_boarding_gate_value);
                    counterTV = (TextView) itemView.findViewById(R.id.flight_counter_value);
                    luggageTV = (TextView) itemView.findViewById(R.id.flight_luggage_value);
                    break;
                case HOTEL_TRAVEL_NEW:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    contentLayout =itemView.findViewById(R.id.hotel_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop =  itemView.findViewById(R.id.airline_top);
                    topViewLayout =  itemView.findViewById(R.id.top_view_layout);
                    airlineButtom =  itemView.findViewById(R.id.airline_buttom);
                    travelStatus = (TextView) itemView.findViewById(R.id.travel_status);
                    hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                    arriveAndLeaveTime = (TextView) itemView.findViewById(R.id.arrive_and_leave_time);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    roomType = (TextView) itemView.findViewById(R.id.room_type);
                    checkPerson = (TextView) itemView.findViewById(R.id.check_person);
                    hotelPhone = (TextView) itemView.findViewById(R.id.hotel_phone);
                    break;
                case TRAIN_TRAVEL_NEW:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    // Train cards use trainContentView instead of contentLayout. Its id
                    // train_card_view is the one onClick maps to addTrainOrderDetail.
                    trainContentView = itemView.findViewById(R.id.train_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop =  itemView.findViewById(R.id.airline_top);
                    topViewLayout =  itemView.findViewById(R.id.top_view_layout);
                    airlineButtom =  itemView.findViewById(R.id.airline_buttom);
                    travelStatus = (TextView) itemView.findViewById(R.id.travel_status);
                    trainType = (TextView) itemView.findViewById(R.id.train_type);
                    seatType =(TextView) itemView.findViewById(R.id.seat_type);
                    departSatation =(TextView)itemView.findViewById(R.id.depart_station);
                    departTime = (TextView) itemView.findViewById(R.id.depart_time);
                    duration = (TextView) itemView.findViewById(R.id.duration);
                    arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                    arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                    checkPerson = (TextView) itemView.findViewById(R.id.check_person);
                    break;
                case TAXI_TRAVEL_NEW:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    contentLayout =itemView.findViewById(R.id.taxi_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop =  itemView.findViewById(R.id.airline_top);
                    topViewLayout =  itemView.findViewById(R.id.top_view_layout);
                    airlineButtom =  itemView.findViewById(R.id.airline_buttom);
                    travelStatus = (TextView) itemView.findViewById(R.id.travel_status);
                    departPlace = (TextView) itemView.findViewById(R.id.depart_place);
                    arrivePlace = (TextView) itemView.findViewById(R.id.arrive_place);
                    appointmentTime = (TextView) itemView.findViewById(R.id.appointment_time);
                    driverInfo = (TextView) itemView.findViewById(R.id.driver_info);
                    carInfo = (TextView) itemView.findViewById(R.id.car_info);
                    driverPhone = (TextView) itemView.findViewById(R.id.driver_phone);
                    break;
                case PARK_TRAVEL_NEW:
                    middleLine = (DashedLine) itemView.findViewById(R.id.middle_line);
                    topLine = (DashedLine) itemView.findViewById(R.id.top_line);
                    bottomLine = (DashedLine) itemView.findViewById(R.id.bottom_line);
                    contentLayout = itemView.findViewById(R.id.park_card_view);
                    airlineSpace = itemView.findViewById(R.id.airline_space);
                    airlineTop = itemView.findViewById(R.id.airline_top);
                    topViewLayout = itemView.findViewById(R.id.top_view_layout);
                    airlineButtom = itemView.findViewById(R.id.airline_buttom);
                    travelStatus = (TextView) itemView.findViewById(R.id.travel_status);
                    appointmentLocation = (TextView) itemView.findViewById(R.id.appointment_location);
                    appointmentDate = (TextView) itemView.findViewById(R.id.appointment_date);
                    hintTextOne = (TextView) itemView.findViewById(R.id.hint_text_one);
                    hintText = (TextView) itemView.findViewById(R.id.hint_text);
                    hintLayout = (RelativeLayout) itemView.findViewById(R.id.hint_layout);
                    serviceLayout = (RelativeLayout) itemView.findViewById(R.id.service_layout);
                    break;
            }
        }
    }

    /**
     * Empties both the rows and the cached flight status, so positions reused by new data start
     * fresh fetches. It does not notify the RecyclerView.
     */
    public void clear() {
        data.clear();
        if(map!=null)
        map.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the live backing list, so changes made through it affect the adapter directly.
     */
    public ArrayList<ScheduleItemViewModel> getData() {
        return data;
    }

    /**
     * Receives the taxi order from the taxi card's tag when that card is tapped.
     */
    public interface OnEditDoneListener {
        void onEditDone(TaxiOrderNewModel taxiOrderNewModel);
    }

    public void setOnEditDoneListener(OnEditDoneListener onEditDone) {
        this.onEditDoneListener = onEditDone;
    }

    public interface OnDynamicListener{
        void onDynamicDone(String dateStr,DateTime comingDate);
    }

    /**
     * Stores the listener in onDynamicListener. Passing null clears it.
     */
    public void setDynamicSearch(OnDynamicListener onDynamicDone){
        this.onDynamicListener = onDynamicDone;
    }

    /**
     * Stores the three values in the cost and range fields and returns nothing.
     */
    public void getInfo(int zcCost,int myOrderRange,int userCorpPay){
        this.myorderRange=myOrderRange;
        zcCostPay=zcCost;
        myUserCorpPay=userCorpPay;
    }

    /**
     * Records an analytics event carrying the user name and channel, then requests status for the
     * flight number on the given date. The success action caches the result under position and
     * rebinds that row, and the error action shows a toast. Both cancel the shared spinner.
     */
    private void getFlightDyanmic(final String date, String flightNo, final int position) {
        String userName = PreferencesKeeper.getUserName(fragment.getActivity());
        String message = "UID:" + userName + ",航班动态,行程,channel:" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL + ";";
        MobclickAgent.onEvent(fragment.getActivity(),"Flight_dynamic_from_trip",message);

        FlightDynamicRequest request = new FlightDynamicRequest();
        request.date = date;
        request.fnum =flightNo;
        FlightBussinessHelper.flightDynamic(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse flightDynamicResponse) {
                // Checks for null once, at the start. The later cancel calls in this method rely
                // on this same field.
                if (rotateAnimation != null)
                    rotateAnimation.cancel();
                String flightResult = flightDynamicResponse.FltVarFlightResult;
                // The result may be a single object; wrap it so it parses as a list
                if (!flightResult.substring(0, 1).equals("[")) {
                    flightResult = "[" + flightResult + "]";
                }
                Gson gson = new Gson();
                Type listType = new TypeToken<List<FlightDynamicModel>>() {
                }.getType();
                // Gson builds an ArrayList for a List type token, which is what makes the cast
                // work. The result replaces flightDynamiclist.
                flightDynamiclist = (ArrayList<FlightDynamicModel>) gson.fromJson(flightResult, listType);
                // An error code on the first entry shows its message and caches nothing, so the
                // row fetches again on its next bind. An empty array has no first entry, and
                // get(0) throws IndexOutOfBoundsException.
                if (flightDynamiclist.get(0).error_code != null && !flightDynamiclist.get(0).error_code.equals("")) {
                    ViewHelper.showToast(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), flightDynamiclist.get(0).errorMsg);
                    rotateAnimation.cancel();
                } else {
                        // Caching before the rebind is required: the rebind then finds the key and
                        // displays it instead of fetching again.
                        map.put(position,flightDynamiclist);
                        notifyItemChanged(position);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable gets a toast and a cancelled spinner. Any other
                // error leaves the spinner running until its repeats end.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    String errorMsg = requestErrorThrowable.getMessage();
                    ViewHelper.showToast(fragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                    rotateAnimation.cancel();
                }
            }
        });
    }

    /**
     * Empties only the rows. The flight status map keeps its entries, still keyed by position, and
     * the RecyclerView is not notified.
     */
    public void clearData() {
        data.clear();
    }
    /**
     * Appends the given rows in order after the existing ones, without notifying the RecyclerView.
     */
    public void addAll(ArrayList<ScheduleItemViewModel> data) {
        this.data.addAll(data);
    }
}
