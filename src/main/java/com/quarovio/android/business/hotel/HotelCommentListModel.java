package com.quarovio.android.business.hotel;

import java.io.Serializable;

/**
 * One guest comment on a hotel. No endpoint serves comments yet, so it has no fields.
 */
public class HotelCommentListModel implements Serializable {
}
