/*
 * Renders train search results in a RecyclerView and opens a detail fragment for the tapped train.
 * filter narrows a caller-supplied list by departure station, arrival station and train type,
 * swaps it in as data, refreshes the list and posts "notTrain" or "haveTrain" on the Bus. Each
 * bound row shows times, stations with first- or last-stop icons, the duration and the cheapest
 * seat that still has tickets. Rows with no remaining tickets are greyed out and show the no-seat
 * label. Rows further down than any bound before fade and slide in.
 */
package com.quarovio.android.train.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.train.activity.TrainListActivity;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.DurationLineView;

import java.util.ArrayList;

public class TrainListAdapter extends RecyclerView.Adapter<TrainListAdapter.TrainItemViewHolder> implements View.OnClickListener {
    /**
     * setData stores the given list itself rather than a copy, and getData and getAllData return
     * that same list, so callers share it.
     */
    private ArrayList<TrainListModel> data = new ArrayList<TrainListModel>();
    private TrainListActivity context;
    /**
     * Highest position animated so far; it starts at 0, so the first row is never animated.
     */
    private int lastPosition;
    private CorpPolicyResponse policy;
    private int height;

    public TrainListAdapter(TrainListActivity context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored by onBindViewHolder, so it indexes data as it stood at
        // the last bind.
        int position = (Integer) v.getTag();
        TrainListModel model = data.get(position);
        context.addDetailFragment(model);
    }

    public void setData(ArrayList<TrainListModel> data) {
        this.data = data;
    }

    public ArrayList<TrainListModel> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    public void setPolicy(CorpPolicyResponse policy) {
        this.policy = policy;
    }


    /**
     * Filters run in order: departure, arrival, then type, each producing a new list. If none
     * applies, the caller's tempData object itself becomes data. selectType must be non-null,
     * while either station list may be null or empty to skip that step.
     */
    public void filter(ArrayList selectType, ArrayList depStation, ArrayList arrStation, ArrayList<TrainListModel> tempData) {
        //出发站筛选
        if (depStation != null && depStation.size() != 0) {
            tempData = screenDepStation(tempData, depStation);
        }

        //到站筛选
        if (arrStation != null && arrStation.size() != 0) {
            tempData = screenArrStation(tempData, arrStation);
        }

        //列车类型筛选
        if (selectType.size() != 0 && selectType.size() != 2) {
            if (selectType.contains("height")) {
                tempData = filterHighSpeedTrain(tempData);
            }
            if (selectType.contains("common")) {
                tempData = filterNormalTrain(tempData);
            }
        }

        setData(tempData);
        this.notifyDataSetChanged();
        if (tempData.size() == 0) {
            // One of the two events is posted on every call, even when no filter step applied.
            Bus.getDefault().post("notTrain");
        } else {
            Bus.getDefault().post("haveTrain");
        }
    }

    // 按出发站筛选
    private ArrayList<TrainListModel> screenDepStation(ArrayList<TrainListModel> trainList, ArrayList depStation) {
        ArrayList<TrainListModel> cList = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            // contains uses equals, so station names must match exactly.
            if (depStation.contains(model.fromStationName)) {
                cList.add(model);
            }
        }
        return cList;
    }

    // 按到达站筛选
    private ArrayList<TrainListModel> screenArrStation(ArrayList<TrainListModel> trainList, ArrayList arrStation) {
        ArrayList<TrainListModel> cList = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            if (arrStation.contains(model.toStationName)) {
                cList.add(model);
            }
        }
        return cList;
    }

    private ArrayList<TrainListModel> filterHighSpeedTrain(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> cList = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            String number = model.trainNumber;
            // A train counts as high-speed when its number starts with G, D or C, and
            // filterNormalTrain keeps exactly the complement; trainNumber must be non-null.
            if (number.startsWith("G") || number.startsWith("D") || number.startsWith("C")) {
                cList.add(model);
            }
        }
        return cList;
    }

    private ArrayList<TrainListModel> filterNormalTrain(ArrayList<TrainListModel> trainList) {
        ArrayList<TrainListModel> cList = new ArrayList<TrainListModel>();
        for (TrainListModel model : trainList) {
            String number = model.trainNumber;
            if (!number.startsWith("G") && !number.startsWith("D") && !number.startsWith("C")) {
                cList.add(model);
            }
        }
        return cList;
    }

    @Override
    public TrainItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.train_list_item, null);
        TrainItemViewHolder viewHolder = new TrainItemViewHolder(convertView);
        convertView.setTag(viewHolder);
        return viewHolder;
    }

    public void setHeight(int h) {
        height = h;
    }

    @Override
    public void onBindViewHolder(TrainItemViewHolder holder, int position) {
        TrainListModel model = data.get(position);
        // Footer visibility is set on every bind because holders are recycled; only the last row
        // shows the footer.
        if (position == getItemCount() - 1) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
        holder.durationLineView.setColor(R.color.gray_6);
        holder.number.setText(model.trainNumber);// number

        holder.departTime.setText(model.departTime);// 出发时间
        holder.arriveTime.setText(model.arriveTime);// 到达时间

        if (model.isFirstStation) {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_start, 0, 0, 0);
        } else {
            holder.departStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }
        holder.departStation.setText(model.fromStationName);// 出发站

        if (model.isLastStation) {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_end, 0, 0, 0);
        } else {
            holder.arriveStation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_train_passby, 0, 0, 0);
        }

        holder.arriveStation.setText(model.toStationName);// 到达站
        holder.duration.setText(DateUtils.zeroGoneConvertDuration(model.runTime));// 历时

        // price, seatName and number stay 0, null and 0 when the train has no seats, which leads
        // to the sold-out styling below.
        double price = 0;
        String seatName = null;
        int number = 0;
        if (model.seats.size() > 0) {
            SeatModel seat = model.seats.get(0);
            //去掉余票是0的仓位
            ArrayList<SeatModel> seatModels = new ArrayList<>();
            for (int j = 0; j < model.seats.size(); j++) {
                // seatYupiao is compared with the string "0". Every other value must parse as an
                // int in the loop below, and seatPrice must parse as a double, or a
                // NumberFormatException is thrown.
                if (!"0".equals(model.seats.get(j).seatYupiao)) {
                    seatModels.add(model.seats.get(j));
                }
            }

            //找出最低的票价
            for (int k = 0; k < seatModels.size(); k++) {
                double pricek = Double.parseDouble(seatModels.get(k).seatPrice);
                // Keeps the first seat with the strictly lowest price, while number sums tickets
                // across all kept seats. Example: seats (price 100, 5 left), (150, 0 left) and
                // (200, 3 left) drop the second, pick price 100 and give number 8.
                if (k == 0 || pricek < price) {
                    price = pricek;
                    seatName = seatModels.get(k).seatName;
                }
                number = number + Integer.parseInt(seatModels.get(k).seatYupiao);
            }

            if (!StringUtils.isEmpty(seatName)) {
                // When the name holds 上, 中 or 下, it is cut just before the found character. The
                // characters are checked in that order, so a later match overrides an earlier one:
                // "硬卧上" becomes "硬卧".
                if (seatName.contains("上") || seatName.contains("中") || seatName.contains("下")) {
                    int index = seatName.length();
                    if (seatName.contains("上")) {
                        index = seatName.indexOf("上");
                    }
                    if (seatName.contains("中")) {
                        index = seatName.indexOf("中");
                    }
                    if (seatName.contains("下")) {
                        index = seatName.indexOf("下");
                    }
                    seatName = seatName.substring(0, index);
                }
            }

            holder.seatType.setText(seatName);
            holder.price.setTextColor(0xFF666666);
            String money;
            // StringUtils decides whether the price has a fraction. If not, the float is
            // truncated, so 120.0 shows as the currency sign followed by 120.
            if (StringUtils.isDecimal((float) price)) {
                money = "\uffe5" + StringUtils.getFinalPrice((float) price);
            } else {
                money = "\uffe5" + (int) (float) price;
            }


            SpannableString ss = new SpannableString(money);
            // The currency sign is the first character, so yuanIdx is 0: the sign gets
            // text_rmb_style and the remaining digits get text_price_style_amount.
            int yuanIdx = money.indexOf("\uffe5");
            ss.setSpan(new TextAppearanceSpan(context, R.style.text_rmb_style), yuanIdx, yuanIdx + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context, R.style.text_price_style_amount), yuanIdx + 1, ss.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.price.setTextColor(0xFF666666);
            holder.price.getPaint().setFakeBoldText(false);
            holder.price.setText(ss);
        }

        // number is 0 both when the train has no seats and when every seat has seatYupiao "0".
        // Then the row is greyed out, seat type and price are hidden and the no-seat label is
        // shown. Both branches set all four views because holders are recycled.
        if (number == 0) {
            holder.contentView.setBackgroundColor(context.getResources().getColor(R.color.gray_d));
            holder.seatType.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.noSeat.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setBackgroundColor(context.getResources().getColor(R.color.content_bg));
            holder.seatType.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.noSeat.setVisibility(View.GONE);
        }

        // The position tag is rewritten on each bind so a recycled view reports its current row.
        holder.contentView.setTag(position);
        holder.contentView.setOnClickListener(this);

        setAnimation(holder.contentView, position);
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions greater than lastPosition animate, so scrolling back up binds rows
        // without replaying the effect.
        if (position > lastPosition) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 1f);
            // Slides the row up from one measured height below its place while it fades from
            // transparent to opaque, both over 240 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewToAnimate, "translationY",
                    viewToAnimate.getMeasuredHeight(), 0);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(alphaAnimator, animator);
            set.setDuration(240);
            set.start();

            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public ArrayList<TrainListModel> getAllData() {
        return data;
    }

    /**
     * Looks up the row's views once per inflated item, so binding only sets their contents.
     */
    public static class TrainItemViewHolder extends RecyclerView.ViewHolder {

        View footerView;
        TextView number;
        TextView price;
        TextView departTime;
        TextView departStation;
        TextView arriveTime;
        TextView arriveStation;
        TextView duration;
        TextView seatType;
        TextView noSeat;
        View contentView;
        DurationLineView durationLineView;

        public TrainItemViewHolder(View itemView) {
            super(itemView);

            footerView = itemView.findViewById(R.id.foot);
            number = (TextView) itemView.findViewById(R.id.number);// 车次number
            price = (TextView) itemView.findViewById(R.id.price);
            departTime = (TextView) itemView.findViewById(R.id.depart_time);// 出发时间
            departStation = (TextView) itemView.findViewById(R.id.depart_station);// 出发站
            arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);// 到达时间
            arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);// 到达站
            duration = (TextView) itemView.findViewById(R.id.duration);// 历时
            contentView = itemView.findViewById(R.id.content_layout);
            durationLineView = (DurationLineView) itemView.findViewById(R.id.duration_line);
            seatType = (TextView) itemView.findViewById(R.id.seat_type);
            noSeat = (TextView) itemView.findViewById(R.id.no_seat);
        }
    }
}
