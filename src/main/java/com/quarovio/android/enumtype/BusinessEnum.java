package com.quarovio.android.enumtype;

/**
 * The business area a request belongs to.
 */
public enum BusinessEnum {
    BUSINESS_ACCOUNT,
    BUSINESS_FLIGHT,
    BUSINESS_HOTEL,
    BUSINESS_TRAIN
}
