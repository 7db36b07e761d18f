/*
 * Orders train list entries by runTime ascending, with nulls handled as in the other comparators;
 * explicit comparisons rather than subtraction give -1, 0 or 1, so 90 against 120 yields -1.
 */
package com.quarovio.android.train.model;

import com.quarovio.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDurationComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        int s1 = object1.runTime;
        int s2 = object2.runTime;
        if (s1 > s2) {
            return 1;
        } else if (s1 < s2) {
            return -1;
        } else {
            return 0;
        }
    }
}
