/*
 * Orders flight list entries by flying time, shortest first. minutes turns each flyTime text into
 * a number before the two are compared.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightListModel;

import java.util.Comparator;

/**
 * Sorts by flying time ascending. flyTime reads like "2小时05分", so it is turned into minutes
 * first; null elements sort first.
 */
public class FlightDurationComparator implements Comparator<FlightListModel> {
    @Override
    public int compare(FlightListModel object1, FlightListModel object2) {
        // A null first element always counts as smaller, even when the second element is null too.
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        int s1 = minutes(object1.flyTime);
        int s2 = minutes(object2.flyTime);
        if (s1 > s2) {
            return 1;
        } else if (s1 < s2) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * "2小时05分" gives 125, "55分" gives 55; any other text counts its digits as minutes.
     */
    static int minutes(String flyTime) {
        if (flyTime == null) {
            return 0;
        }
        int total = 0;
        int number = 0;
        // Digits build up a number, which is added as hours times 60 at "时" or as minutes at "分".
        // For "2小时05分": 2 becomes 120 at "时", then 05 adds 5 at "分", giving 125.
        for (char c : flyTime.toCharArray()) {
            if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
            } else if (c == '时') {
                total += number * 60;
                number = 0;
            } else if (c == '分') {
                total += number;
                number = 0;
            }
        }
        // Digits left over without a unit are added as minutes, so "90" gives 90. Null gives 0.
        return total + number;
    }
}
