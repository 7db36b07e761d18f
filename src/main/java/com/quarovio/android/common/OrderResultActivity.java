/*
 * Shows the screen that follows an order submission. It reads the order type and flags from the
 * launching Intent, picks a status message, shows the amount, and for payable orders fetches the
 * allowed payment methods so the user can pay by corporate pre-deposit, corporate credit or
 * Alipay. onCreate runs these steps in a fixed order: view binding, per-type visibility and
 * pay-type fetch, train pay time, status text, then amount. getPayType's callback fills mResponse
 * and payMananger, which the pay click handlers then use. Going home, going back, opening the
 * details and a successful payment each start another activity and finish this one.
 */
package com.quarovio.android.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.activity.ApprovalOrderListActivity;
import com.quarovio.android.user.activity.UserRecentOrderActivity;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.LoadingView;
import com.quarovio.android.widget.PaperButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderResultActivity extends BaseActivity {

    @Bind(R.id.time_view) TextView timeView;
    @Bind(R.id.amount) TextView amountText;

    @Bind(R.id.pay_layout) ZDepthShadowLayout payLayout;
    @Bind(R.id.order_detail) PaperButton orderDetailBtn;
    @Bind(R.id.train_hint) TextView mTvTrainHint;
    @Bind(R.id.pay_way_layout) LinearLayout payWayLayout;

    @Bind(R.id.loading_view) LoadingView loadingView;
    @Bind(R.id.loading_layout) RelativeLayout loadingLayout;

    @Bind(R.id.corp_pay_advance_view) RelativeLayout corpPayAdvanceView;
    @Bind(R.id.corp_pay_credit_view) RelativeLayout corpPayCreditView;
    @Bind(R.id.alipay_view) RelativeLayout alipayView;
    @Bind(R.id.error_layout) LinearLayout errorLayout;
    @Bind(R.id.error_text) TextView errorTextView;
    @Bind(R.id.reload_button) Button reloadButton;

    /**
     * Order id from the Intent, passed unchanged to every payment call.
     */
    private String orderId;
    /**
     * Stays null until getPayType runs, and is replaced by a new PayManager on each call,
     * including every reload.
     */
    private PayManager payMananger;
    /**
     * Read from the "ExpensesType" extra and forwarded to the pay-type request.
     */
    private boolean isPublic;

    /**
     * Holds the latest non-null pay-type response. The corporate pay handlers read their SMS and
     * password flags from it.
     */
    private GetPaymentMethodResponse mResponse;

    private boolean isCanPay = false;
    private boolean isCanUseCorpPay = false;

    private boolean isSingleTrip = true;

    /**
     * Set only for train orders. getTrainPayTime appends ":00", so it expects the form yyyy-MM-dd
     * HH:mm.
     */
    private String depDate;

    /**
     * Either "30分钟" or "10分钟". It is only shown in the text for train orders that need no
     * approval.
     */
    private String tainPayTime;



    /**
     * These values also go to the order lists as the "index" extra, and the pay API receives them
     * plus one.
     */
    public final static int ORDER_TYPE_FLIGHT = 0;
    public final static int ORDER_TYPE_HOTEL = 1;
    public final static int ORDER_TYPE_TRAIN = 2;
    private int type ; //订单类型 0:flight 1:hotel 2:train

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_result_fragment);
        ButterKnife.bind(this);

        // A missing "type" extra means a flight order.
        type = getIntent().getIntExtra("type", ORDER_TYPE_FLIGHT);

        if (type == ORDER_TYPE_FLIGHT)
            isSingleTrip = getIntent().getBooleanExtra("isSingleTrip", false);

        orderId = getIntent().getStringExtra("orderId");
        isPublic = getIntent().getBooleanExtra("ExpensesType", false);

        // A flight order without approval hides the pay options and shows the loader until the
        // pay-type callback decides which options to show. With approval, the pay block is hidden
        // and the button leads to the approval list.
        if (type==ORDER_TYPE_FLIGHT) {
            if (!getIntent().getBooleanExtra("isApproval", false)) {
                 payWayLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
           getPayType();}
            else {
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
        }

        // For a hotel order, approval or a non-prepaid order hides the pay block. Pay types are
        // fetched only when the order is prepaid and needs no approval.
        if (type==ORDER_TYPE_HOTEL){
            boolean isPrePay = getIntent().getBooleanExtra("isPrePay",false);

            if (getIntent().getBooleanExtra("isApproval",false)){
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }

            if (!isPrePay){
                payLayout.setVisibility(View.GONE);
            }else {
                if(!getIntent().getBooleanExtra("isApproval",false)){
                    getPayType();
                }
            }


        }

        // A train order fetches pay types whether or not approval is needed. The night hint
        // depends on the current clock time.
        if(type == ORDER_TYPE_TRAIN){
            depDate = getIntent().getStringExtra("depDate");
            if(hintShow()){
                mTvTrainHint.setVisibility(View.VISIBLE);
            }else{
                mTvTrainHint.setVisibility(View.GONE);
            }
            if(getIntent().getBooleanExtra("isApproval", false)){
                orderDetailBtn.setText("查看审批申请");
                payLayout.setVisibility(View.GONE);
            }
            getPayType();
        }else{
            mTvTrainHint.setVisibility(View.GONE);
        }
        // Runs for every type and must come before disposeOrderType, because the train text reads
        // tainPayTime. For other types depDate is null, so parsing "null:00" fails and the result
        // is "10分钟".
        getTrainPayTime();

        disposeOrderType();

        // Expects the "amount" extra to hold a numeric string.
        disposeData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the home screen instead of the previous screen.
        toIndexPage();
    }

    @OnClick(R.id.order_detail)
    void toOrderDetail(){
        // Approval orders of the three known types open the approval list. Everything else opens
        // the recent-order list, with type passed as the tab index.
        if((type==ORDER_TYPE_FLIGHT||type==ORDER_TYPE_HOTEL||type==ORDER_TYPE_TRAIN)&&getIntent().getBooleanExtra("isApproval",false)){
            toApprovalList(type);
        }else {
            toOrderList(type);
        }
    }

    @OnClick(R.id.home_btn)
    void toHomePage(){
        toIndexPage();
    }

    @OnClick(R.id.alipay_view)
    void doALiPay(){
        payMananger.doALiPay(orderId, 1, "Alipay");
    }

    @OnClick(R.id.corp_pay_credit_view)
    void doCorpCreditPay(){
        // Uses the credit account's SMS and password flags from mResponse, with "CreditConsume" as
        // the method name.
        payMananger.doCorpPay("公司授信账户支付",
                mResponse.creditConsumeSMS,
                mResponse.creditConsumePassword,
                orderId,
                "CreditConsume",
                1);
    }

    @OnClick(R.id.corp_pay_advance_view)
    void doCorpAdvancePay(){
        // Same call shape as the credit path, but with the pre-deposit flags and "PreDeposit".
        payMananger.doCorpPay("公司预存款账户支付",
                mResponse.preDepositSMS,
                mResponse.preDepositPassword,
                orderId,
                "PreDeposit",
                    1);
    }

    @OnClick(R.id.reload_button)
    void reloadPayType(){
        getPayType();
    }

    private void toApprovalList(int index){
        Intent intent = new Intent(getApplicationContext(), ApprovalOrderListActivity.class);
        intent.putExtra("index",index);
        startActivity(intent);
        finish();
    }

    private void toOrderList(int index){
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index",index);
        startActivity(intent);
        finish();
    }

    private void toIndexPage(){
        // Empties the guests collection held by the shared GuestKeeper singleton before starting
        // IndexActivity.
        final GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.guests.clear();
        Intent intent = new Intent(getApplicationContext(), IndexActivity.class);
        startActivity(intent);
        finish();
    }

    private void getPayType(){
        // Shows the loader in state 0 and hides any earlier error, so a reload starts from a clean
        // state.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setViewState(0);

        errorLayout.setVisibility(View.GONE);

        payMananger = new PayManager(OrderResultActivity.this);
        // A successful payment leaves for the order list. A failed one stays on this screen and
        // shows errorMsg in a dialog with no title.
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                if(isSuccess){
                    String msg = getResources().getString(R.string.pay_succeed);
                    toOrderList(type);
                }else {
                    String title = errorMsg;
                    ViewHelper.buildNoTitleTextDialog(OrderResultActivity.this, title).show();
                }
            }
        });
        // 支付接口的订单类型从1开始
        int  orderType = type + 1;
        // For example, a train order (type 2) is requested as order type 3.
        payMananger.getPayType(isPublic,orderType  , new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(GetPaymentMethodResponse response, String errorMsg) {
                if(response!=null){
                    mResponse = response;

                    // This shows the no-permission error when both corporate methods and the
                    // third-party method are off. Execution does not return here, so the code
                    // after it still hides the loader and shows payWayLayout.
                    if((!response.isSupportPreDeposit && !response.isSupportCreditConsume)
                            &&
                       !response.isSupportThirdParty){
                        loadingView.setViewState(2);
                        loadingView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        errorTextView.setText("您暂无任何支付权限，如有疑问请联系管理员");
                        reloadButton.setVisibility(View.GONE);
                    }

                    loadingView.setViewState(1);
                    loadingLayout.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.VISIBLE);

                    // Each unsupported method hides its own option. When all three are off, all
                    // three options are hidden and only the permission error remains visible.
                    if(!response.isSupportPreDeposit)
                        corpPayAdvanceView.setVisibility(View.GONE);
                    if(!response.isSupportCreditConsume)
                        corpPayCreditView.setVisibility(View.GONE);
                    if(!response.isSupportThirdParty)
                        alipayView.setVisibility(View.GONE);
                }else {
                    // A null response shows errorMsg. reloadButton keeps its current visibility,
                    // so the user can retry through reloadPayType.
                    loadingView.setViewState(2);
                    loadingView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTextView.setText(errorMsg);
                }
            }
        });
    }


    /**
     * 格式化时间
     *
     */
    private String formatRemainingTime() {
        // Returns null when the "ADTK" extra is empty or the deadline has already passed. The
        // caller then falls back to a fixed message.
        final String timeADTK = getIntent().getStringExtra("ADTK");
        if(TextUtils.isEmpty(timeADTK)) return null;

        // Takes the text between the first "(" and the first ")" as an epoch time in milliseconds.
        String dateString = timeADTK.substring(timeADTK.indexOf("(") + 1, timeADTK.indexOf(")"));

        final long endTime =  Long.parseLong(dateString);
        final long nowTime = new Date().getTime();

        // Integer division truncates: 119,999 ms gives 1 minute, and anything under 60,000 ms
        // gives 0, which returns null.
        long remainingTime = (endTime - nowTime)/(1000 * 60);  //剩余时间(分钟)
        if(remainingTime <= 0) return null;

        final StringBuilder buffer = new StringBuilder();
        // For example, 1500 minutes gives 1 day and (1500 % 1440) / 60 = 1 hour, so "1天1小时".
        // Exactly 1440 gives "1天" because the zero hour is left out.
        if( remainingTime >= 24*60){ //一天以上
            long day = remainingTime / (24*60);
            long hour = (remainingTime%(24*60)) / 60;
            buffer.append(day).append("天");
            if(hour != 0)
                buffer.append(hour).append("小时");
        }else if(remainingTime >= 60){  //一小时以上
            // For example, 90 minutes gives "1小时30分钟", and 120 gives "2小时".
            long hour = remainingTime / 60;
            long minute = remainingTime % 60;
            buffer.append(hour).append("小时");
            if(minute != 0)
                buffer.append(minute).append("分钟");
        }else{  //剩余时间1小时内
            buffer.append(remainingTime).append("分钟");
        }

        return buffer.toString();
    }

    /**
     * 区分订单类型初始化页面
     */
    private void disposeOrderType() {
        switch (type){
            case ORDER_TYPE_FLIGHT:
                // Computed before the approval check even though only the non-approval branch uses
                // it.
                final String remainingTimeDesc = formatRemainingTime();
                // For approval orders, canUseCorpPay picks between the two approval texts.
                // Otherwise the remaining time fills the reminder template, or a fixed text is
                // used when none is left.
                if(getIntent().getBooleanExtra("isApproval", false)){
                    if (getIntent().getBooleanExtra("canUseCorpPay",false)){
                        timeView.setText(getString(R.string.submit_order_success_four));
                    }else {
                        timeView.setText(getString(R.string.submit_order_success_three));
                    }
                }else {
                    if(!TextUtils.isEmpty(remainingTimeDesc))
                        timeView.setText(String.format(getString(R.string.flight_order_time_remind), remainingTimeDesc));
                    else timeView.setText(getString(R.string.flight_order_time_remind_VIBE));


                }
                break;
            case ORDER_TYPE_HOTEL:
                boolean isPrePay = getIntent().getBooleanExtra("isPrePay",false);
                boolean isNeedGuarantee = getIntent().getBooleanExtra("isNeedGuarantee",false);
                boolean isApproval = getIntent().getBooleanExtra("isApproval",false);
                // canUseCorpPay is read only for approval orders, so it stays false otherwise.
                boolean canCorpPay = false;
                if (isApproval) {
                     canCorpPay = getIntent().getBooleanExtra("canUseCorpPay", false);
                }

                // The final else catches the one unlisted case: not prepaid, no guarantee and no
                // approval. It shows the same text as the first branch.
                if (!isPrePay && isNeedGuarantee && !isApproval) {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }else if (!isPrePay && isApproval && !isNeedGuarantee) {  //后付款+审批
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_two));
                } else if (!isPrePay && isApproval && isNeedGuarantee) { //担保+审批
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_three));
                }else if(isPrePay && !isApproval) { //预付款
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_four));
                } else if (isPrePay && isApproval && canCorpPay){ //预付款+审批+支付
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_five));
                } else if (isPrePay && isApproval && !canCorpPay){ //预付款+审批
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_six));
                } else {
                    timeView.setText(getResources().getString(R.string.submit_hotel_order_success_one));
                }



                break;
            case ORDER_TYPE_TRAIN:
                boolean isApprovalTrain = getIntent().getBooleanExtra("isApproval",false);
               if(isApprovalTrain){
                   if (getIntent().getBooleanExtra("canUseCorpPay",false)){
                       timeView.setText(getString(R.string.submit_order_success_four));
                   }else {
                       timeView.setText(getString(R.string.submit_order_success_three));
                   }
               }else {
                   // Reuses the flight reminder template, filled with the train pay window from
                   // getTrainPayTime.
                   timeView.setText(String.format(getString(R.string.flight_order_time_remind), tainPayTime));
               }
                break;
        }
    }

    /**
     * 赋值价钱
     */

    private void disposeData() {
        String amount = getIntent().getStringExtra("amount");
        String dateRemind;
        float aa = Float.valueOf(amount);
        // Amounts with a fractional part go through getFinalPrice. Whole amounts are cast to int,
        // so 120.0 shows as "120".
        if (StringUtils.isDecimal(aa)){
            dateRemind = String.format(getString(R.string.order_amount_string), ""+StringUtils.getFinalPrice(aa));
        }else {
            dateRemind = String.format(getString(R.string.order_amount_string), ""+ (int)aa);
        }

        // Everything from the first "￥" to the end of the string is colored red.
        int index1 = dateRemind.indexOf("￥");
        SpannableStringBuilder priceStyle = new SpannableStringBuilder(dateRemind);
        priceStyle.setSpan(new ForegroundColorSpan(0xffff0000), index1, priceStyle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the single character at index 5 to 12dp. Which character that is depends on the
        // order_amount_string resource.
        priceStyle.setSpan(new AbsoluteSizeSpan(12,true),5,6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setText(priceStyle);

    }

    private void getTrainPayTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        Date date = null;
        try {
            date = simpleDateFormat.parse(depDate + ":00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            // A departure more than 2 hours away (7,200,000 ms) gets 30 minutes. Exactly 2 hours
            // or less, or a date that fails to parse, gets 10 minutes.
            if (date.getTime() - curDate.getTime() > 2 * 60 * 60 * 1000) {
                tainPayTime = "30分钟";
            } else {
                tainPayTime = "10分钟";
            }
        } else {
            tainPayTime = "10分钟";
        }
    }

    /**
     * 是否显示火车票提示
     *
     * @return 当前时间在22:00之后或7:00之前时返回true
     */
    private boolean hintShow(){
        // Converts the current time and both bounds into minutes with the same helper. It then
        // returns true when the time is at or after the first bound or at or before the second,
        // with both ends included.
        long dateTime = System.currentTimeMillis();
        String timeStr = DateUtils.getDateFromLongMMHH(dateTime);
        int time = DateUtils.convertTimeStrToMinute(timeStr);
        int ignoreStart = DateUtils.convertTimeStrToMinute("22:00");
        int ignoreEnd = DateUtils.convertTimeStrToMinute("7:00");
        return (time >= ignoreStart) || (time <= ignoreEnd);
    }



}
