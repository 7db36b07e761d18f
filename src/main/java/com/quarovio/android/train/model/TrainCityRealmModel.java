/*
 * Realm-persisted record of a station or city: an integer id, the display name, its spelled form
 * and an int fromOrTo value, each exposed through a plain getter and setter with no checks.
 */
package com.quarovio.android.train.model;

import io.realm.RealmObject;

public class TrainCityRealmModel extends RealmObject {

    private int autoId;
    private String siteSpell;
    private String siteName;
    private int fromOrTo;

    /**
     * Realm needs this public no-argument constructor to instantiate stored objects.
     */
    public TrainCityRealmModel() {
    }

    public int getAutoId() {
        return autoId;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getSiteSpell() {
        return siteSpell;
    }

    public void setSiteSpell(String siteSpell) {
        this.siteSpell = siteSpell;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getFromOrTo() {
        return fromOrTo;
    }

    public void setFromOrTo(int fromOrTo) {
        this.fromOrTo = fromOrTo;
    }
}
