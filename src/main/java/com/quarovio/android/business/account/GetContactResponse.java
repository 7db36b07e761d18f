/*
 * Gson fills results from the reply's results array.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The contacts, under "results" as in the other list replies.
 */
public class GetContactResponse extends ResponseData {

    @Expose
    @SerializedName("results")
    public ArrayList<ContactModel> results;

    /**
     * Replaces the inherited clearData so that it drops the contact list; afterwards results is
     * null, and readers must check for that.
     */
    @Override
    public void clearData() {
        results = null;
    }
}
