/*
 * Plain holder for one airline choice in the flight filter. It has no Gson annotations, so it is
 * filled in code.
 */
package com.quarovio.android.business.flight;

import java.io.Serializable;

/**
 * Airline offered in the flight list filter: its two-letter code and short name.
 */
public class AirLineModel implements Serializable {

    public String code;
    public String shortName;

    /**
     * Stores both values as given; null or empty strings are not rejected.
     */
    public AirLineModel(String code, String shortName) {
        this.code = code;
        this.shortName = shortName;
    }
}
