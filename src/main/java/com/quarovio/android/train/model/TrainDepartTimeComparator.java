/*
 * Orders train list entries by departTime compared as plain strings, so "08:05" sorts before
 * "13:40"; a null first argument sorts first, otherwise a null second argument sorts last.
 */
package com.quarovio.android.train.model;

import com.quarovio.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDepartTimeComparator implements Comparator<TrainListModel> {
    @Override
    public int compare(TrainListModel object1, TrainListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        String s1 = object1.departTime;
        String s2 = object2.departTime;
        return s1.compareTo(s2);
    }
}
