/*
 * Backs the hotel order form. It encrypts a password with AES, and it builds and forwards
 * card-check, guarantee-policy, bank-list and order-submission requests as Observables for the
 * caller to subscribe to. It fetches contacts and cost centers itself, stores each reply in a
 * public field, then calls OnResponseDoneListener. setCondition must run before submitOrder,
 * because submitOrder reads the stored HotelConditionModel to choose the backend. checkSpeical and
 * isCheckSpeicalSucess screen text input for punctuation.
 */
package com.quarovio.android.hotel.viewModel;

import android.app.Activity;

import com.quarovio.android.business.account.GetContactRequest;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksResponse;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.business.hotel.SubmitHotelOrderResponse;
import com.quarovio.android.business.hotel.ValidateCreditCardRequest;
import com.quarovio.android.business.hotel.ValidateCreditCardResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.hotel.model.HotelBankModel;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.AESUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Action1;

public class HotelOrderViewModel {

    /**
     * Key passed to AESUtils on every encrypt call; changing it changes every ciphertext this
     * class produces.
     */
    private static final String KEY = "12345678901234567890123456789012";
    /**
     * Set only through setCondition; submitOrder dereferences it, so it must be set first.
     */
    private HotelConditionModel condition;

    public HotelOrderViewModel(Activity activity) {
        this.activity = activity;
    }

    Activity activity;
    boolean defaut = true;

    /**
     * encrypt password.
     */
    public String encrypt(String psw) {
        // Reassigns the parameter with the AESUtils result under KEY and returns that encrypted
        // text.
        psw = AESUtils.encryptByAES(psw, KEY);
        return psw;
    }

    public ValidateCreditCardResponse validateCreditCardResponse;

    /**
     * verify card
     */

    public Observable<ValidateCreditCardResponse> verifyCard(String cardNumber) {
        // Builds the request through getValidateCardRequest and returns the helper's Observable
        // without subscribing.
        return HotelBussinessHelper.validateCard(getValidateCardRequest(cardNumber));
    }

    public ValidateCreditCardRequest getValidateCardRequest(String cardNumber) {
        ValidateCreditCardRequest validateCreditCardRequest = new ValidateCreditCardRequest();
        validateCreditCardRequest.cardNumber = cardNumber;
        return validateCreditCardRequest;
    }

    public GetGuaranteePolicyResponse getGuaranteePolicyResponse;

    /**
     * get guarantee policy.
     */
    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest
                                                                             getGuaranteePolicyRequest) {
        return HotelBussinessHelper.getGuaranteePolicy(getGuaranteePolicyRequest);
    }

    // 联系人.
    public GetContactResponse getContactResponse;

    /**
     * get contact.
     */
    public void getContact(int id, OnResponseDoneListener onResponseDoneListener) {
        GetContactRequest request = new GetContactRequest();
        // The given id is sent as the request's CorpID.
        request.CorpID = id;
        UserBusinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse contactResponse) {
                // Stored before the listener fires, so the listener can read getContactResponse.
                getContactResponse = contactResponse;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable reports failure. Its message is passed on as it is
                // and may be empty, unlike HotelListViewModel.getPolicy, which substitutes a
                // fallback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, error.getMessage());
                    }
                }
            }
        });

    }

    // cooperative bank list.
    public GetLongCooperativeBanksResponse geteLongCooperativeBanksResponse;

    /**
     * get bank spinner list.
     */
    public Observable<ArrayList<HotelBankModel>> getBankSpinner() {
        // Sends an empty request; the helper's Observable yields HotelBankModel items directly.
        GetLongCooperativeBanksRequest getLongCooperativeBanksRequest = new
                GetLongCooperativeBanksRequest();
        return HotelBussinessHelper.getBanks(getLongCooperativeBanksRequest);
    }

    // 提交订单.
    public SubmitHotelOrderResponse submitHotelOrderResponse;

    /**
     * submit order
     */

    public Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest
                                                                    submitHotelOrderRequest) {
        // A NullPointerException is thrown here if setCondition was never called. isBusHotel
        // routes to the MT submit call; otherwise the standard submit is used.
        if (condition.isBusHotel) {
            return HotelBussinessHelper.submitMTOrder(submitHotelOrderRequest);
        }
        return HotelBussinessHelper.submitOrder(submitHotelOrderRequest);
    }

    // 成本中心.
    public GetCorpCostResponse getCorpCostResponse;


    /**
     * get cost center.
     */
    public void getCostCenter(GetCorpCostRequest corpCostRequest, OnResponseDoneListener
            onResponseDoneListener) {
        UserBusinessHelper.getCorpCost(corpCostRequest).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse corpCostResponse) {
                // Also cached in memory under GetCorpCostResponse's class name, so other code can
                // look it up by that key without holding this view model.
                CacheManager.getInstance().putBeanToMemoryCache(GetCorpCostResponse.class.getName(),
                        corpCostResponse);
                getCorpCostResponse = corpCostResponse;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Same rule as getContact: throwables other than RequestErrorThrowable produce no
                // callback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, error.getMessage());
                    }
                }
            }
        });

    }


    /**
     * check Speical: true when no character is a special character.
     */
    public boolean checkSpeical(String get_content) {
        boolean isTrue = true;
        // Stops at the first special character. An empty string has no characters and yields true;
        // a null string throws.
        for (int i = 0; i < get_content.length(); i++) {
            // Each character is tested alone, as a one-character string.
            if (isCheckSpeicalSucess(String.valueOf(get_content.charAt(i)))) {
                isTrue = false;
                break;
            }
        }
        return isTrue;

    }

    public boolean isCheckSpeicalSucess(String str) {
        // A single character class of ASCII and full-width punctuation. matches() needs the whole
        // input to be one such character, so "a" gives false, "#" gives true, and a space passes
        // as not special.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Compiled again on every call, which means once per character checked.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * set search condition.
     */
    public void setCondition(HotelConditionModel condition) {
        // Must be called before submitOrder; the field holds a reference to the same model object.
        this.condition = condition;
    }

    /**
     * an interface to listen callback,  can deal with data and show as soon as get them.
     */
    public interface OnResponseDoneListener {
        /**
         * status is true on success, with an empty msg; on failure msg carries the error message.
         */
        void onResponse(boolean status, String msg);
    }
}
