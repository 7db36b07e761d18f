/*
 * A process-wide singleton whose public fields screens read and write directly, so values persist
 * across screens until overwritten. clearReason resets only the six reasons and leaves the
 * flights, cabins and price ranges in place.
 */
package com.quarovio.android.storage;

import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.FlightListModel;

/**
 * The flights and cabins chosen for the outbound and back legs, the policy price range of each
 * leg, and the reasons given for breaking the policy.
 */
public class FlightDataKeeper {
    public FlightListModel departListData;
    public FlightListModel backListData;
    public FlightClassModel departFlightClass;
    public FlightClassModel backFlightClass;
    /**
     * Plain ints, so each range reads 0 until something assigns it.
     */
    public int policyLowestPrice;
    public int policyLargestPrice;
    public int backPolicyLowestPrice;
    public int backPolicyLargestPrice;
    public ReasonModel preDaysReason;
    public ReasonModel priceReason;
    public ReasonModel discountReason;
    public ReasonModel backPreDaysReason;
    public ReasonModel backPriceReason;
    public ReasonModel backDiscountReason;

    private FlightDataKeeper() {
    }

    public static FlightDataKeeper getInstance() {
        return Singleton.instance;
    }

    private static final class Singleton {
        public static final FlightDataKeeper instance = new FlightDataKeeper();
    }

    /**
     * Clears both the outbound and back reasons together; there is no way to clear one leg alone.
     */
    public void clearReason() {
        preDaysReason = null;
        priceReason = null;
        discountReason = null;
        backPreDaysReason = null;
        backPriceReason = null;
        backDiscountReason = null;
    }
}
