/*
 * Serializable cache entry pairing a bank name, bank index and card ending with the last card info
 * model.
 */
package com.quarovio.android.hotel.model;

import java.io.Serializable;

public class CacheCreditCardInfoModel implements Serializable {
    public String key; // cache key
    public String cardBank; //银行名字
    public int bankIndex;  // 银行Index
    public String endCode; //卡结尾
    public CreditCardInfoModel cardModel; //最后一次的加密卡信息
}
