/*
 * Serializable holder for one date cell: the date, text labels, lowest price and two flags.
 */
package com.quarovio.android.common.model;

import hirondelle.date4j.DateTime;

import java.io.Serializable;

public class DateHorizontalModel implements Serializable{
    public DateTime dateTime;

    public String week ;

    public String dateStr ;

    public int lowestPrice;

    /**
     * Defaults to true, so a new cell is clickable until it is set otherwise.
     */
    public boolean isCanClick = true;

    public boolean isChangeBackGround;
}
