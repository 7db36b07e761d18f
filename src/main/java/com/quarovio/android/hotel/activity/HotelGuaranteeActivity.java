/*
 * Lets the user put a credit card guarantee on an existing hotel order. onCreate fills the order
 * summary from intent extras and loads the bank choices. The submit button runs submit, which
 * checks the form, shows a non-cancelable progress dialog and has the card number verified; only a
 * valid answer leads to submitWarranty. submitWarranty builds the card model with its sensitive
 * fields encrypted through the view model and sends it with the intent's order id, and the
 * progress dialog reports every outcome. loadBanks and createCreditCard are static and take their
 * dependencies as parameters, so they touch no state of this activity.
 */
package com.quarovio.android.hotel.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoRequest;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoResponse;
import com.quarovio.android.business.hotel.ValidateCreditCardResponse;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.hotel.model.CreditCardInfoModel;
import com.quarovio.android.hotel.model.HotelBankModel;
import com.quarovio.android.hotel.viewModel.HotelOrderViewModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 为已下的酒店订单补交信用卡担保：选银行、填卡，先校验卡号，再提交担保（结果码 100 表示已担保）
 */
public class HotelGuaranteeActivity extends BaseActivity {
    /**
     * Supplies the bank list, the card check and the encryption used by submit and submitWarranty.
     */
    private HotelOrderViewModel mViewModel;
    private Spinner bankSpinner;
    private EditText cardNumberEdit;
    private EditText validityEdit;
    private EditText cvvEdit;
    private EditText holderNameEdit;
    private EditText holderMobileEdit;
    private EditText holderIdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_guarantee_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.guarantee);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The view model must exist before loadBanks runs. The summary below comes only from
        // intent extras, with roomNumber defaulting to 1 and amount defaulting to 0, which
        // getFinalPrice formats after the ¥ sign.
        mViewModel = new HotelOrderViewModel(this);
        ((TextView) findViewById(R.id.hotel_name)).setText(getIntent().getStringExtra("hotelName"));
        ((TextView) findViewById(R.id.room)).setText(getIntent().getStringExtra("roomType") + " × "
                + getIntent().getIntExtra("roomNumber", 1));
        ((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("comeDate") + " - "
                + getIntent().getStringExtra("leaveDate"));
        ((TextView) findViewById(R.id.guarantee_amount)).setText("¥" + StringUtils.getFinalPrice(getIntent().getFloatExtra("amount", 0)));
        bankSpinner = (Spinner) findViewById(R.id.spinner_bank);
        cardNumberEdit = (EditText) findViewById(R.id.card_number_text);
        validityEdit = (EditText) findViewById(R.id.validity_text);
        cvvEdit = (EditText) findViewById(R.id.cvv_text);
        holderNameEdit = (EditText) findViewById(R.id.card_holder_name);
        holderMobileEdit = (EditText) findViewById(R.id.card_holder_mobile_text);
        holderIdEdit = (EditText) findViewById(R.id.holder_id_text);
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        // A failed bank load shows the error text in a dialog; the spinner then has no selection,
        // so submit refuses the form.
        loadBanks(mViewModel, bankSpinner, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError(throwable.getMessage());
            }
        });
    }

    /**
     * 合作银行列表放进银行选择框
     */
    static void loadBanks(HotelOrderViewModel viewModel, final Spinner spinner, Action1<Throwable> onError) {
        viewModel.getBankSpinner().subscribe(new Action1<ArrayList<HotelBankModel>>() {
            @Override
            public void call(ArrayList<HotelBankModel> banks) {
                // The adapter is built from the spinner's own context and lists only each bank's
                // categoryName; setting it replaces any earlier adapter on that spinner.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), R.layout.spinner_item);
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                for (HotelBankModel bank : banks) {
                    adapter.add(bank.categoryName);
                }
                spinner.setAdapter(adapter);
            }
        }, onError);
    }

    /**
     * 把填写的卡信息组成担保用的卡模型；卡号、有效期、CVV、手机号加密
     */
    static CreditCardInfoModel createCreditCard(HotelOrderViewModel viewModel, String cardNumber, String validity,
                                                String cvv, String name, String mobile, String idNumber) {
        CreditCardInfoModel card = new CreditCardInfoModel();
        // Fixed type codes sent with every card. The holder name and ID number go as entered,
        // while the card number, validity, CVV and mobile go through viewModel.encrypt.
        card.cardType = "20";
        card.certificatesType = "1";
        card.cardNumber = viewModel.encrypt(cardNumber);
        card.periodDate = viewModel.encrypt(validity);
        card.valiCode = viewModel.encrypt(cvv);
        card.masterName = name;
        card.masterMobileNumber = viewModel.encrypt(mobile);
        card.certificatesNumber = idNumber;
        return card;
    }

    /**
     * Trimmed text, so input made only of spaces counts as empty in submit.
     */
    private static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void showError(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    private void submit() {
        // A bank must be selected, which is possible only after loadBanks has filled the spinner.
        // Every field must be filled and the mobile must pass StringUtils.isPhone. Otherwise one
        // incomplete-card message is shown and nothing is sent.
        if (bankSpinner.getSelectedItem() == null || StringUtils.isEmpty(text(cardNumberEdit)) || StringUtils.isEmpty(text(validityEdit))
                || StringUtils.isEmpty(text(cvvEdit)) || StringUtils.isEmpty(text(holderNameEdit))
                || !StringUtils.isPhone(text(holderMobileEdit)) || StringUtils.isEmpty(text(holderIdEdit))) {
            showError(getString(R.string.hotel_card_incomplete));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog();
        // Not cancelable, so the dialog stays up while verification and submission run; both
        // report their results through it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.submit));
        progressDialog.show(getFragmentManager(), "");
        // Verification sends the trimmed card number as typed, without encryption.
        mViewModel.verifyCard(text(cardNumberEdit)).subscribe(new Action1<ValidateCreditCardResponse>() {
            @Override
            public void call(ValidateCreditCardResponse response) {
                // Only a data.isValid of "true", in any letter case, counts as valid. A missing
                // data object, any other value, or a request error all show the same invalid-card
                // message.
                if (response.data == null || !"true".equalsIgnoreCase(response.data.isValid)) {
                    progressDialog.loadFailed(getString(R.string.hotel_card_invalid));
                } else {
                    submitWarranty(progressDialog);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.loadFailed(getString(R.string.hotel_card_invalid));
            }
        });
    }

    private void submitWarranty(final ProgressDialog progressDialog) {
        SubmitWarrantyInfoRequest request = new SubmitWarrantyInfoRequest();
        // The order to guarantee comes from the "orderID" extra. The field values are read again
        // here, after verification, so they reflect the form at this moment.
        request.orderId = getIntent().getStringExtra("orderID");
        request.creditCard = createCreditCard(mViewModel, text(cardNumberEdit), text(validityEdit), text(cvvEdit),
                text(holderNameEdit), text(holderMobileEdit), text(holderIdEdit));
        HotelBussinessHelper.submitWarranty(request).subscribe(new Action1<SubmitWarrantyInfoResponse>() {
            @Override
            public void call(SubmitWarrantyInfoResponse response) {
                // The response body is not inspected; reaching this callback counts as success.
                progressDialog.loadSuccess(getString(R.string.login_tip_success));
                // Result 100 is set and the screen finishes only after the success dialog has
                // dismissed itself.
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setResult(100);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The server's message is shown only for a RequestErrorThrowable with non-empty
                // text; anything else falls back to the generic submit-failure string.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                progressDialog.loadFailed(StringUtils.isEmpty(msg) ? getString(R.string.submit_order_failed) : msg);
            }
        });
    }
}
