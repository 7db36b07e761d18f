/*
 * Payment method reply in three groups: a result code, message and success flag, all as strings;
 * five flags for which payment modes are supported; and four flags for whether password or SMS
 * checks apply to credit consumption and to pre-deposit. isSuccess is text, not a boolean, so a
 * success test has to compare strings.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

public class GetPaymentMethodResponse extends ResponseData {

    /* ex){"ResultCode"=>"0","ResultMessage"=>"","IsSuccess"=>"true"} */
    @Expose
    @SerializedName("ResultCode")
    public String resultCode;

    /* ex){"ResultCode"=>"0","ResultMessage"=>"","IsSuccess"=>"true"} */
    @Expose
    @SerializedName("ResultMessage")
    public String resultMessage;

    /* ex){"ResultCode"=>"0","ResultMessage"=>"","IsSuccess"=>"true"} */
    @Expose
    @SerializedName("IsSuccess")
    public String isSuccess;

    /* ex){"IsSupportCreditConsume"=>true,
     * "IsSupportPreDeposit"=>true,
     * "IsSupportCreditConsumeWithhold"=>true,
     * "IsSupportPreDepositWithhold"=>true,
     * "IsSupportThirdParty"=>true} */
    @Expose
    @SerializedName("IsSupportCreditConsume")
    public boolean isSupportCreditConsume;

    /**
     * Like the other boolean flags, this stays false when its key is absent from the reply,
     * because Gson leaves a missing primitive at its default.
     */
    @Expose
    @SerializedName("IsSupportPreDeposit")
    public boolean isSupportPreDeposit;

    @Expose
    @SerializedName("IsSupportCreditConsumeWithhold")
    public boolean isSupportCreditConsumeWithhold;

    @Expose
    @SerializedName("IsSupportPreDepositWithhold")
    public boolean isSupportPreDepositWithhold;

    @Expose
    @SerializedName("IsSupportThirdParty")
    public boolean isSupportThirdParty;

    /* ex){"CreditConsumePasswordVerification"=>true,"CreditConsumeSMSVerification"=>false,
     * "PreDepositPasswordVerification"=>true,"PreDepositSMSVerification"=>false}*/
    @Expose
    @SerializedName("CreditConsumePasswordVerification")
    public boolean creditConsumePassword;

    /**
     * Independent of creditConsumePassword; both can be true, or both false, in one reply.
     */
    @Expose
    @SerializedName("CreditConsumeSMSVerification")
    public boolean creditConsumeSMS;

    @Expose
    @SerializedName("PreDepositPasswordVerification")
    public boolean preDepositPassword;

    /**
     * Together with preDepositPassword this gives the checks for pre-deposit payment, parallel to
     * the two credit consumption flags.
     */
    @Expose
    @SerializedName("PreDepositSMSVerification")
    public boolean preDepositSMS;
}
