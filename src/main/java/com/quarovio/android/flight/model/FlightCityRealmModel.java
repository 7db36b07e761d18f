/*
 * Holds one city entry of the flight city history as a Realm object. It keeps the city's names and
 * code plus the ordering and direction values.
 */
package com.quarovio.android.flight.model;

import io.realm.RealmObject;

/**
 * Realm-stored entry of the flight city history. isReturn is 0 for a departure city, 1 for an
 * arrival city; autoId orders the entries (newest highest).
 */
public class FlightCityRealmModel extends RealmObject {
    private int autoId;
    private String name;
    private String enName;
    private String code;
    /**
     * Has a setter but no getter. Code reads it only through Realm queries on the field name.
     */
    private int isReturn;

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsReturn(int isReturn) {
        this.isReturn = isReturn;
    }
}
