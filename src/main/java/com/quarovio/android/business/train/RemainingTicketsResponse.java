/*
 * Response body for the remaining-tickets query. Gson fills the list from "RemainTickets" and
 * leaves it null when the field is absent, since it has no initial value.
 */
package com.quarovio.android.business.train;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Tickets left per train.
 */
public class RemainingTicketsResponse extends ResponseData {

    @Expose
    @SerializedName("RemainTickets")
    public ArrayList<RemainTicketItem> remainTickets;
}
