/*
 * Five sort keys for flight lists, covering time, price and duration orders.
 */
package com.quarovio.android.enumtype;

public enum  FlightSortEnum {

    sortByTime,sortByTimeDsce,sortByPriceAsce,sortByPriceDsce,sortByDuration
}
