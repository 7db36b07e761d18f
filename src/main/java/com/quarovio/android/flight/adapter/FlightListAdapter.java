/*
 * Binds flight search results to cards and highlights prices relative to a reference flight the
 * user picks. processItem records the picked row and a window of 60 minutes on either side of its
 * departure in preTime and lastTime. findLowestPriceInPolicyTime then stores the lowest adultPrice
 * among flights in that window in policyLowestPrice, while processInScreen sets isInScreen so that
 * the whole list counts instead. onBindViewHolder reads this shared state to colour each card,
 * label the lowest price and show a policy toast, so the state has to be set before
 * notifyDataSetChanged. Card taps post the tapped model to the default Bus, wrapped in a
 * FlightModel unless the fragment reports a return trip.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.flight.fragment.FlightListFragment;
import com.quarovio.android.flight.model.FlightModel;
import com.quarovio.android.flight.model.FlightPriceAsceComparator;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.DurationLineView;

import java.util.ArrayList;
import java.util.Collections;

public class FlightListAdapter extends RecyclerView.Adapter<FlightListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<FlightListModel> data = new ArrayList<FlightListModel>();
    DBHelper dbHelper;
    /**
     * Colours are resolved once in the constructor, so binding does not look them up for each row.
     */
    int redColor;
    int yellowColor;
    int blueColor;
    int whiteColor;
    /**
     * Holds the lowest whole-number adult price in the current window, or over all flights in
     * in-screen mode. resetData sets it back to 0.
     */
    int policyLowestPrice;
    int lowestPrice;
    /**
     * These are the inclusive departure-minute bounds of the window. Both are -1 when no flight is
     * selected, so any non-negative takeOffTimeMinute falls outside.
     */
    int preTime = -1;
    int lastTime = -1;
    String takeOffTime;
    /**
     * This is the row picked as reference, or -1. A second processItem call with the same row
     * keeps the window and only recomputes the price.
     */
    int selectFlightPosition = -1;
    FlightListFragment listFragment;
    int blackColor;
    /**
     * Holds the visible row range captured when the reference was picked. Binding sets
     * isVisibleDisplay only for lowest-price rows inside this range.
     */
    int firstVisiblePosition = -1;
    int lastVisiblePosition = -1;
    boolean isVisibleDisplay = false;
    /**
     * processInScreen sets this flag and resetData does not clear it. From then on the time window
     * is ignored in both the price search and binding.
     */
    boolean isInScreen = false;

    public FlightListAdapter(Context context, FlightListFragment listFragment) {
        this.context = context;
        this.listFragment = listFragment;
        dbHelper = new DBHelper(context);
        redColor = Color.RED;
        yellowColor = context.getResources().getColor(R.color.yellow);
        blueColor = context.getResources().getColor(R.color.blue);
        whiteColor = context.getResources().getColor(R.color.white);
        blackColor = context.getResources().getColor(R.color.black_3);
    }

    @Override
    public void onClick(View v) {

        // The tag is the FlightListModel set on the card in onBindViewHolder. For a return trip
        // the model is posted on its own; otherwise it becomes the departModel of a new
        // FlightModel.
        FlightListModel model = (FlightListModel) v.getTag();
        if (listFragment.isBackTrip()) {
            Bus.getDefault().post(model);
        } else {
            FlightModel flightModel = new FlightModel();
            flightModel.departModel = model;
            Bus.getDefault().post(flightModel);
        }
    }

    /**
     * Each child view is looked up once per inflated item. The fields are declared after the
     * constructor but assigned in it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

            footerView = itemView.findViewById(R.id.foot);
            cardView = itemView.findViewById(R.id.card_layout);
            airLineLogo = (ImageView) itemView.findViewById(R.id.air_line_logo);
            airLine = (TextView) itemView.findViewById(R.id.air_line);
            takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
            departAirPort = (TextView) itemView.findViewById(R.id.take_off_airport);
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
            arriveAirPort = (TextView) itemView.findViewById(R.id.arrive_airport);
            duration = (TextView) itemView.findViewById(R.id.duration);

            className = (TextView) itemView.findViewById(R.id.class_name);
            seatStyle = (TextView) itemView.findViewById(R.id.seat_style);
            price = (TextView) itemView.findViewById(R.id.price);
            line = (DurationLineView) itemView.findViewById(R.id.line);

            stopInfoLayout = itemView.findViewById(R.id.stop_info_layout);
            airlineLine = itemView.findViewById(R.id.airline_line);
            stopInfoAirline = (TextView) itemView.findViewById(R.id.stop_info_airline);
            lowestPrice = (TextView) itemView.findViewById(R.id.lowest_price);
            selectFlightPosition = (TextView) itemView.findViewById(R.id.select_flight_position);
            priceMark = (ImageView) itemView.findViewById(R.id.price_mark);
        }

        View footerView;
        View cardView;

        ImageView airLineLogo;
        TextView airLine;
        TextView takeoffTime;
        TextView departAirPort;
        TextView arriveTime;
        TextView arriveAirPort;
        TextView duration;
        TextView className;
        TextView seatStyle;
        TextView price;
        DurationLineView line;
        View stopInfoLayout;
        View airlineLine;
        TextView stopInfoAirline;
        TextView lowestPrice;
        TextView selectFlightPosition;
        ImageView priceMark;
    }

    public void processItem(int position, int firstVisiblePosition, int lastVisiblePosition) {

        // Picking the current reference row again keeps the window. Picking another row first
        // clears all window state through resetData and then builds a new window around that row.
        if (position == selectFlightPosition) {
            findLowestPriceInPolicyTime();
            notifyDataSetChanged();
        } else {
            resetData();
            selectFlightPosition = position;
            this.firstVisiblePosition = firstVisiblePosition;
            this.lastVisiblePosition = lastVisiblePosition;
            FlightListModel model = data.get(position);
            int departTimeMinute = model.takeOffTimeMinute;
            takeOffTime = model.takeOffTime;
            resetDepartTime(departTimeMinute);
        }
    }

    public void processInScreen() {
        isInScreen = true;
        findLowestPriceInPolicyTime();
        notifyDataSetChanged();

    }

    private void resetDepartTime(int departTimeMinute) {
        // With departTimeMinute 600 the window runs from 540 to 660 inclusive. Bounds are not
        // wrapped, so near either end of the day they can fall below 0 or rise above 1439.
        preTime = departTimeMinute - 60;
        lastTime = departTimeMinute + 60;
        findLowestPriceInPolicyTime();
        notifyDataSetChanged();
    }

    /**
     * Collects candidate flights into a new list, sorts it with FlightPriceAsceComparator and
     * takes the first element's adultPrice, truncated to int. When there is no candidate,
     * policyLowestPrice keeps its earlier value.
     */
    private void findLowestPriceInPolicyTime() {
        ArrayList<FlightListModel> validFlights = new ArrayList<>();
        for (FlightListModel model : data) {
            if (isInScreen) {
                validFlights.add(model);
                continue;
            }
            if (model.takeOffTimeMinute >= preTime && model.takeOffTimeMinute <= lastTime) {
                validFlights.add(model);
            }

        }

        if (validFlights.size() > 0) {
            Collections.sort(validFlights, new FlightPriceAsceComparator());
            policyLowestPrice = (int) validFlights.get(0).adultPrice;
        }
    }

    /**
     * Replaces the list reference without notifying, so callers must call notifyDataSetChanged
     * themselves. clearData and getData then act on this same list object.
     */
    public void setData(ArrayList<FlightListModel> data) {
        this.data = data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }


    public ArrayList<FlightListModel> getData() {
        return data;
    }

    /**
     * Clears the selection, window, price and visible range, but leaves isInScreen and takeOffTime
     * unchanged.
     */
    public void resetData() {
        policyLowestPrice = 0;
        lowestPrice = 0;
        lastTime = -1;
        preTime = -1;
        selectFlightPosition = -1;
        isVisibleDisplay = false;
        lastVisiblePosition = -1;
        firstVisiblePosition = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is also stored as the view's tag.
        View convertView = LayoutInflater.from(context).inflate(R.layout.flight_list_item, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the last row shows the footer; other rows hide it because holders are recycled.
        if (position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
        FlightListModel model = data.get(position);
        String airTypeString = "";
        // The lookup result is split at its first comma: text before it goes to airCraftTypeString
        // and text after it to airTypeNameString, e.g. "X,Y" gives "X" and "Y". A result without a
        // comma makes substring throw.
        if (model.craftType != null) {
            String result = dbHelper.getAirCraftType(model.craftType);
            model.airCraftTypeString = result.substring(0, result.indexOf(","));
            model.airTypeNameString = result.substring(result.indexOf(",") + 1, result.length());
        }
        // The literal text "null" is treated like an empty value. The label ends up as name(type),
        // name alone, or (type) alone.
        if (!TextUtils.isEmpty(model.airTypeNameString) && !model.airTypeNameString.equals("null")) {
            airTypeString += model.airTypeNameString;
        }

        if (!TextUtils.isEmpty(model.airCraftTypeString) && !model.airCraftTypeString.equals("null")) {
            airTypeString = airTypeString + "(" + model.airCraftTypeString + ")";

        }
        // When neither part is usable, the raw craftType code is shown.
        if (airTypeString.equals("") || airTypeString == null) {
            airTypeString = model.craftType;
        }
        holder.airLine.setText(model.airlineShortName + model.flight + " " + airTypeString);

        holder.airLineLogo.setImageResource(model.airLineLogo);
        holder.takeoffTime.setText(model.takeOffTime);

        // An English UI shows the airport code and building; other languages show the short
        // airport name followed by the building.
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
            holder.departAirPort.setText(model.dPortCode + " " + model.dPortBuilding);
        } else {
            String departAirPortString = model.dAirportShortName + model.dPortBuilding;
            holder.departAirPort.setText(departAirPortString);
        }
        holder.arriveTime.setText(model.arriveTime);
        if (CommonHelper.isEnlishLanuage(context.getApplicationContext())) {
            holder.arriveAirPort.setText(model.aPortCode + " " + model.aPortBuilding);
        } else {
            String arriveAirPortString = model.aAirportShortName + model.aPortBuilding;
            holder.arriveAirPort.setText(arriveAirPortString);
        }

        // Every occurrence of the literal "00分" is removed before the duration is displayed.
        holder.duration.setText(model.flyTime.replace("00分", ""));

        holder.cardView.setTag(model);
        holder.cardView.setOnClickListener(this);

        // Stop flights show the stop layout in place of the plain route line. The city is set only
        // when stopItem exists, so otherwise a recycled view keeps whatever city it showed before.
        if (model.stopFlightInfo != null) {
            holder.stopInfoLayout.setVisibility(View.VISIBLE);
            holder.airlineLine.setVisibility(View.GONE);
            if (model.stopFlightInfo.stopItem != null) {
                holder.stopInfoAirline.setText(model.stopFlightInfo.stopItem.city);
            }

        } else {
            holder.stopInfoLayout.setVisibility(View.GONE);
            holder.airlineLine.setVisibility(View.VISIBLE);
        }

        String flightClass = model.flightClass;
        String subClass = model.subClass;
        float discount = model.discount;

        // isAllPrice is true when the first subclass's flightClass contains the literal checked
        // here, and such rows omit the discount prefix.
        boolean isAllPrice = model.subClasses != null && model.subClasses.size() != 0
                && model.subClasses.get(0).flightClass.contains("全价");
        int streamPrice;
        // Without subclasses, the row's own class and adultPrice are shown; otherwise the first
        // subclass supplies the class name and price. streamPrice is that price truncated to int,
        // and it is the value compared with policyLowestPrice, which is always built from each
        // model's own adultPrice.
        if (model.subClasses == null || model.subClasses.size() == 0) {
            holder.className.setText(StringUtils.getDiscountByLanguage(discount, context) + flightClass.trim());
            streamPrice = (int) model.adultPrice;
        } else {
            holder.className.setText((isAllPrice ? "" : StringUtils.getDiscountByLanguage(discount, context)) + model.subClasses.get(0).flightClass.trim());
            streamPrice = (int) model.subClasses.get(0).adultPrice;
        }
        holder.seatStyle.setText(model.flightClass);

        // The first character, taken from R.string.rmb, is drawn at 12dip. The span covers exactly
        // one character, so it assumes that string is one character long.
        SpannableString spannableString = new SpannableString(context.getString(R.string.rmb) + streamPrice);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.price.setText(spannableString);
        //最低价
        boolean isRedColor = false;
        // In in-screen mode rows are marked only by matching the whole-list lowest price, and the
        // reference marker is hidden.
        if (isInScreen) {
            holder.selectFlightPosition.setVisibility(View.GONE);
            holder.takeoffTime.setTextColor(blackColor);

            if (streamPrice == policyLowestPrice) {
                holder.cardView.setBackgroundColor(redColor);
                holder.lowestPrice.setVisibility(View.VISIBLE);
                holder.lowestPrice.setText(context.getString(R.string.flight_day_lowest_price));
            } else {
                holder.cardView.setBackgroundColor(whiteColor);
                holder.lowestPrice.setVisibility(View.GONE);
            }

        } else {
            // Rows departing inside the window turn red with the lowest-price label when their
            // price matches, and yellow otherwise. Rows outside the window stay white.
            if (model.takeOffTimeMinute >= preTime && model.takeOffTimeMinute <= lastTime) {

                if (streamPrice == policyLowestPrice) {
                    holder.cardView.setBackgroundColor(redColor);
                    holder.lowestPrice.setVisibility(View.VISIBLE);
                    holder.lowestPrice.setText(context.getString(R.string.flight_lowest_price));
                    // isVisibleDisplay becomes true only when a matching row lies in the visible
                    // range captured by processItem, and it then stays true until resetData.
                    // isRedColor marks this row so that its red background survives the selection
                    // check below.
                    if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                        isVisibleDisplay = true;
                        isRedColor = true;
                    }
                } else {
                    holder.cardView.setBackgroundColor(yellowColor);
                    holder.lowestPrice.setVisibility(View.GONE);
                }
                // A toast is shown for every in-window row that is bound. Once a visible
                // lowest-price row has been found it carries only the reference time; otherwise it
                // carries the time and policyLowestPrice.
                if (isVisibleDisplay) {
                    ViewHelper.showToast(listFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), String.format(context.getString(R.string.policy_standards), takeOffTime));
                } else {
                    ViewHelper.showToast(listFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), String.format(context.getString(R.string.policy_standards_price), takeOffTime, policyLowestPrice));
                }

            } else {
                holder.cardView.setBackgroundColor(whiteColor);
                holder.lowestPrice.setVisibility(View.GONE);
            }

            // The reference row gets blue text and its label. Its background turns blue unless
            // this bind set isRedColor, so an off-screen lowest-price reference row is still
            // painted blue.
            if (selectFlightPosition == position) {
                holder.takeoffTime.setTextColor(blueColor);
                holder.selectFlightPosition.setVisibility(View.VISIBLE);
                holder.selectFlightPosition.setText(context.getString(R.string.flight_consult_time));
                if (!isRedColor) {
                    holder.cardView.setBackgroundColor(blueColor);
                }

            } else {
                holder.selectFlightPosition.setVisibility(View.GONE);
                holder.takeoffTime.setTextColor(blackColor);
            }
        }

        // priceMark is shown only when airType is 1.
        if (model.airType == 1) {
            holder.priceMark.setVisibility(View.VISIBLE);
        } else {
            holder.priceMark.setVisibility(View.GONE);
        }

        // Copies airType into the first subclass after binding, so code that reads that subclass
        // later sees the same value.
        if (model.subClasses != null && model.subClasses.size() > 0) {
            model.subClasses.get(0).airType = model.airType;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }
}
