/*
 * Shows flight status entries as cards, each with the airline name and logo, planned departure and
 * arrival times, short airport names and a status badge. onBindViewHolder reads each
 * FlightDynamicModel, takes the airline code from the first two characters of the flight number,
 * and writes the short airport names back into the model. Each card's content layout carries its
 * model as a tag. The adapter's single onClick can therefore hand the tapped model to the listener
 * registered through setOnClickItemListener, and taps made before a listener is set are ignored.
 */
package com.quarovio.android.flight.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

public class FlightDynamicListAdapter extends RecyclerView.Adapter<FlightDynamicListAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The constructor replaces this list with the caller's own list object, so later changes to
     * that list show once the adapter is notified.
     */
    private ArrayList<FlightDynamicModel> mylist = new ArrayList<>();
    /**
     * These are the raw status values that the switch in onBindViewHolder maps to localized string
     * resources. They must stay compile-time constants to be usable as case labels.
     */
    private final String state0 = "延误";
    private final String state1 = "取消";
    private final String state2 = "起飞";
    private final String state3 = "计划";
    private final String state4 = "到达";
    private final String state5 = "备降";

    public FlightDynamicListAdapter(Context context, ArrayList<FlightDynamicModel> list) {
        this.context = context;
        this.mylist = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the inflater does not apply layout parameters
        // from the item XML's root.
        View v = View.inflate(parent.getContext(), R.layout.flight_state_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FlightDynamicModel model = mylist.get(position);
        // The first two characters of the flight number serve as the airline code, e.g. "AB1234"
        // gives "AB". flightNo needs at least two characters, or substring throws.
        String code = mylist.get(position).flightNo.substring(0, 2);
        String sName = FlightHelper.getAirLineName(code);
        int logo = FlightHelper.getAirLineLogoByCode(code);
        // Short airport names are stored back into the model on every bind, so the shared list
        // items change as a side effect of display.
        model.dAirportShortName = StringUtils.shortAirPortName(model.flightDepAirport);
        model.aAirportShortName = StringUtils.shortAirPortName(model.flightArrAirport);

        // When the helper has no name for the code, the company name carried by the model is shown
        // instead.
        if (sName.equals("")) {
            sName = model.flightCompany;
        }
        holder.airLine.setText(sName + " " + model.flightNo);
        // Characters 11 to 15 of each planned timestamp are shown, so a value laid out as
        // yyyy-MM-dd HH:mm:ss yields its HH:mm part. A shorter string makes substring throw.
        holder.takeOffTime.setText(model.flightDeptimePlanDate.substring(11, 16));
        holder.arriveTime.setText(model.flightArrtimePlanDate.substring(11, 16));
        holder.takeOffCity.setText(model.dAirportShortName);
        holder.arriveCity.setText(model.aAirportShortName);
        holder.airLineLogo.setImageResource(logo);
        // The tag lets onClick recover the model without knowing the row position.
        holder.contentLayout.setTag(model);
        holder.contentLayout.setOnClickListener(this);
        // The switch on a String throws if flightState is null. Values not listed are shown as
        // they are.
        switch (model.flightState) {
            case state0:
                holder.state.setText(R.string.flight_dynamic_delayed);
                break;
            case state1:
                holder.state.setText(R.string.flight_dynamic_abolish);
                break;
            case state2:
                holder.state.setText(R.string.flight_dynamic_off);
                break;
            case state3:
                holder.state.setText(R.string.flight_dynamic_plan);
                break;
            case state4:
                holder.state.setText(R.string.flight_dynamic_arr);
                break;
            case state5:
                holder.state.setText(R.string.flight_alternate);
                break;
            default:
                holder.state.setText(model.flightState);
                break;
        }
        // A status that only contains the cancellation text, not just an exact match, also gets
        // the cancelled label. This overrides whatever the switch set.
        if (model.flightState.contains("取消")) {

            holder.state.setText(R.string.flight_dynamic_abolish);
        }
        // The background is chosen by comparing the raw flightState with localized resource text,
        // not with the state constants. It uses circle_back when the state contains the cancelled
        // text, yellow on an exact match with the delayed text, and green otherwise.
        if (model.flightState.contains(context.getString(R.string.flight_dynamic_abolish))) {
            holder.state.setBackgroundResource(R.drawable.circle_back);
        } else if (model.flightState.equals(context.getString(R.string.flight_dynamic_delayed))) {
            holder.state.setBackgroundResource(R.drawable.circle_view_yellow);
        } else {
            holder.state.setBackgroundResource(R.drawable.circle_view_green);
        }

        // Only the first row shows the title hint. The else branch hides it again because holders
        // are recycled.
        if (position == 0) {
            holder.titleHint.setVisibility(View.VISIBLE);
        } else {
            holder.titleHint.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mylist.size();
    }

    @Override
    public void onClick(View v) {
        // Only taps on the content layout are handled, and its tag is the model set during
        // binding.
        switch (v.getId()) {
            case R.id.content_layout:
                if (onClickItemListener != null) {
                    FlightDynamicModel model = (FlightDynamicModel) v.getTag();
                    onClickItemListener.setOnClickItem(model);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up each child view once per inflated item so that binding reuses the references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        LinearLayout contentLayout;
        TextView airLine;
        TextView takeOffTime;
        TextView takeOffCity;
        TextView arriveTime;
        TextView arriveCity;
        ImageView airLineLogo;
        TextView state;
        TextView titleHint;


        public ViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.card_view);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            airLine = (TextView) view.findViewById(R.id.air_line);
            takeOffTime = (TextView) view.findViewById(R.id.take_off_time);
            takeOffCity = (TextView) view.findViewById(R.id.take_off_city);
            arriveTime = (TextView) view.findViewById(R.id.arrive_time);
            arriveCity = (TextView) view.findViewById(R.id.arrive_city);
            airLineLogo = (ImageView) view.findViewById(R.id.air_line_logo);
            state = (TextView) view.findViewById(R.id.state);
            titleHint = (TextView) view.findViewById(R.id.title_hint);
        }

    }

    /**
     * This stays null until setOnClickItemListener is called, and onClick checks for null before
     * using it.
     */
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener callBack) {
        onClickItemListener = callBack;
    }

    /**
     * Receives the FlightDynamicModel of the tapped card.
     */
    public interface OnClickItemListener {
        void setOnClickItem(FlightDynamicModel model);
    }
}
