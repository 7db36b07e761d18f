/*
 * Binds a mixed list of schedule entries to a RecyclerView, picking one of several card layouts
 * from each entry's orderType. The entries are flight cards with approve and reject buttons,
 * flight, hotel and train orders waiting for payment, taxi orders, and an empty-state row.
 * getItemViewType, onCreateViewHolder, the ViewHolder constructor and onBindViewHolder all switch
 * on the same orderType codes, so a new code has to be handled in each of them. Each bind method
 * stores the row's data in view tags and registers the adapter itself as the click listener.
 * onClick reads those tags back and then starts an activity or dialog directly, or passes the row
 * to one of two listener interfaces set from outside. A successful payment reported by PayManager
 * removes the entry through the owning ScheduleFragment.
 */
package com.quarovio.android.user.adapter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalItemModel;
import com.quarovio.android.business.account.ApprovalOrderItemModel;
import com.quarovio.android.business.flight.FlightInfoModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.hotel.HotelApprovalOnline;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.business.train.TrainOrderPassengerModel;
import com.quarovio.android.fragment.ScheduleFragment;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.TaxiHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.taxi.activity.TaxiRouteActivity;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.user.model.TrainOrderItemViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the single View.OnClickListener for every clickable view in every row. The view
 * id seen in onClick decides the action, and the tag set at bind time supplies the data for it.
 */
public class ScheduleAdapter extends
        RecyclerView.Adapter<ScheduleAdapter.ViewHolder> implements
        View.OnClickListener {
    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder. addAll stores the
     * caller's reference instead of copying, so clear() and getData() act on that same object.
     */
    public List<ScheduleItemViewModel> orderLists = new ArrayList<>();
    /**
     * This is the orderType value of the empty-state row. onCreateViewHolder, the ViewHolder
     * constructor and onBindViewHolder each match it as the literal 9, so changing it here alone
     * would not move those cases.
     */
    public final static int NOT_DATA = 9;
    WindowManager windowManager;
    IndexActivity indexActivity;
    /**
     * Shared by the approve and reject handlers. Each delayed runnable writes it just before
     * passing it to onEditFinishedListener, so the listener sees the value set by that same
     * runnable.
     */
    boolean isReject = false;
    /**
     * Asset path handed to Typeface.createFromAsset on every train and flight wait-pay bind, for
     * the time and price text. The font file has to exist under the app's assets or
     * createFromAsset throws.
     */
    private String fontPath = "Roboto-Bold.ttf";
    /**
     * Both listeners stay null until their setters are called. onClick checks for null before each
     * call, so clicks that depend on a listener are silently dropped until one is set.
     */
    OnEditFinishedListener onEditFinishedListener;
    OnClickFinishedListener onClickFinishedListener;

    private ScheduleFragment scheduleFragment;

    /**
     * The fragment must already be attached, because getActivity() is dereferenced at once. The
     * cast also throws ClassCastException unless the hosting activity is an IndexActivity.
     */
    public ScheduleAdapter(
            ScheduleFragment scheduleFragment) {
        this.scheduleFragment = scheduleFragment;
        windowManager = scheduleFragment.getActivity().getWindowManager();
        indexActivity = (IndexActivity)scheduleFragment.getActivity();
        this.scheduleFragment = scheduleFragment;
    }

    @Override
    public void onClick(final View v) {
        // Each case casts v.getTag() to the type its bind method stored there. That is
        // ScheduleItemViewModel for most views, TaxiOrderModel for the taxi card, and a String
        // phone number for the two driver buttons, so a tag change in a bind method must be
        // matched here.
        switch (v.getId()) {
            case R.id.content_layout:
                // Codes passed to onClickFinishedListener are 1 for this flight wait-pay content
                // area, 2 for the train content area, 3 for the flight approval card, 4 for the
                // hotel card and 5 for the hotel guarantee view when status is 13.
                ScheduleItemViewModel orderModel = (ScheduleItemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(1,orderModel);
                }
                break;
            case R.id.pay_btn://支付机票
                final ScheduleItemViewModel viewModel = (ScheduleItemViewModel) v.getTag();
                FlightOrderModel model = viewModel.flightOrderModel;
                // The last argument of showPayView tells the order kind: 0 for this flight button,
                // 1 for the hotel guarantee view and 2 for the train pay button.
                showPayView(viewModel,model.payString,model.paySerialId,0);
                break;
            case R.id.approval_msg:
                ScheduleItemViewModel viewModel1 = (ScheduleItemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(3,viewModel1);
                }
                break;
            case R.id.reject://驳回
                // The tag is read inside the runnable, 300 ms after the click, not at click time.
                // If the row is rebound in between, the model sent to the listener is the newer
                // one.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = true;
                        ScheduleItemViewModel rejectmodel = (ScheduleItemViewModel) v.getTag();
                        if (onEditFinishedListener != null) {
                            onEditFinishedListener.setOnEditFinished(rejectmodel, isReject);
                        }
                    }
                }, 300);
                break;
            case R.id.approval://通过
                // Same delayed path as reject, except isReject is set to false before the
                // callback.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReject = false;
                        ScheduleItemViewModel itemModel = (ScheduleItemViewModel) v.getTag();
                        if (onEditFinishedListener != null) {
                            onEditFinishedListener.setOnEditFinished(itemModel, isReject);
                        }
                    }
                }, 300);
                break;
            case R.id.guarantee://担保申请审批
                ScheduleItemViewModel hotelModel = (ScheduleItemViewModel) v.getTag();
                HotelOrderModel hotelOrderItemModel = hotelModel.hotelItemModel;
                // The hotel sub-model is read from hotelItemModel, so the tagged row needs that
                // field set. Status 13 goes to the listener with code 5; every other status opens
                // payment with type 1.
                if(hotelOrderItemModel.status == 13){//跳转到预订页
                    if (onClickFinishedListener != null) {
                        onClickFinishedListener.setOnClickFinishedListener(5,hotelModel);
                    }
                }else{//待支付
                    showPayView(hotelModel,hotelOrderItemModel.payString, hotelOrderItemModel.paySerialId,1);
                }
                break;
            case R.id.hotel_approval_msg://跳转到预订页
                ScheduleItemViewModel hotelViewModel = (ScheduleItemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(4,hotelViewModel);
                }
                break;
            case R.id.taxi_card_view://出租车订单详情页面
                // Both coordinate pairs are sent as separate extras, together with the whole order
                // object. For putExtra to accept the object, TaxiOrderModel has to be Parcelable
                // or Serializable.
                TaxiOrderModel taxiOrderModel = (TaxiOrderModel) v.getTag();
                Intent route = new Intent(scheduleFragment.getActivity(), TaxiRouteActivity.class);
                route.putExtra("start_lat", taxiOrderModel.StartLat);
                route.putExtra("start_lang", taxiOrderModel.StartLng);
                route.putExtra("dest_lat", taxiOrderModel.DestLat);
                route.putExtra("dest_lang", taxiOrderModel.DestLng);
                route.putExtra("taxiOrderModel", taxiOrderModel);
                scheduleFragment.getActivity().startActivity(route);
                break;
            case R.id.driver_phone://出租车联系司机
                String driverPhone = (String) v.getTag();
                // The driver's number is not dialed at once; a confirmation dialog is shown first.
                showConfirmPhoneDialog(driverPhone);
                break;
            case R.id.driver_message://出租车给司机发短信
                String phone = (String) v.getTag();
                // The smsto URI opens a messaging app addressed to the tagged number. A null tag
                // would produce the text "smsto:null", because string concatenation prints null
                // that way.
                Intent in = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                scheduleFragment.getActivity().startActivity(in);
                break;
            case R.id.train_content_layout://火车订单详情页面
                ScheduleItemViewModel trainOrderModel = (ScheduleItemViewModel) v.getTag();
                if (onClickFinishedListener != null) {
                    onClickFinishedListener.setOnClickFinishedListener(2,trainOrderModel);
                }
                break;
            case R.id.train_pay_btn://支付火车
                // Train payment also waits 300 ms and reads its tag inside the runnable, like the
                // approve and reject buttons. The train sub-model supplies payString and
                // paySerialId, and 2 marks the train kind.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final ScheduleItemViewModel trainViewModel = (ScheduleItemViewModel) v.getTag();
                        TrainOrderItemViewModel trainOrderItemModel = trainViewModel.trainOrderItemModel;
                        showPayView(trainViewModel,trainOrderItemModel.payString,
                                trainOrderItemModel.paySerialId,2);
                    }
                }, 300);
                break;

            default:
                break;
        }
    }

    private void showPayView(final ScheduleItemViewModel model,String payString,
                             String paySerialId,int type){
        // A new PayManager bound to the fragment's activity is created for every click, and a
        // success listener is registered on it.
        PayManager payMananger = new PayManager(scheduleFragment.getActivity());
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                String title = "";
                // On success the model is removed through the fragment and a fixed success title
                // is shown. On failure the errorMsg from PayManager becomes the dialog text. Both
                // cases use the same untitled dialog from ViewHelper.
                if (isSuccess) {
                    title = "支付成功";
                    // The adapter never removes rows from orderLists itself after payment;
                    // removeModel on the fragment is the only list update on this path.
                    scheduleFragment.removeModel(model);
                } else {
                    title = errorMsg;
                }
                ViewHelper.buildNoTitleTextDialog(scheduleFragment.getActivity(), title).show();

            }
        });
    }

    /**
     * Both buttons are tinted blue. Negative only dismisses. Positive dismisses and then starts
     * ACTION_DIAL, which opens the dialer with the number filled in rather than placing the call,
     * so no call permission is needed.
     */
    private void showConfirmPhoneDialog(final String driverPhone) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(scheduleFragment.getActivity());
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(scheduleFragment.getActivity().getString(R.string.taxi_driver_phone));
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
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverPhone));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in a task of its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                scheduleFragment.getActivity().startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * This replaces the list reference instead of appending to the current list. It does not
     * notify the RecyclerView, so the caller must call a notify method afterwards for the rows to
     * change.
     */
    public void addAll(List<ScheduleItemViewModel> orderLists) {
        this.orderLists = orderLists;
    }

    public void clear() {
        // Empties the list in place, which also empties the list object that was passed to addAll
        // or returned by getData.
        this.orderLists.clear();
    }

    /**
     * Codes not listed here clear the text, so a recycled row does not keep its previous label.
     */
    private void setOrderStatus(TextView textView, int Code) {
        // Each listed code sets both color and text. The default branch only clears the text and
        // keeps whatever color the view had before; status 1 is one of the codes that reaches it.
        switch (Code) {
            case 2:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.blue));
                textView.setText(R.string.out_ticket_ing);
                break;
            case 3:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_9));
                textView.setText(R.string.already_out_ticket);
                break;
            case 4:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_6));
                textView.setText(R.string.reject);
                break;
            case 5:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray));
                textView.setText(R.string.already_cancel);
                break;
            case 9:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray));
                textView.setText(R.string.already_refund_ticket);
                break;
            case 10:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.gray_6));
                textView.setText(R.string.refund_part_ticket);
                break;
            case 15:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.dark_gray));
                textView.setText(R.string.wait_handle);
                break;
            case 14:
                textView.setTextColor(scheduleFragment.getActivity().getResources()
                        .getColor(R.color.dark_gray));
                textView.setText(R.string.refund_ing);
                break;
            default:
                textView.setText("");
                break;
        }
    }

    public List<ScheduleItemViewModel> getData() {
        // Returns the live list, not a copy. Changes made through it appear only after the
        // RecyclerView is notified.
        return orderLists;
    }

    @Override
    public int getItemViewType(int position) {
        // orderType is also the RecyclerView view type, so only rows with the same orderType share
        // recycled holders. That is why each bind method resets the visibility, text and enabled
        // state of every view it uses.
        return orderLists.get(position).orderType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = null;
        // Types 1 and 5 share the hotel layout. Any code other than 0, 1, 3, 4, 5, 6 or 9 leaves
        // contentView null, and RecyclerView.ViewHolder throws IllegalArgumentException for a null
        // itemView.
        switch (viewType) {
            case 0:     //flight approve
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.flight_schedule_approve_item, parent, false);
                break;
            case 1://hotel approve
            case 5://hotel approve wait pay
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.hotel_schedule_approval_item, parent, false);
                break;
            case 3:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.taxi_schedule_item, parent, false);
                break;
            case 4:// flight wait pay
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.flight_schedule_layout, parent, false);
                break;
            case 6://train wait pay
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.train_schedule_layout, parent, false);
                break;
            case 9:
                contentView = LayoutInflater.from(scheduleFragment.getActivity()).inflate(
                        R.layout.loading_error_layout, parent, false);
                break;
        }
        // The type is passed on so the holder only looks up the views of the layout just inflated.
        ViewHolder viewHolder = new ViewHolder(contentView, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // - get data from your itemsList at this position
        // - replace the contents of the view with that itemsList
        ScheduleItemViewModel orderModel = orderLists.get(position);
        // This switches on the row's orderType again, which is the same value getItemViewType
        // returned when the holder was created. Codes without a case here, such as 2, leave the
        // holder unbound.
        int type = orderModel.orderType;
        switch (type) {
            case 0:
                bindViewFlightApprove(viewHolder, orderModel);
                break;
            case 1:
                bindViewHotelApprove(viewHolder, orderModel);
                break;
            case 3:
                // Only the taxi sub-model is passed here. That is why the taxi card's tag is a
                // TaxiOrderModel and not the row model.
                bindViewTaxi(viewHolder, orderModel.taxiOrderModel);
                break;
            case 4://机票待支付
                bindViewFlightWaitPay(viewHolder, orderModel,position);
                break;
            case 5://酒店待支付/担保
                bindViewHotelWaitPayAndGuarantee(viewHolder, orderModel);
                break;
            case 6://火车待支付
                bindViewTrainWaitPay(viewHolder, orderModel);
                break;
            case 9:
                // The minimum height is the screen height in pixels minus 200 px, so the
                // empty-state row fills most of the list. For example, a 1920 px screen gives
                // 1720.
                int height = scheduleFragment.getActivity().getResources().getDisplayMetrics().heightPixels - 200;
                viewHolder.mErrorLayout.setMinimumHeight(height);
                // The spinner and the retry link are hidden, leaving only the empty icon above the
                // message. The size 13 is in sp, the default unit of setTextSize(float).
                viewHolder.mLoadingView.setVisibility(View.GONE);
                viewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                viewHolder.mRetryText.setVisibility(View.GONE);
                viewHolder.mErrorText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
                viewHolder.mErrorText.setTextColor(scheduleFragment.getActivity().getResources().getColor(R.color.gray_6));
                viewHolder.mErrorText.setTextSize(13);
                viewHolder.mErrorText.setText(scheduleFragment.getActivity().getString(R.string.user_refresh_data));
                break;
        }
    }

    /**
     * Fills in the route, driver and fee text. It tags both driver buttons with the phone number
     * and the card with the whole TaxiOrderModel, matching the casts in onClick.
     */
    public void bindViewTaxi(ViewHolder viewHolder, TaxiOrderModel orderModel) {
        // Exactly one product shows that product's Name. Zero or several products show the generic
        // car-type label instead.
        if (orderModel.zcProducts.size() == 1) {
            viewHolder.taxiCarType.setText(orderModel.zcProducts.get(0).Name);
        } else {
            viewHolder.taxiCarType.setText(scheduleFragment.getActivity().getString(R.string.taxi_car_type));
        }
        try {
            // The addresses are stored URL-encoded and are decoded as UTF-8, which also turns '+'
            // into a space. If decoding StartAddr throws, DestAddr is never set and keeps its
            // recycled text.
            viewHolder.startLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
            viewHolder.destLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        viewHolder.driverName.setText(orderModel.DriverName);
        // Car model and plate are joined with a hyphen. A null part prints as "null".
        viewHolder.driverCarPlate.setText(orderModel.CarModel + "-" + orderModel.CarPlateId);
        SpannableString ss = null;
        // The fee shown is EstimateFee divided by 3.0. If StringUtils.isDecimal reports a
        // fractional part, getFinalPrice formats it. Otherwise the int cast drops the ".0": for
        // example 30 becomes 10.0 and is shown as 10.
        if (StringUtils.isDecimal(orderModel.EstimateFee / 3.0F)) {
            ss = new SpannableString(scheduleFragment.getActivity().getString(R.string.taxi_estimate) + '￥'
                    + StringUtils.getFinalPrice(orderModel.EstimateFee / 3.0F));
        } else {
            ss = new SpannableString(scheduleFragment.getActivity().getString(R.string.taxi_estimate)
                    + '￥' + (int) (orderModel.EstimateFee / 3.0F));
        }
        // Characters 0 to 2 of the text (the label start) are drawn at 12dp, which the true flag
        // marks as dip. Everything from index 2 to the end takes the text_rmb_style appearance.
        ss.setSpan(new AbsoluteSizeSpan(12, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(scheduleFragment.getActivity(), R.style.text_rmb_style), 2, ss.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.taxiPrice.setText(ss);
        // The status text comes from TaxiHelper, which maps the OrderStatus code using the
        // activity.
        viewHolder.orderStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, scheduleFragment.getActivity()));
        viewHolder.driverMessage.setOnClickListener(this);
        viewHolder.driverMessage.setTag(orderModel.DriverPhone);
        viewHolder.driverPhone.setOnClickListener(this);
        viewHolder.driverPhone.setTag(orderModel.DriverPhone);
        viewHolder.contentView.setTag(orderModel);
        viewHolder.contentView.setOnClickListener(this);
    }

    /**
     * Shows a pay-by countdown, price, seat, passengers and times for a train order. The pay
     * button is visible only for status 1 and enabled only while the countdown is above zero.
     */
    public void bindViewTrainWaitPay(ViewHolder holder, ScheduleItemViewModel viewModel) {
        Typeface tf = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), fontPath);
        TrainOrderItemViewModel model = viewModel.trainOrderItemModel;

        // createTime must hold an epoch millisecond value between its first '(' and first ')'.
        // Without a ')', substring throws StringIndexOutOfBoundsException; non-digits between the
        // brackets make parseLong throw NumberFormatException.
        String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1,
                model.createTime.indexOf(")"));
        long lTime = Long.parseLong(dateString);
        // This is the number of whole minutes left in a one-hour window starting at creation,
        // truncated toward zero. Created 15 minutes ago gives (3,600,000 − 900,000) / 60,000 = 45.
        // Created 59.5 minutes ago gives 30,000 / 60,000 = 0, which already counts as overtime.
        long coutdown = (3600*1000 - (System.currentTimeMillis() - lTime))/(60*1000);
        String text ;
        if(coutdown <= 0 ){
            text = scheduleFragment.getActivity().getString(R.string.user_overtime);
            // The enabled state is set in both branches because the holder may come from a row in
            // the opposite state.
            holder.payBtn.setEnabled(false);
        }else{
            text = coutdown + scheduleFragment.getActivity().getString(R.string.user_fail);
            holder.payBtn.setEnabled(true);
        }
        holder.date.setText(text);


        holder.numner.setText(model.trainNumber);
        // amount is text here. Float.valueOf throws NumberFormatException for non-numeric text and
        // NullPointerException for null. A whole amount loses its fraction through the int cast,
        // so "120.0" is shown as 120.
        if (StringUtils.isDecimal(Float.valueOf(model.amount))) {
            holder.price.setText(
                    StringUtils.getPriceString(scheduleFragment.getActivity(), StringUtils.getFinalPrice(Float.valueOf(model.amount).floatValue())));
        }else{
            float aa = Float.valueOf(model.amount);
            holder.price.setText(
                    StringUtils.getPriceString(scheduleFragment.getActivity(), (int)aa));
        }
        holder.price.setTypeface(tf);
        // When seatName equals either of the two string resources, only the text before the first
        // split character is shown. Otherwise the full name is shown. The ticket count is the
        // passenger count followed by a unit suffix in both branches.
        if(model.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_ringworm_down))
                |model.seatName.equals(scheduleFragment.getActivity().getString(R.string.user_sleeper_down))){
            String[] spStr = model.seatName.split("下");
            holder.seatName.setText(spStr[0]);
            holder.ticketCount.setText(model.passengers.size()+scheduleFragment.getActivity().getString(R.string.zhang));
        }else{
            holder.seatName.setText(model.seatName);
            holder.ticketCount.setText(model.passengers.size()+scheduleFragment.getActivity().getString(R.string.zhang));
        }
        // Each name is added with a leading space, so two passengers give " A B". An empty list
        // leaves the text empty.
        String passengersName ="";
        for (TrainOrderPassengerModel trainModel : model.passengers) {
            passengersName += " " + trainModel.passengerName;
        }
        holder.trainPassenger.setText(passengersName);
        holder.departTime.setText(model.departTime);
        holder.departTime.setTypeface(tf);
        holder.departSatation.setText(model.fromStation);
        holder.arriveTime.setText(model.arriveTime);
        holder.arriveTime.setTypeface(tf);
        // The first five characters are dropped, so a value shaped yyyy-MM-dd is shown as MM-dd. A
        // shorter string makes substring throw.
        holder.departDate.setText(model.departDate.substring(5, model.departDate.length()));
        holder.arriveStation.setText(model.toStation);
        // Visibility depends only on status; the countdown above decides only whether the button
        // is enabled.
        if (model.status == 1) {
            holder.payBtn.setVisibility(View.VISIBLE);
        } else {
            holder.payBtn.setVisibility(View.GONE);
        }
        holder.payBtn.setTag(viewModel);
        holder.payBtn.setOnClickListener(this);
        // For status 1, setOrderStatus reaches its default branch, which clears the status text.
        setOrderStatus(holder.status, model.status);

        holder.contentView.setTag(viewModel);
        holder.contentView.setOnClickListener(this);
        // Turning off corner-overlap prevention stops CardView from adding inner padding for its
        // rounded corners on pre-Lollipop devices.
        holder.trainCardView.setPreventCornerOverlap(false);

    }

    public void bindViewFlightWaitPay(ViewHolder viewHolder, ScheduleItemViewModel viewModel,int position) {
        Typeface tf = Typeface.createFromAsset(scheduleFragment.getActivity().getAssets(), fontPath);
        // Only the first leg, flights.get(0), is read. An order with no flights throws
        // IndexOutOfBoundsException here.
        FlightOrderModel orderModel = viewModel.flightOrderModel;
        OrderFlightModel flight = orderModel.flights.get(0);
        int passengerCount =orderModel.passengers.size();

        viewHolder.airLine.setText(orderModel.airLineName + flight.flight);
        viewHolder.takeoffTime.setText(orderModel.takeOffTime);
        viewHolder.takeoffTime.setTypeface(tf);
        viewHolder.depDate.setText(orderModel.takeOffDate.substring(5, orderModel.takeOffDate.length()));
        viewHolder.arriveTime.setText(orderModel.arriveTime);
        viewHolder.arriveTime.setTypeface(tf);

        String departPort=flight.dCityName + orderModel.dAirPortName ;
        viewHolder.departAirPort.setText(departPort);
        String arrivePort =flight.aCityName +orderModel.aAirPortName;
        viewHolder.arriveAirPort.setText(arrivePort);
        // The button is reset to enabled first, so a holder recycled from an expired row does not
        // stay disabled. Only the overtime branch below disables it.
        viewHolder.payBtn.setEnabled(true);
        // Orders whose orderSource equals VIBE show orderDateStr instead of a countdown.
        // orderSource must not be null, because equals is called on it.
        if(!orderModel.orderSource.equals("VIBE")){
            String dateString = orderModel.createTime.substring(orderModel.createTime.indexOf("(") + 1,
                    orderModel.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);

            // Same arithmetic as the train countdown, but with a 30-minute window. Created 10
            // minutes ago gives (1,800,000 − 600,000) / 60,000 = 20 minutes left.
            long countDown = (1800*1000 - (System.currentTimeMillis() - time))/(60*1000);
            String text;
            if(countDown<=0){
                text = scheduleFragment.getActivity().getString(R.string.user_overtime);
                viewHolder.payBtn.setEnabled(false);
            }else{
                text = countDown + scheduleFragment.getActivity().getString(R.string.user_fail);
            }
            viewHolder.date.setText(text);
        }else {
            viewHolder.date.setText(orderModel.orderDateStr);
        }
        // The escaped literal between the two values is a single backslash, so the text reads
        // className\subClass.
        viewHolder.className.setText(orderModel.className+"\\"+flight.subClass);
        // passenger_count is a format string with one placeholder, which receives the passenger
        // list size.
        viewHolder.passengerCount.setText(String.format(scheduleFragment.getActivity().getString(R.string.passenger_count), passengerCount));
        // Whole amounts are shown without decimals through the int cast. Fractional amounts go
        // through getFinalPrice, and both pass through getPriceString with the application
        // context.
        if (StringUtils.isDecimal(orderModel.amount)) {
            viewHolder.price.setText(StringUtils.getPriceString(
                    scheduleFragment.getActivity().getApplicationContext(), StringUtils.getFinalPrice(orderModel.amount)));
        }else{
            viewHolder.price.setText(StringUtils.getPriceString(
                    scheduleFragment.getActivity().getApplicationContext(), (int)orderModel.amount));
        }
        viewHolder.price.setTypeface(tf);
        setOrderStatus(viewHolder.status,orderModel.status);
        // The pay button replaces the status text when status is 1 or when statusStr equals the
        // fixed text. In every other case the status set just above stays visible and the button
        // is hidden.
        if(orderModel.status==1 || "待审批".equals(orderModel.statusStr)){//待支付
            viewHolder.status.setVisibility(View.GONE);
            viewHolder.payBtn.setVisibility(View.VISIBLE);
        }else{
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.payBtn.setVisibility(View.GONE);
        }
        // The content area and the pay button carry the same ScheduleItemViewModel. onClick maps
        // the content area to listener code 1 and the pay button to showPayView with type 0.
        viewHolder.contentLayout.setTag(viewModel);
        viewHolder.contentLayout.setOnClickListener(this);

        //支付按钮
        viewHolder.payBtn.setTag(viewModel);
        viewHolder.payBtn.setOnClickListener(this);
        viewHolder.flightCardView.setPreventCornerOverlap(false);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewHotelWaitPayAndGuarantee(ViewHolder viewHolder, ScheduleItemViewModel viewModel) {
        HotelOrderModel model = viewModel.hotelItemModel;
        // The order time is written only when orderDate is not null, so a null keeps the recycled
        // text. The date4j month/day format is followed by six characters starting at the first
        // space. A value with no space makes substring(-1) throw.
        if (model.orderDate != null) {
            DateTime checkDate = new DateTime(model.orderDate);
            String str = model.orderDate;
            String newStr = str.substring(str.indexOf(" "), str.length());
            viewHolder.date.setText(checkDate.format("MM月DD日") + newStr.substring(0, 6));
        }

        DateTime checkInDate = new DateTime(model.comeDate);
        DateTime checkOutDate = new DateTime(model.leaveDate);
        // numDaysFrom counts the days from check-in to check-out, so consecutive days give 1. That
        // count is shown after the room type with the nights suffix.
        int days = checkInDate.numDaysFrom(checkOutDate);
        viewHolder.hotelName.setText(model.hotelName);

        viewHolder.classType.setText(model.roomTypeName + "  " + days + scheduleFragment.getActivity().getString(R.string.check_night));
        // Same price rule as the other cards: fractional amounts go through getFinalPrice, whole
        // ones are cast to int, and both follow the currency string.
        if (StringUtils.isDecimal(model.amount)) {
            viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + StringUtils.getFinalPrice(model.amount));
        }else{
            viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + (int)model.amount);
        }

        // reasonCode is only written when non-empty. Otherwise the view is cleared.
        if (model.reasonCode != null && !"".equals(model.reasonCode))
            viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":"
                    + (model.reasonCode != null ? model.reasonCode : "无"));
        else
            viewHolder.reasonCode.setText("");
        
        // The button label depends only on whether status is 13. The button is visible only for
        // status 6 or 13 and hidden for every other status.
        if(model.status == 13){
            viewHolder.payBtnView.setText("继续担保");
        }else{
            viewHolder.payBtnView.setText("支付");
        }
        if(model.status == 6 || model.status == 13){
            viewHolder.payBtnView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.payBtnView.setVisibility(View.GONE);
        }

        // The guarantee view is shown and tagged for every row of this type. onClick then checks
        // status 13 again to choose between listener code 5 and payment type 1.
        viewHolder.guarantee.setVisibility(View.VISIBLE);
        viewHolder.guarantee.setTag(viewModel);
        viewHolder.guarantee.setOnClickListener(this);
        viewHolder.hotelApprovalCardView.setTag(viewModel);
        viewHolder.hotelApprovalCardView.setOnClickListener(this);
        // Both buttons are hidden because this layout is shared with type 1 rows, where they are
        // shown.
        viewHolder.approval.setVisibility(View.GONE);
        viewHolder.reject.setVisibility(View.GONE);
        viewHolder.hotelApprovalCardView.setPreventCornerOverlap(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewHotelApprove(ViewHolder viewHolder, ScheduleItemViewModel viewModel) {
        HotelApprovalOnline model = viewModel.approvalHotelItemModel;
        DateTime checkInDate = new DateTime(model.comeDate);
        DateTime checkOutDate = new DateTime(model.leaveDate);
        // comeDate and leaveDate must hold an epoch millisecond value between '(' and ')', the
        // same shape as the train createTime. Each is formatted with DateUtils.getDateFromLong8
        // and the two are joined with '-'.
        String comeDateString = model.comeDate.substring(model.comeDate.indexOf("(") + 1,
                model.comeDate.indexOf(")"));
        long comeTime = Long.parseLong(comeDateString);
        String comeDate = DateUtils.getDateFromLong8(comeTime);

        String LeaveDateString = model.leaveDate.substring(model.leaveDate.indexOf("(") + 1,
                model.leaveDate.indexOf(")"));
        long leaveTime = Long.parseLong(LeaveDateString);
        // Keeps the formatted creation date up to and including the first 日. If that character is
        // absent, indexOf gives -1 and substring(0, 0) produces an empty string.
        int index = DateUtils.shortDate2(DateUtils.dateFromString(model.creatTime)).indexOf("日");
        String creatTime = DateUtils.shortDate2(DateUtils.dateFromString(model.creatTime)).substring(0,index+1);
        viewHolder.date.setText(creatTime);
        viewHolder.hotelName.setText(model.hotelName);
        viewHolder.classType.setText(comeDate + "-" + DateUtils.getDateFromLong8(leaveTime));
        if (StringUtils.isDecimal(model.amount)) {
            viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + StringUtils.getFinalPrice(model.amount));
        }else{
            viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) + (int)model.amount);
        }
        // In this row type, reasonCode holds the room type and quantity with the nights suffix,
        // not a policy reason.
        viewHolder.reasonCode.setText(model.roomTypeName + "  " + model.quantity + scheduleFragment.getActivity().getString(R.string.check_night));
        // The guarantee view is shown and wired only for status 13; for any other status it is
        // hidden.
        if(model.status == 13){
            viewHolder.guarantee.setVisibility(View.VISIBLE);
            viewHolder.guarantee.setTag(viewModel);
            viewHolder.guarantee.setOnClickListener(this);
        }else {
            viewHolder.guarantee.setVisibility(View.GONE);
        }
        viewHolder.applenName.setVisibility(View.VISIBLE);
        // The approver name is shown after a fixed prefix, and only this row type makes applenName
        // visible.
        viewHolder.applenName.setText("审批人:"+model.approvalUserName);
        viewHolder.hotelApprovalCardView.setTag(viewModel);
        viewHolder.hotelApprovalCardView.setOnClickListener(this);
        viewHolder.approval.setTag(viewModel);
        viewHolder.approval.setOnClickListener(this);
        viewHolder.reject.setTag(viewModel);
        viewHolder.reject.setOnClickListener(this);
        viewHolder.hotelApprovalCardView.setPreventCornerOverlap(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViewFlightApprove(ViewHolder viewHolder, ScheduleItemViewModel viewModel) {
        ApprovalItemModel model = viewModel.approvalItemModel;
        ApprovalOrderItemModel itemModelq;
        FlightInfoModel infoModels;
        FlightInfoModel infoModel;
        String reasonCodeDay = "";
        String reasonCodePrice = "";
        String reasonCodeDiscount = "";
        String noReson = "";
        if (model.approvalOrderList.size() == 1) {
            ApprovalOrderItemModel itemModel = model.approvalOrderList.get(0);
            infoModel = itemModel.flightList.get(0);
            viewHolder.classTypeBack.setVisibility(View.GONE);
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity())) {
                // depatureDate is cut at characters 0–1 and 3–4, so it needs at least five
                // characters with one separator between them. "MM-DD" gives "MM-DD" in English,
                // and month and day labels are used otherwise.
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + "-" + infoModel.depatureDate.substring(3, 5));
            } else {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + scheduleFragment.getActivity().getString(R.string.month) + infoModel.depatureDate.substring(3, 5) + scheduleFragment.getActivity().getString(R.string.day));
            }
            viewHolder.takeoffTime.setText(infoModel.depatureTime);
            // setBackground is an API 16 call, which the TargetApi JELLY_BEAN annotation on this
            // method covers.
            viewHolder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.one_way));
            if (StringUtils.isDecimal(Float.valueOf(infoModel.amount))) {
                viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) +
                        StringUtils.getFinalPrice(Float.valueOf(infoModel.amount).floatValue()));

            }else{
                float aa = Float.valueOf(infoModel.amount);
                viewHolder.price.setText(scheduleFragment.getActivity().getString(R.string.rmb) +
                        (int)aa);
            }
            viewHolder.takeOffCity.setText(infoModel.depatureAirportShortName);
            viewHolder.arriveTime.setText(infoModel.arriveTime);
            viewHolder.arriveAirport.setText(infoModel.arriveAirportShortName);

            // discount is parsed from text, so a non-numeric value throws NumberFormatException
            // before the class text is built.
            float discount = Float.valueOf(infoModel.discount);
            // In English the passenger count is left out. In other languages the customerList size
            // and a people suffix follow the discount.
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity().getApplicationContext())) {
                viewHolder.classType.setText(infoModel.spaceType + " " +
                        StringUtils.getDiscountByLanguage(discount, scheduleFragment.getActivity()));
            } else {
                viewHolder.classType.setText(infoModel.spaceType + " " +
                        StringUtils.getDiscountByLanguage(discount, scheduleFragment.getActivity()) + " " + model.approvalOrderList.get(0).customerList.size() + scheduleFragment.getActivity().getString(R.string.flight_people));
            }
            // All three policy fields being null means the trip fits the rules. The compliant text
            // is then colored green over its full length.
            if (infoModel.advanceReservationPolicy == null && infoModel.lowestPricePolicy == null &&
                    infoModel.discountPolicy == null) {//符合差标
                SpannableString ss = new SpannableString(
                        scheduleFragment.getActivity().getString(R.string.conform_policy_rule));
                ss.setSpan(new ForegroundColorSpan(
                                scheduleFragment.getActivity().getResources().getColor(R.color.green_ll)), 0, ss.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.reasonCode.setText(ss);
            } else {//不符合差标
                // Otherwise each non-null policy adds its label and each absent one adds nothing,
                // with a space always between the slots. For example, only lowestPricePolicy set
                // gives the violation label, ":", a space, the lowest-price label and a trailing
                // space.
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" +
                        (infoModel.advanceReservationPolicy == null ? "" :
                                scheduleFragment.getActivity().getString(R.string.user_ahead_day)) + " " +
                        (infoModel.lowestPricePolicy == null ? "" :
                                scheduleFragment.getActivity().getString(R.string.the_lowest_price)) + " " +
                        (infoModel.discountPolicy == null ? "" :
                                scheduleFragment.getActivity().getString(R.string.user_discount_limited)));
            }
        } else {
            infoModel = model.approvalOrderList.get(0).flightList.get(0);
            infoModels = model.approvalOrderList.get(1).flightList.get(0);
            viewHolder.middleLine.setBackground(scheduleFragment.getActivity().getResources().getDrawable(R.drawable.round_trip));
            viewHolder.classTypeBack.setVisibility(View.VISIBLE);
            if (CommonHelper.isEnlishLanuage(scheduleFragment.getActivity())) {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + "-" + infoModel.depatureDate.substring(3, 5));
            } else {
                viewHolder.dateView.setText(infoModel.depatureDate.substring(0, 2) + scheduleFragment.getActivity().getString(R.string.month) + infoModel.depatureDate.substring(3, 5) + scheduleFragment.getActivity().getString(R.string.day));
            }

            viewHolder.takeoffTime.setText(infoModel.depatureTime);
            viewHolder.takeOffCity.setText(infoModel.depatureAirportShortName);
            viewHolder.arriveTime.setText(infoModel.arriveTime);
            viewHolder.arriveAirport.setText(infoModel.arriveAirportShortName);
            viewHolder.classType.setText(scheduleFragment.getActivity().getString(R.string.depart_tip) + ":" +
                    infoModel.depatureDate + " " + infoModel.spaceType + " " + infoModel.discount + scheduleFragment.getActivity().getString(R.string.discount));
            viewHolder.classTypeBack.setText(scheduleFragment.getActivity().getString(R.string.back_trip) + ":" + infoModels.depatureDate + " " +
                    infoModels.spaceType + " " + infoModels.discount + scheduleFragment.getActivity().getString(R.string.discount));

            // The nested checks pick at most one reason for both legs together, in the order
            // advance days, then lowest price, then discount. If either leg has an
            // advance-reservation policy, only that reason is set, even when the other policies
            // also apply.
            if (infoModel.advanceReservationPolicy == null && infoModels.advanceReservationPolicy == null) {//去返是否提前天数都没有
                if (infoModel.lowestPricePolicy == null && infoModels.lowestPricePolicy == null) {//去返都没有最低价
                    if (infoModel.discountPolicy == null && infoModels.discountPolicy == null) {//去返都没有折扣
                        noReson = scheduleFragment.getActivity().getString(R.string.conform_policy_rule);
                    } else {
                        reasonCodeDiscount = scheduleFragment.getActivity().getString(R.string.user_discount_limited);
                    }
                } else {
                    reasonCodePrice = scheduleFragment.getActivity().getString(R.string.the_lowest_price);
                }
            } else {
                reasonCodeDay = scheduleFragment.getActivity().getString(R.string.user_ahead_day);
            }
            // With no reason set, the compliant text is shown without the green span used in the
            // one-way branch. Otherwise the branch that matches the set reason puts the violation
            // label in front of it.
            if (reasonCodeDay.equals("") && reasonCodePrice.equals("") && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(noReson);
            } else if (!reasonCodeDay.equals("") && reasonCodePrice.equals("") && reasonCodeDiscount.equals("")) {//优先提前天数
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodeDay);
            } else if (reasonCodeDay.equals("") && !reasonCodePrice.equals("") && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodePrice);
            } else if (reasonCodeDay.equals("") && reasonCodePrice.equals("") && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodeDiscount);
            } else if (!reasonCodeDay.equals("") && !reasonCodePrice.equals("") && reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodeDay + "," + reasonCodePrice);
            } else if (!reasonCodeDay.equals("") && reasonCodePrice.equals("") && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodeDay + "," + reasonCodeDiscount);
            } else if (reasonCodeDay.equals("") && !reasonCodePrice.equals("") && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodePrice + "," + reasonCodeDiscount);
            } else if (!reasonCodeDay.equals("") && !reasonCodePrice.equals("") && !reasonCodeDiscount.equals("")) {
                viewHolder.reasonCode.setText(scheduleFragment.getActivity().getString(R.string.policy_violation) + ":" + reasonCodeDay + "," + reasonCodePrice + "," + reasonCodeDiscount);
            }

            // The loop adds the first flight's amount of every order and rewrites price on each
            // pass, so the final text is the total. For example, 500 + 320.5 = 820.5 goes through
            // getFinalPrice, while a whole sum such as 800.0 is shown as 800.
            float totalPriceString = 0;
            int i = 0;
            String cccString = "";
            for (ApprovalOrderItemModel itemModelq1 : model.approvalOrderList) {
                itemModelq = itemModelq1;
                i++;
                totalPriceString += Float.parseFloat(itemModelq.flightList.get(0).amount);

                SpannableString ccc = new SpannableString("总额：￥" + String.valueOf(totalPriceString));
                cccString = "￥";
                if (StringUtils.isDecimal(totalPriceString)) {
                    cccString += (String.valueOf(StringUtils.getFinalPrice(totalPriceString)));
                } else {
                    cccString += (String.valueOf((int) totalPriceString));
                }

                ccc = new SpannableString(cccString);
                // Only the leading currency sign is drawn smaller, at 12dp; the digits keep the
                // TextView's own size.
                ccc.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.price.setText(ccc);
            }
        }
        // The approval card is tagged with the row model. onClick maps its id to listener code 3,
        // and the approve and reject buttons to the delayed edit callback.
        viewHolder.approvalCardView.setTag(viewModel);
        viewHolder.approvalCardView.setOnClickListener(this);
        viewHolder.approval.setTag(viewModel);
        viewHolder.approval.setOnClickListener(this);
        viewHolder.reject.setTag(viewModel);
        viewHolder.reject.setOnClickListener(this);
        viewHolder.approvalCardView.setPreventCornerOverlap(false);
    }

    //return the size of the list
    @Override
    public int getItemCount() {
        // A null list, which addAll accepts, is reported as zero rows.
        return orderLists != null ? orderLists.size() : 0;
    }

    /**
     * Looks up only the views of the layout chosen by type, and fields belonging to other layouts
     * stay null. A bind method must therefore only receive a holder created for its own type. Some
     * fields are shared across layouts with different ids; for example, contentView is the train
     * content area for type 6 and the taxi card for type 3.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookdate;
        TextView takeOffTime;
        TextView duration;
        TextView takeoffDate;
        TextView arriveDate;
        TextView price;
        ImageView airLineLogo;
        TextView scheduleTitle;

        CardView approvalCardView;
        TextView passenger;
        TextView classTypeBack;
        TextView classType;
        TextView takeoffTime;
        TextView takeOffCity;
        TextView dateView;
        TextView arriveTime;
        TextView arriveAirport;
        TextView reasonCode;
        ImageView middleLine;
        View approval;
        View reject;
        LinearLayout applyListOrder;
        CardView flightCardView;
        View contentLayout;
        TextView depDate;
        TextView airLine;
        TextView className;
        TextView departAirPort;
        TextView arriveAirPort;
        TextView passengerCount;
        TextView status;
        TextView date;
        View payBtn;

        CardView hotelApprovalCardView;
        TextView hotelName;
        TextView applenName;
        View guarantee;
        TextView payBtnView;

        View mLoadingView;
        View mErrorLayout;
        TextView mErrorText;
        TextView mRetryText;

        TextView numner;
        TextView departTime;
        TextView departSatation;
        TextView arriveStation;
        TextView seatName;
        TextView ticketCount;
        TextView departDate;
        View contentView;
        TextView trainPassenger;
        CardView trainCardView;

        TextView taxiCarType;
        TextView startLoc;
        TextView destLoc;
        TextView driverName;
        TextView driverCarPlate;
        TextView taxiPrice;
        TextView orderStatus;
        View driverMessage;
        View driverPhone;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (itemView != null) {
                switch (type) {
                    case 0:     //flight approve order
                        // The card is found by id approval_msg, the id that onClick maps to
                        // listener code 3.
                        approvalCardView = (CardView) itemView.findViewById(R.id.approval_msg);
                        approval = itemView.findViewById(R.id.approval);
                        reject = itemView.findViewById(R.id.reject);
                        applyListOrder = (LinearLayout) itemView.findViewById(R.id.apply_list_order);
                        passenger = (TextView) itemView.findViewById(R.id.passenger);
                        classTypeBack = (TextView) itemView.findViewById(R.id.class_type_back);
                        classType = (TextView) itemView.findViewById(R.id.class_type);
                        takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                        takeOffCity = (TextView) itemView.findViewById(R.id.take_off_city);
                        dateView = (TextView) itemView.findViewById(R.id.date_view);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveAirport = (TextView) itemView.findViewById(R.id.arrive_airport);
                        price = (TextView) itemView.findViewById(R.id.price);
                        reasonCode = (TextView) itemView.findViewById(R.id.reason_code);
                        middleLine = (ImageView) itemView.findViewById(R.id.middle_line);
                        break;
                    case 1:     // hotel approve
                    case 5:     // hotel approve wait pay
                        // Types 1 and 5 look up the same ids because they inflate the same hotel
                        // layout. Which views are then shown or hidden is decided in the two hotel
                        // bind methods.
                        hotelApprovalCardView = (CardView) itemView.findViewById(R.id.hotel_approval_msg);
                        date = (TextView) itemView.findViewById(R.id.in_date);
                        price = (TextView) itemView.findViewById(R.id.price);
                        hotelName = (TextView) itemView.findViewById(R.id.hotel_name);
                        classType = (TextView) itemView.findViewById(R.id.class_type);
                        reasonCode = (TextView) itemView.findViewById(R.id.reason_code);
                        applenName = (TextView) itemView.findViewById(R.id.apple_name);
                        guarantee = itemView.findViewById(R.id.guarantee);
                        reject = itemView.findViewById(R.id.reject);
                        approval = itemView.findViewById(R.id.approval);
                        payBtnView = (TextView) itemView.findViewById(R.id.pay_btn_view);
                        break;
                    case 6://  火车待支付
                        numner = (TextView) itemView.findViewById(R.id.number);
                        date = (TextView) itemView.findViewById(R.id.date);
                        price = (TextView) itemView.findViewById(R.id.price);
                        departTime = (TextView) itemView.findViewById(R.id.depart_time);
                        departSatation = (TextView) itemView.findViewById(R.id.depart_station);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveStation = (TextView) itemView.findViewById(R.id.arrive_station);
                        seatName = (TextView) itemView.findViewById(R.id.seat_name);
                        ticketCount = (TextView) itemView.findViewById(R.id.ticket_count);
                        departDate = (TextView) itemView.findViewById(R.id.depart_date);
                        contentView = itemView.findViewById(R.id.train_content_layout);
                        status = (TextView) itemView.findViewById(R.id.status);
                        // The train pay button has its own id, so onClick handles it separately
                        // from the flight pay button and with a delay.
                        payBtn = itemView.findViewById(R.id.train_pay_btn);
                        trainPassenger = (TextView) itemView.findViewById(R.id.train_passenger);
                        trainCardView = (CardView) itemView.findViewById(R.id.train_card_view);
                        break;
                    case 3:
                        taxiCarType = (TextView) itemView.findViewById(R.id.taxi_car_type);
                        startLoc = (TextView) itemView.findViewById(R.id.start_loc);
                        destLoc = (TextView) itemView.findViewById(R.id.dest_loc);
                        driverName = (TextView) itemView.findViewById(R.id.driver_name);
                        driverCarPlate = (TextView) itemView.findViewById(R.id.driver_car_plate);
                        taxiPrice = (TextView) itemView.findViewById(R.id.taxi_price);
                        orderStatus = (TextView) itemView.findViewById(R.id.order_status);
                        driverMessage = itemView.findViewById(R.id.driver_message);
                        driverPhone = itemView.findViewById(R.id.driver_phone);
                        // The taxi card is stored in contentView, and bindViewTaxi tags it with
                        // the TaxiOrderModel that onClick casts back.
                        contentView = itemView.findViewById(R.id.taxi_card_view);
                        break;
                    case 4:// flight wait  pay
                        flightCardView = (CardView) itemView.findViewById(R.id.flight_card_view);
                        contentLayout = itemView.findViewById(R.id.content_layout);
                        depDate = (TextView) itemView.findViewById(R.id.dep_date);
                        airLine = (TextView) itemView.findViewById(R.id.air_line);
                        takeoffTime = (TextView) itemView.findViewById(R.id.take_off_time);
                        // departAirPort is looked up by id take_off_city, the same id that type 0
                        // stores in takeOffCity.
                        departAirPort = (TextView) itemView.findViewById(R.id.take_off_city);
                        arriveTime = (TextView) itemView.findViewById(R.id.arrive_time);
                        arriveAirPort = (TextView) itemView.findViewById(R.id.arrive_airport);
                        className = (TextView) itemView.findViewById(R.id.class_name);
                        passengerCount = (TextView) itemView.findViewById(R.id.passenger_count);
                        price = (TextView) itemView.findViewById(R.id.price);
                        status = (TextView) itemView.findViewById(R.id.status);
                        date = (TextView) itemView.findViewById(R.id.date);
                        payBtn = itemView.findViewById(R.id.pay_btn);
                        break;
                    case 9:
                        // Only these four views exist for the empty-state row. The type 9 case in
                        // onBindViewHolder fills them in.
                        mLoadingView = itemView.findViewById(R.id.loading_layout);
                        mErrorLayout = itemView.findViewById(R.id.error_layout);
                        mErrorText = (TextView) itemView.findViewById(R.id.error_text);
                        mRetryText = (TextView) itemView.findViewById(R.id.retry_text);
                        break;
                }
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces the previous one, and passing null turns
     * approve and reject callbacks off.
     */
    public void setOnEditFinishedListener(OnEditFinishedListener callBack) {
        onEditFinishedListener = callBack;
    }

    /**
     * Called from the delayed approve and reject handlers, with isReject true for reject and false
     * for approve, together with the model read from the clicked view's tag.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(ScheduleItemViewModel model,boolean isReject);
    }

    public void setOnClickFinishedListener(OnClickFinishedListener callBack) {
        onClickFinishedListener = callBack;
    }

    /**
     * Receives a code from 1 to 5 naming which view was clicked, as mapped in onClick, together
     * with the row model read from that view's tag.
     */
    public interface OnClickFinishedListener {
        void setOnClickFinishedListener(int i,ScheduleItemViewModel model);
    }
}
