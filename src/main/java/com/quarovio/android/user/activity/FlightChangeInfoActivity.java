/*
 * Shows the details of one flight change for a passenger and lets the user pay for it. onCreate
 * reads the expense type and a ChangeModel from the launching intent and builds the PayManager and
 * view model. initData then copies the model's fields into the bound views and decides whether the
 * pay button shows. A tap on that button runs showPayView, which asks PayManager which payment
 * methods the order allows and, after the user picks one, pays using the orderId set in initData.
 */
package com.quarovio.android.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.flight.ChangeModel;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.user.viewModel.ChangeFlightViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

/**
 * 查看改签信息
 */
public class FlightChangeInfoActivity extends BaseActivity {
    private ChangeFlightViewModel viewModel;

    @Bind(R.id.flight_change_passenger)
    TextView flightChangePassenger;

    @Bind(R.id.hope_date)
    TextView hopeDate;
    @Bind(R.id.hope_time)
    TextView hopeTime;

    @Bind(R.id.hope_airline)
    TextView hopeAirline;

    @Bind(R.id.hope_class)
    TextView hopeClass;

    @Bind(R.id.remark)
    TextView remark;

    @Bind(R.id.flight_dep_date)
    TextView depDate;  //日期

    @Bind(R.id.flight_number)
    TextView classNumber; //航班

    @Bind(R.id.take_off_time)
    TextView depTime; // 起飞时间

    @Bind(R.id.take_off_airport)
    TextView depAirport; //起飞机场

    @Bind(R.id.arrive_time)
    TextView arrTime; // 到达时间

    @Bind(R.id.arrive_airport)
    TextView arrAirport;

    @Bind(R.id.class_name)
    TextView className; // 舱等

    @Bind(R.id.price_view)
    TextView price; // 差价/改签费

    @Bind(R.id.change_rule_1)
    TextView changeRuleRefund; //退票规则
    @Bind(R.id.change_rule_2)
    TextView changeRuleChangeTicket; //改签规则
    @Bind(R.id.change_rule_3)
    TextView changeRuleSign; //签转规则

    @Bind(R.id.pay_btn)
    PaperButton payBtn;

    @Bind(R.id.hope_layout)
    LinearLayout hopeLayout;



    /**
     * True only when the expensesType extra equals "PUB"; passed as the first argument of the
     * pay-method check.
     */
    private boolean isPUB;
    /**
     * Set from serialId only when changeStatus is 7; otherwise it stays null.
     */
    private String orderId;

    private ChangeModel mChangeModel;
    private PayManager payManager;


    @OnClick(R.id.pay_btn)
    void doPay() {
        showPayView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_flight_change_info);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("改签信息");
        }
        // The intent must carry an "expensesType" string, because equals is called on it directly;
        // any value other than "PUB" makes isPUB false.
        isPUB = getIntent().getStringExtra("expensesType").equals("PUB");
        mChangeModel = (ChangeModel) getIntent().getSerializableExtra("CHANGEMODEL");

        payManager = new PayManager(this);
        viewModel = new ChangeFlightViewModel();
        viewModel.setDate(this);
        initData();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel = null;

    }

    private void initData() {
        // Airport labels join name and building with no separator, so a name "X" and building "T2"
        // give "XT2".
        String depAirportString = mChangeModel.changePortName + mChangeModel.changePortBuilding;
        String arrAirportString = mChangeModel.changeArrPortName + mChangeModel.changeArrPortBuilding;
        String changeRuleString = "退票规定:" + mChangeModel.changeRefund;
        String changeRuleChangeTicketStr = "改签规定:" + mChangeModel.changeCdate;
        String changeTranfer = "签转规定:" + mChangeModel.changeTranfer;
        // When the note is empty neither branch runs, and hopeLayout keeps the visibility set in
        // the layout.
        if(!StringUtils.isEmpty(mChangeModel.note)){
           if( mChangeModel.note.equals("[系统提示] 已选择航班")){
               hopeLayout.setVisibility(View.GONE);

           }else{
               hopeLayout.setVisibility(View.VISIBLE);
           }

        }

        hopeDate.setText(mChangeModel.expDate); //改签日期
        hopeTime.setText(viewModel.fixHopeTime(mChangeModel));//改签时间
        hopeClass.setText(viewModel.fixHopeClass(mChangeModel));//改签舱位

        if(StringUtils.isEmpty(mChangeModel.note)){
            remark.setText("无"); //备注
        }else{
            String remarkString = mChangeModel.note;
            remark.setText(remarkString); //备注
        }



        if(mChangeModel.expAirline == null){ //航班

            hopeAirline.setText("不限");
        }else {

            hopeAirline.setText(mChangeModel.expAirline);
        }
        flightChangePassenger.setText(mChangeModel.passengerName); //人员

        // Only the date part is guarded. If changedTimeStr is shorter than ten characters or
        // makeDate fails, the trace is printed and depDate keeps its old text, but the
        // substring(11) calls below still need the full string.
        try {
            depDate.setText(viewModel.makeDate(mChangeModel.changedTimeStr.substring(0,10))); //日期
        } catch (Exception e) {
            e.printStackTrace();
        }

        classNumber.setText(viewModel.getAirLine(mChangeModel));  //航班

        // Everything from index 11 on is taken as the time. For a value shaped like yyyy-MM-dd
        // HH:mm the view shows the HH:mm part, and a string shorter than eleven characters throws.
        depTime.setText(mChangeModel.changedTimeStr.substring(11, mChangeModel.changedTimeStr.length())); //时间

        arrTime.setText(mChangeModel.changeArrivalTimeStr.substring(11, mChangeModel.changeArrivalTimeStr.length()));

        depAirport.setText(depAirportString); //机场

        arrAirport.setText(arrAirportString);


        // The text before ';' loses its last five characters and is joined with "/" to everything
        // after ';'. For "ABCDEFGH;Y", ';' is at index 8, so indexes 0 to 2 are kept and the view
        // shows "ABC/Y". A ';' before index 5, or no ';' at all, gives a negative end index and
        // throws.
        className.setText(mChangeModel.changeClassStr.substring( //舱位
                0, mChangeModel.changeClassStr.indexOf(";") - 5) + "/" +
                mChangeModel.changeClassStr.substring( mChangeModel.changeClassStr.indexOf(";") + 1,
                        mChangeModel.changeClassStr.length()));
        String spread;
        // When isDecimal is false the amount is cast to int, so 120.0 shows as 120. changefee
        // follows the same rule below, and both end up as "¥spread/¥changefee".
        if(StringUtils.isDecimal(Float.valueOf(mChangeModel.spread))){
            spread = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.spread).floatValue()));
        }else{
            float aa = Float.valueOf(mChangeModel.spread);
            spread = String.valueOf((int)aa);
        }
        String changefee;
        if(StringUtils.isDecimal(Float.valueOf(mChangeModel.changefee))){
            changefee = String.valueOf(StringUtils.getFinalPrice(Float.valueOf(mChangeModel.changefee).floatValue()));
        }else{
            float aa = Float.valueOf(mChangeModel.changefee);
           changefee = String.valueOf((int)aa);
        }
        price.setText("¥" + spread + "/¥" + changefee);
        changeRuleRefund.setText(changeRuleString);
        changeRuleChangeTicket.setText(changeRuleChangeTicketStr);
        changeRuleSign.setText(changeTranfer);
        // Status 7 is the only case that shows the pay button and sets orderId.
        if (mChangeModel.changeStatus == 7) {
            payBtn.setVisibility(View.VISIBLE);
            orderId = mChangeModel.serialId;
        }


        // This check runs last, so an "isHidePay" extra of true hides the button even for status
        // 7.
        if (getIntent().getBooleanExtra("isHidePay", false)) {
            payBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Registers the payment-result listener, then asks PayManager, with isPUB and 1, which methods
     * the order supports. The progress dialog stays up until that answer arrives.
     */
    private void showPayView() {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this, "获取支付方式");
        payManager.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                // On success the button is hidden, so the same change cannot be paid again from
                // this screen, and "paySuccess" is posted for any subscriber on the default Bus.
                if (isSuccess) {
                    String   title = "支付成功";

                    payBtn.setVisibility(View.GONE);
                    Bus.getDefault().post("paySuccess");

                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, title).show();



                } else {
                    String    title = errorMsg;
                    ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, title).show();


                }
            }
        });
        // The progress dialog is closed on the "操作成功" path, and changed to a failure otherwise,
        // with the request's message when the response is null.
        payManager.checkOrderCanPayWithPayString(isPUB, 1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                if (response == null) {
                    progressDialog.loadFailed(errorMsg);
                    return;
                }
                if (errorMsg.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // The choice dialog opens when at least one of the three methods is supported;
                    // when none is, a no-permission message is shown instead.
                    if (response.isSupportThirdParty || response.isSupportCreditConsume || response.isSupportPreDeposit) {
                        ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                            @Override
                            public void onListItemClicked(int pos, String value) {
                                // The clicked position is mapped to a method by index alone: 0 to
                                // the pre-deposit account, 1 to the credit account and 2 to
                                // Alipay. Each pays orderId, and the two account payments take
                                // their SMS and password settings from the response.
                                if (pos == 0) {
                                    payManager.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderId, "PreDeposit", 2);
                                }
                                if (pos == 1) {
                                    payManager.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderId, "CreditConsume", 2);
                                }
                                if (pos == 2) {
                                    payManager.doALiPay(orderId, 2, "Alipay");
                                }
                            }
                        });
                    } else {
                        ViewHelper.buildNoTitleTextDialog(FlightChangeInfoActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                    }
                } else {
                    // A non-null response whose message is not "操作成功" is still treated as a
                    // failure.
                    progressDialog.loadFailed(errorMsg);
                }
            }
        });

    }





}
