/*
 * Shows a flight-change list in a RecyclerView where each FlightMModel is either a title row or a
 * class row. A title row fills the airline, flight number, airports with terminal, times and
 * class. A class row shows only the class name. setData swaps in the list, and onBindViewHolder
 * picks which half of the single flight_change_info view is visible. Taps on the class row or its
 * rule text are passed, with the bound position, to the listener set through
 * setOnItemClickListener.
 */
package com.quarovio.android.user.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightMModel;
import com.quarovio.android.user.fragment.ChangeFlightFragment;

import java.util.ArrayList;

public class FlightInfoAdapter extends RecyclerView.Adapter<FlightInfoAdapter.ViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData replaces this
     * reference rather than copying the list.
     */
    private ArrayList<FlightMModel> myList = new ArrayList<>();

    /**
     * Used only as the source of the Activity whose LayoutInflater builds each row, so the
     * fragment must be attached to an Activity when rows are created.
     */
    private ChangeFlightFragment fragment;

    public FlightInfoAdapter(ChangeFlightFragment changeFlightFragment) {
        this.fragment = changeFlightFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.flight_change_info, null);

        // getItemViewType is not overridden, so RecyclerView passes 0 here and the holder looks up
        // every child view for every row.
        ViewHolder viewHolder = new ViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Title and class rows share one layout; the visibility of flightTitleLayout and
        // classLayout decides which half shows.
        if (myList.get(position).isTitle) {
            holder.flightTitleLayout.setVisibility(View.VISIBLE);
            holder.classLayout.setVisibility(View.GONE);
            holder.airlineName.setText(myList.get(position).Airline.ShortName);
            holder.airlineNumber.setText(myList.get(position).Flight);
            // Airport name and terminal building are joined without a separator, and the same is
            // done for the arrival side.
            holder.depAirport.setText(myList.get(position).DAirport.AirPortNewName + myList.get(position).DPortBuilding);
            holder.depTime.setText(myList.get(position).TakeOffTime);
            holder.arrAirport.setText(myList.get(position).AAirport.AirPortNewName + myList.get(position).APortBuilding);
            holder.arrTime.setText(myList.get(position).ArriveTime);
            holder.className.setText(myList.get(position).Class);
            holder.classLine.setVisibility(View.GONE);

        } else {
            // The divider under a class row shows only when the next row is another class row, and
            // is hidden before the next title and on the last row. For rows [title, A, B, title,
            // C], A shows the line while B and C do not.
            if (position < myList.size() - 1) {
                if (myList.get(position + 1).isTitle) {
                    holder.classLine.setVisibility(View.GONE);
                } else {
                    holder.classLine.setVisibility(View.VISIBLE);
                }
            } else {
                holder.classLine.setVisibility(View.GONE);
            }

            holder.classLayout.setVisibility(View.VISIBLE);
            holder.flightTitleLayout.setVisibility(View.GONE);
            holder.className.setText(myList.get(position).Class);
        }

        // Both listeners report the same position, so a tap on the rule text and one on the class
        // row differ only in the View passed to onItemClick.
        holder.classRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Views of one flight_change_info row, looked up only when viewType is 0.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout flightTitleLayout;
        TextView airlineName;
        TextView airlineNumber;
        TextView depTime;
        TextView depAirport;
        TextView arrTime;
        TextView arrAirport;
        RelativeLayout classLayout;
        TextView className;
        TextView classRule;
        View classLine;

        public ViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 0) {
                flightTitleLayout = (LinearLayout) view.findViewById(R.id.content_layout);
                airlineName = (TextView) view.findViewById(R.id.airline_name);
                airlineNumber = (TextView) view.findViewById(R.id.airline_number);
                depTime = (TextView) view.findViewById(R.id.take_off_time);
                depAirport = (TextView) view.findViewById(R.id.take_off_airport);
                arrTime = (TextView) view.findViewById(R.id.arrive_time);
                arrAirport = (TextView) view.findViewById(R.id.arrive_airport);
                classLayout = (RelativeLayout) view.findViewById(R.id.class_layout);
                className = (TextView) view.findViewById(R.id.class_name);
                classRule = (TextView) view.findViewById(R.id.class_rule);
                classLine = view.findViewById(R.id.top_line);
                view.setTag(this);
            }
        }
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for RecyclerView to redraw with
     * the new list.
     */
    public void setData(ArrayList<FlightMModel> list) {
        myList = list;
    }

    /**
     * Null until setOnItemClickListener is called; both click handlers check it, so taps do
     * nothing without a listener.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    /**
     * Receives the tapped view and the position of its row in the list given to setData.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
