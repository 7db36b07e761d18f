/*
 * Records the policy check of one cabin as flags, the measured values and the policy used, and can
 * be serialized to pass along.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.account.CorpPolicyResponse;

import java.io.Serializable;

/**
 * Result of checking one cabin against the travel policy: which rules hold, the values that
 * broke them, and the policy they were checked against.
 */
public class FlightPolicyRuleModel implements Serializable {
    /**
     * Every flag starts true, so a rule counts as kept until a check sets it false.
     */
    public boolean isLegal = true;
    public boolean isPreDaysLegal = true;
    public boolean isPriceLegal = true;
    public boolean isDiscountLegal = true;
    public String isFltBooking;
    /** Days booked ahead of departure. */
    public int currentPreDays;
    public float currentPrice;
    /** Lowest price the policy allows to pick. */
    public int policyPrice;
    /** Discount of the cabin; 10 or more means full fare. */
    public float currentDiscount;
    public CorpPolicyResponse policy;
}
