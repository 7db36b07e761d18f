/*
 * Orders products by ascending price after truncating each price to an int, so 12.3 and 12.9
 * compare equal. A null first argument sorts before the other value, and it is checked before the
 * second.
 */
package com.quarovio.android.taxi.model;

import com.quarovio.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

/**
 * 实现对  车辆等级的排序
 */
public class TaxiProductPriceAsceComparator implements Comparator<TaxiProductModel> {

    @Override
    public int compare(TaxiProductModel object1, TaxiProductModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        int s1 = (int) object1.price;
        int s2 = (int) object2.price;
        if (s1 > s2) {
            return 1;
        } else if (s1 < s2) {
            return -1;
        } else {
            return 0;
        }
    }
}
