/*
 * Holds one flight order and one of its flights, and turns them into display text for an order
 * detail screen. The text covers change rules, the delivery address, rule-violation details, cabin
 * and airline labels, approval status and requested-change fields. setData must run before any
 * text method, because they all read orderModel, flight and context. Network actions (cost-center
 * lookup, order cancel, refund application) go through Rx helpers and report outcomes by posting
 * string events on the default Bus, leaving results in public fields for the listener to read.
 * getDaysRule, getPriceRule and getRateRule cache their texts in fields that isBreakRules then
 * checks, so those getters must run first.
 */
package com.quarovio.android.user.viewModel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CostCenterSelectItem;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.flight.CancelOrderRequest;
import com.quarovio.android.business.flight.CancelOrderResponse;
import com.quarovio.android.business.flight.ChangeModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.flight.SaveApplyRefundRequest;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class FlightDetailViewModel {

    FlightOrderModel orderModel;
    OrderFlightModel flight;
    private Context context;
    /**
     * Filled by getCostCenter from the memory cache or the network; getGuests returns null while
     * it is still null.
     */
    public GetCorpCostResponse costResponse;
    public CancelOrderResponse cancelOrderResponse;
    /**
     * Set only when a request fails with a RequestErrorThrowable, so a listener of the matching
     * failed event reads the server message here.
     */
    public String cancelOrderResultString = "";
    public String refundTicketResultString = "";
    /**
     * Cached violation texts written by the rule getters; they start empty, so isBreakRules is
     * false until a getter finds a rule code.
     */
    String daysRuleString = "";
    String priceRuleString = "";
    String rateRuleString = "";


    public FlightDetailViewModel(){


    }

    /**
     * Must be called before any formatting method; context supplies string resources and the
     * DBHelper used by getAddress.
     */
    public void setData(FlightOrderModel orderModel, OrderFlightModel flight, Context context)
    {
        this.orderModel = orderModel;
        this.flight = flight;
        this.context = context;
    }

    /**
     * 获取成本中心
     */
    public void getCostCenter(int corpId)
    {
        // A GetCorpCostResponse already in the memory cache, keyed by its class name, is reused
        // with no request; the same event is posted as on network success, so listeners handle a
        // single path.
        ResponseData responseData = CacheManager.getInstance().getResponseFromMemoryCache(GetCorpCostResponse.class.getName());
        if (responseData != null) {
            costResponse = (GetCorpCostResponse) responseData;
            Bus.getDefault().post("flightDetailCost");
            return;
        }
        GetCorpCostRequest request = new GetCorpCostRequest();
        request.corpId = corpId;
        // On success the response is stored before the event is posted, so a listener reading
        // costResponse sees it; on error nothing is stored and no event is posted.
        UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {

                costResponse = response;
                Bus.getDefault().post("flightDetailCost");


            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });


    }

    /**
     * 询问取消订单
     */
    public void cancelOrder(String orderId, String reasonString, final ProgressDialog dialog) {
        CancelOrderRequest cancelRequest = new CancelOrderRequest();
        cancelRequest.orderId = orderId;
        cancelRequest.reason = reasonString;

        // Success dismisses the progress dialog with state loss allowed, so it also works after
        // the host has saved its state, then stores the response and posts
        // flightCancelOrderSuccess.
        FlightBussinessHelper.cancelOrder(cancelRequest).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse response) {

                dialog.dismissAllowingStateLoss();
                cancelOrderResponse = response;
                Bus.getDefault().post("flightCancelOrderSuccess");

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable records its message, closes the dialog and posts
                // flightCancelOrderFailed; for other throwables the dialog stays open and no event
                // is posted.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    cancelOrderResultString = requestErrorThrowable.getMessage();
                    dialog.dismiss();
                    Bus.getDefault().post("flightCancelOrderFailed");

                }
            }
        });
    }
    /**
     * 退票
     */
    public void refundTicketOrder(SaveApplyRefundRequest saveApplyRefundRequest, final ProgressDialog progressDialog, final MaterialDialog dialog) {
        // The Integer result is not inspected; any success closes both dialogs and posts
        // flightRefundTicketSuccess.
        FlightBussinessHelper.saveApplyRefund(saveApplyRefundRequest).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                progressDialog.dismissAllowingStateLoss();
                dialog.dismiss();

                Bus.getDefault().post("flightRefundTicketSuccess");



            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The progress dialog is closed and flightRefundTicketFailed is posted on every
                // failure; only a RequestErrorThrowable also records its message and closes the
                // MaterialDialog.
                progressDialog.dismissAllowingStateLoss();

                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    refundTicketResultString = requestErrorThrowable.getMessage();
                    dialog.dismiss();


                }
                Bus.getDefault().post("flightRefundTicketFailed");


            }
        });
    }


    /**
     * Builds one PersonModel per passenger, matching each passenger's costCenterID against the
     * items of the first cost center in costResponse; returns null until getCostCenter has stored
     * a response.
     */
    public ArrayList<PersonModel> getGuests(){

        if (costResponse == null) {
            return null;
        }
        // The legality checks below read only the first flight's rule codes, not those of the
        // flight given to setData.
        OrderFlightModel order = orderModel.flights.get(0);

        ArrayList<PersonModel> guests = new ArrayList<PersonModel>();
        for (int i = 0; i < orderModel.passengers.size(); i++) {
            PersonModel item = new PersonModel();
            item.approvalType = orderModel.passengers.get(i).approvalType;
            item.userName = orderModel.passengers.get(i).passengerName;
            // A passenger with no matching id keeps an empty CostCenterSelectItem and an unset
            // costId; if several items share the id, the last one wins.
            item.costCenter = new CostCenterSelectItem();
            for (int j = 0; j < costResponse.costCenters.get(0).selecteItems.size(); j++) {
                CostCenterSelectItem costCenterModel = costResponse.costCenters.get(0).selecteItems.get(j);
                if (orderModel.passengers.get(i).costCenterID == costCenterModel.id) {
                    item.costCenter.costHeads = costCenterModel.costHeads;
                    item.costId = costCenterModel.id;
                }
                // The shared GuestKeeper is cleared and then marked not legal when the first
                // flight has any non-empty days, price or rate rule code; this repeats for each
                // cost-center item, so the outcome depends on the flight, not on the passenger.
                GuestKeeper guestKeeper = GuestKeeper.getInstance();
                guestKeeper.clear();
                if (!(order.rCofDaysCode == null || order.rCofDaysCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
                if (!(order.rCofPriceCode == null || order.rCofPriceCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
                if (!(order.rCofRateCode == null || order.rCofRateCode.equals(""))) {
                    guestKeeper.isLegal = false;
                }
            }
            guests.add(item);
        }

        return guests;


    }


    /**
     * 变更规则
     */
    public String getChangeRule() {
        // Joins the refund, cDate and transfer texts, each followed by a newline, and skips empty
        // ones. cDate is skipped when it equals refund, and transfer when it equals cDate. For
        // example, refund "A", cDate "A" and transfer "B" give "A\nB\n", trailing newline
        // included.
        StringBuilder stringBuilder = new StringBuilder();
        String refund = flight.refund;
        if (StringUtils.isEmpty(refund)) {

        } else {
            stringBuilder.append(refund).append("\n");
        }
        String cdate = flight.cDate;
        if (StringUtils.isEmpty(cdate) || cdate.equals(refund)) {

        } else {
            stringBuilder.append(cdate).append("\n");
        }
        String transfer = flight.transfer;
        if (StringUtils.isEmpty(transfer) || transfer.equals(cdate)) {

        } else {
            stringBuilder.append(transfer).append("\n");
        }

        return stringBuilder.toString();
    }
    /**
     * 邮寄地址
     */
    public String getAddress() {
        String address_complete;
        // A deliverType of -1 returns just the no-delivery text, without opening the database.
        if (orderModel.contactor.deliverType == -1) {

            address_complete = context.getString(R.string.no_delvery);
            return address_complete;
        } else {


            // City and district names are looked up by code in the local database and placed
            // directly before the street address, with no separator.
            DBHelper dbHelper = new DBHelper(context);
            String city_code = String.valueOf(orderModel.contactor.deliverCity);
            String city = dbHelper.getDeliveryCityByCode(city_code);
            String canton = dbHelper.getDeliveryCantonsByCode(String.valueOf(orderModel.contactor.deliverDistricts));
            String deliver_code = "";

            String deliver_status = "";

            String deliver_type;
            // Type 2 shows only the receiver phone (empty when null) and leaves deliver_status
            // empty. Type 0 is prompt delivery and any other type is regular delivery; both add
            // the receiver name, the mobile number or else the landline, and a delivery status.
            if(orderModel.contactor.deliverType==2)
            {
                deliver_type = context.getString(R.string.user_itinerary_own);

                deliver_code = context.getString(R.string.receiver_phone) + ": " + (orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : "");
            }
            else {
                if (orderModel.contactor.deliverType == 0) {
                    deliver_type = context.getString(R.string.prompt_delivery);
                } else {
                    deliver_type = context.getString(R.string.regular_delivery);

                }

                deliver_code = context.getString(R.string.receiver_label) + ": " + orderModel.contactor.receiveName + "\n" + context.getString(R.string.receiver_phone) + ": " + (orderModel.contactor.receiveMobile != null ? orderModel.contactor.receiveMobile : orderModel.contactor.receivePhone);
                // A deliverStatus of 0 reads as waiting for delivery; any other value reads as
                // already delivered.
                deliver_status = context.getString(R.string.delivery_status) + ": " + (orderModel.contactor.deliverStatus == 0 ? context.getString(R.string.user_waiting_delivery) : context.getString(R.string.user_already_delivery));

            }

            address_complete = context.getString(R.string.delivery_type) + ": " + deliver_type + "\n" + context.getString(R.string.delivery_address) + ": " + city + canton + orderModel.contactor.deliverAddress + "\n" + deliver_code + "\n" + deliver_status;
            // For self pickup deliver_status is empty: drops the trailing "\n" it leaves.
            if (address_complete.endsWith("\n")) {
                address_complete = address_complete.substring(0, address_complete.length() - 1);
            }


            return address_complete;
        }

    }

    public String getDaysRule()
    {
        // The text is built only when a days rule code is present; otherwise the cached string is
        // reset to empty so isBreakRules ignores this rule.
        if (!(flight.rCofDaysCode == null || flight.rCofDaysCode.equals(""))) {

            // Both dates are turned into strings and parsed from their start as yyyy-MM-dd, so any
            // time part after the date is ignored.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date createOrder = df.parse(orderModel.orderDate + "");
                Date depart = df.parse(orderModel.takeOffDate + "");
                long diff = depart.getTime() - createOrder.getTime();
                // Integer division truncates partial days; for example, an order placed three and
                // a half days before take-off gives 3.
                long day = diff / (1000 * 60 * 60 * 24);

                daysRuleString = context.getString(R.string.user_violation_type) + context.getString(R.string.user_advance_Reservation) + "\n" + context.getString(R.string.user_violation_standard) + flight.rCofDays + context.getString(R.string.user_day) + "    " + context.getString(R.string.user_actual_situation) + day + context.getString(R.string.user_day) + "\n" + context.getString(R.string.select_reason1) + ":" + flight.rCofDaysCode + ((flight.rCofDaysRemark == null || flight.rCofDaysRemark.equals("")) ? "" : "\n" + context.getString(R.string.user_violation_memo) + flight.rCofDaysRemark);
            } catch (ParseException e) {
                // On a parse failure daysRuleString keeps whatever it held before and is returned
                // unchanged.
                e.printStackTrace();
            }
        }
        else
        {
            daysRuleString = "";
        }

        return daysRuleString;

    }

    public String getPriceRule()
    {

        // An empty price code leaves priceRuleString as it was, which is empty unless an earlier
        // call filled it.
        if (!(flight.rCofPriceCode == null || flight.rCofPriceCode.equals(""))) {
            priceRuleString = context.getString(R.string.user_violation_type) + context.getString(R.string.user_price_reminder) + "\n" + context.getString(R.string.user_violation_standard) + flight.rCofPrice + context.getString(R.string.yuan) + "    " + context.getString(R.string.user_actual_situation) + flight.price + context.getString(R.string.yuan) + "\n" + context.getString(R.string.select_reason1) + ":" + flight.rCofPriceCode + ((flight.rCofPriceRemark == null || flight.rCofPriceRemark.equals("")) ? "" : "\n" + context.getString(R.string.user_violation_memo) + flight.rCofPriceRemark);

        }

        return  priceRuleString;

    }

    public String getRateRule()
    {
        // Same pattern as getPriceRule, comparing the rate standard rCofRate with the actual
        // privceRate, both followed by the discount text.
        if (!(flight.rCofRateCode == null || flight.rCofRateCode.equals(""))) {
            rateRuleString = context.getString(R.string.user_violation_type) + context.getString(R.string.user_discount_limited) + "\n" + context.getString(R.string.user_violation_standard) + flight.rCofRate + context.getString(R.string.discount) + "    " + context.getString(R.string.user_actual_situation) + flight.privceRate + context.getString(R.string.discount) + "\n" + context.getString(R.string.select_reason1) + ":" + flight.rCofRateCode + ((flight.rCofRateRemark == null || flight.rCofRateRemark.equals("")) ? "" : "\n" + context.getString(R.string.user_violation_memo) + flight.rCofRateRemark);

        }

        return rateRuleString;
    }
    public boolean isBreakRules()
    {
        boolean isBreakRules = false;
        // Reads only the cached strings, so it reports a break only for rules whose getter has
        // already run and found a code.
        if (!"".equals(daysRuleString)|| !"".equals(priceRuleString) || !"".equals(rateRuleString)) {
            isBreakRules = true;
        }
        return isBreakRules;
    }

    public String getClassName(ChangeModel changeModel)
    {
        String calssName = "";
        // Y maps to coach, F to first class, and any other non-null code to business; a null class
        // gives an empty name. The result is the name, one backslash, then changeSubClass, so "Y"
        // with sub class "B" gives the coach text followed by "\B".
        if (changeModel.changeClass != null) {
            switch (changeModel.changeClass) {
                case "Y":
                    calssName = context.getString(R.string.coach_class);
                    break;
                case "F":
                    calssName = context.getString(R.string.first_class_cabin);
                    break;
                default:
                    calssName = context.getString(R.string.business_class);
                    break;
            }
        }

        return calssName+"\\" + changeModel.changeSubClass;
    }

    public String getAirLine(ChangeModel changeModel)
    {


        String airLineCode = "";
                // The first two characters of the flight number serve as the airline code (e.g.
                // "AB123" gives "AB"); shorter numbers are used whole. The full number is then
                // appended to the looked-up airline name.
                if (changeModel.changedFltNo != null) {
                    if (changeModel.changedFltNo.length() >= 2) {
                        airLineCode = changeModel.changedFltNo.substring(0, 2);
                    } else {
                        airLineCode = changeModel.changedFltNo;
                    }
        }

       String airLineName = FlightHelper.getAirLineName(airLineCode);
        return  airLineName + changeModel.changedFltNo;
    }

    /**
     * 获取审批状态
     */
    public String getApprovalStatus(int approvalStatus) {
        String status = "";
        // Codes other than 0, 1 and 2 return an empty string.
        switch (approvalStatus) {
            case 0:
                status = context.getString(R.string.user_wait_approve);
                break;

            case 1:
                status = context.getString(R.string.user_pass_approve);
                break;
            case 2:
                status = context.getString(R.string.user_failed_approve);
                break;

        }
        return status;
    }

    public SpannableStringBuilder priceRateStyle(){
            String priceRate = flight.privceRate;
            // The last character of privceRate is dropped before parsing as a float, so "8.5X"
            // becomes 8.5; an empty or non-numeric remainder makes this throw.
            priceRate = priceRate.substring(0, priceRate.length() - 1);// 去掉最后一位
            float discount = Float.valueOf(priceRate);
            String text;
        text = orderModel.className + " " + StringUtils.getDiscountByLanguage(discount, context);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // In non-English locales, the text from the first space to the end, i.e. the discount part
        // after className, is colored black_9; the inclusive end also colors any text later
        // appended to the builder.
        int firstSpaceIndex = text.indexOf(" ");
        if (!CommonHelper.isEnlishLanuage(context)) {
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_9)), firstSpaceIndex, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;

    }

    public String fixHopeTime(ChangeModel changeModel){
        String hopeDateString = "";
        // The fixHope methods each prefix their label and show the requested value, or the
        // hotel_star_one text when the value is null or empty.
        if (changeModel.expTime == null || "".equals(changeModel.expTime)) {
            hopeDateString = context.getString(R.string.user_expectations_time) + context.getString(R.string.hotel_star_one);

        } else {
            hopeDateString = context.getString(R.string.user_expectations_time) + changeModel.expTime;
        }
        return hopeDateString;
    }

    public String fixHopeAirline(ChangeModel changeModel){
        String hopeAirlineString = "";
        // Same rule as fixHopeTime, applied to the expected airline.
        if (changeModel.expAirline == null || "".equals(changeModel.expAirline)) {
            hopeAirlineString = context.getString(R.string.user_hope_airline) + context.getString(R.string.hotel_star_one);
        } else {
            hopeAirlineString = context.getString(R.string.user_hope_airline) + changeModel.expAirline;
        }
        return hopeAirlineString;
    }

    public String fixHopeClass(ChangeModel changeModel){
        String hopeClassString = "";
        // Same rule as fixHopeTime, applied to the expected cabin class.
        if (changeModel.expClass == null || "".equals(changeModel.expClass)) {
            hopeClassString = context.getString(R.string.user_hope_class) + context.getString(R.string.hotel_star_one);
        } else {
            hopeClassString = context.getString(R.string.user_hope_class) + changeModel.expClass;
        }
        return hopeClassString;
    }

}
