package com.quarovio.android.business.flight;

import com.quarovio.android.http.ResponseData;

/**
 * Reply to ChangeTicketRequest; only the result matters.
 */
public class ChangeTicketResponse extends ResponseData {

}
