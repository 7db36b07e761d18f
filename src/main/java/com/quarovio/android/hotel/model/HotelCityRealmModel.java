/*
 * Realm-persisted copy of a city's id, name and spelling, kept in private fields behind getters
 * and setters in the form Realm model classes use. autoId is an int separate from the city id.
 */
package com.quarovio.android.hotel.model;

import io.realm.RealmObject;

public class HotelCityRealmModel extends RealmObject {
    private int autoId;
    private int id;
    private String name;
    private String spelling;

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }
}
