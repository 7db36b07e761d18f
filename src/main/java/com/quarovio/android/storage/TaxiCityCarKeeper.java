/*
 * Keeps one shared, mutable list of TaxiCityModel entries behind getInstance, whose instance is
 * built on the first call through the nested holder class.
 */
package com.quarovio.android.storage;

import com.quarovio.android.business.taxi.TaxiCityModel;

import java.util.ArrayList;

public class TaxiCityCarKeeper {
    public ArrayList<TaxiCityModel> cityCars;

    private TaxiCityCarKeeper() {
        cityCars = new ArrayList<>();
    }

    public static TaxiCityCarKeeper getInstance() {
        return TaxiCityCarKeeper.Singleton.instance;
    }

    private static final class Singleton {
        public static final TaxiCityCarKeeper instance = new TaxiCityCarKeeper();
    }

    /**
     * Empties the list in place, so any code still holding this list reference also sees it empty.
     */
    public void clear() {
        cityCars.clear();
    }

    /**
     * Empties cityCars and replaces it with a fresh empty list.
     */
    public void destroy() {
        if (cityCars != null) {
            cityCars.clear();
            cityCars = new ArrayList<>();
        }

    }
}
