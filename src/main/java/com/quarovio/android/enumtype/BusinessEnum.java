/*
 * Each constant carries a fixed int returned by getValue(). BUSINESS_ACCOUNT takes 3, which lies
 * outside the three picker values.
 */
package com.quarovio.android.enumtype;

/**
 * The business area a request belongs to. The value is the businessType extra of the city
 * picker: 0 flight, 1 hotel, 2 train.
 */
public enum BusinessEnum {
    BUSINESS_ACCOUNT(3),
    BUSINESS_FLIGHT(0),
    BUSINESS_HOTEL(1),
    BUSINESS_TRAIN(2);

    private final int value;

    BusinessEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
