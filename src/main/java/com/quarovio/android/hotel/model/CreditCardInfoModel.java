package com.quarovio.android.hotel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CreditCardInfoModel implements Serializable {

    @Expose
    public String cardType;   //20 表示身份证  2是其他
    /**
     * Sent as the string "1" in every case, per the comment on this field.
     */
    @Expose
    public String certificatesType;  //证件类型  固定 传 1
    @Expose
    public String cardNumber;   //信用卡号为加密的AES密文
    @Expose
    public String certificatesNumber; //证件号码
    @Expose
    public String periodDate; //有效期 ,密文
    @Expose
    public String valiCode; //CVV码,密文
    @Expose
    public String masterName; //持卡人姓名
    @Expose
    public String masterMobileNumber; //持卡机电话  密文

}
