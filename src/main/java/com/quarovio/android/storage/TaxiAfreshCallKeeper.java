/*
 * Holds taxi order data for the process (two PoiItem endpoints, a request object and an order
 * type) behind getInstance, whose shared instance is built on the first call through nested-class
 * initialization.
 */
package com.quarovio.android.storage;

import com.amap.api.services.core.PoiItem;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;

public class TaxiAfreshCallKeeper {

    public PoiItem fromPoiItem;
    public PoiItem toPoiItem;
    public PlaceOrderMiutripRequest request;
    public int orderType;

    public static TaxiAfreshCallKeeper getInstance() {
        return TaxiAfreshCallKeeper.Singleton.instance;
    }

    private static final class Singleton {
        public static final TaxiAfreshCallKeeper instance = new TaxiAfreshCallKeeper();
    }

    public void clear() {
    }
}
