/*
 * Three sort keys for train lists, one of which is chosen per sort.
 */
package com.quarovio.android.enumtype;

public enum TrainSortEnum {
    sortByDepartTime,sortByArriveTime,sortByDuration
}
