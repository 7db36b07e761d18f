/*
 * Orders train list entries by arrival, comparing arriveDate and arriveTime joined with a space as
 * plain strings; a null first argument sorts first, otherwise a null second argument sorts last.
 */
package com.quarovio.android.train.model;

import com.quarovio.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainArriveTimeComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        String s1 = object1.arriveDate + " " + object1.arriveTime;
        String s2 = object2.arriveDate + " " + object2.arriveTime;
        return s1.compareTo(s2);
    }
}
