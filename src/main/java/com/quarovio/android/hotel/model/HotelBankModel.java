/*
 * Gson-mapped bank entry holding a numeric category id, a name and an English name, each read from
 * its capitalised JSON key.
 */
package com.quarovio.android.hotel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelBankModel implements Serializable {
    @Expose
    @SerializedName("CategoryId")
    public int categoryId; //1表示中文 0或其他表示英文
    @Expose
    @SerializedName("CategoryName")
    public String categoryName; //开户行
    @Expose
    @SerializedName("CategoryNameEn")
    public String categoryNameEn;//开户行英文

}
