/*
 * Keeps small local tables in one default Realm opened by the constructor; every method uses that
 * instance, and Realm instances belong to the thread that opened them. Each city history works the
 * same way: an insert deletes rows with the same key and list, then adds a row whose autoId is one
 * above the table's maximum. Reads sort by autoId descending, so a re-chosen city moves to the
 * top. Pending Alipay orders are keyed by orderId plus orderType and stored at most once.
 */
package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.business.train.TrainCityModel;
import com.quarovio.android.common.model.AliOrderPendRealmModel;
import com.quarovio.android.flight.model.FlightCityRealmModel;
import com.quarovio.android.hotel.model.HotelCityModel;
import com.quarovio.android.hotel.model.HotelCityRealmModel;
import com.quarovio.android.train.model.TrainCityRealmModel;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

/**
 * The app's Realm data: Alipay payments waiting for the server's confirmation (order type 1
 * flight, 2 hotel, 3 train, 4 taxi) and the city histories of the searches, newest first.
 */
public class RealmHelper {
    private final Realm realm;

    public RealmHelper(Context context) {
        // Realm.init must run before getDefaultInstance; the application context keeps the helper
        // from holding an activity.
        Realm.init(context.getApplicationContext());
        realm = Realm.getDefaultInstance();
    }

    public boolean isHasAliOrderPend(String orderId, int orderType) {
        // Any matching row counts, so a pair already present makes this true.
        return realm.where(AliOrderPendRealmModel.class).equalTo("orderId", orderId)
                .equalTo("orderType", orderType).findAll().size() > 0;
    }

    public void insertAliOrderPend(AliOrderPendRealmModel model) {
        // A pair that is already pending is skipped, so the same order is never copied twice.
        if (isHasAliOrderPend(model.getOrderId(), model.getOrderType())) {
            return;
        }
        realm.beginTransaction();
        realm.copyToRealm(model);
        realm.commitTransaction();
    }

    /**
     * Records the city; an earlier entry of the same city is replaced.
     */
    public void insertHotelCityHistory(HotelCityModel city) {
        realm.beginTransaction();
        // Deleting and inserting in one transaction commits the replacement as a single change.
        realm.where(HotelCityRealmModel.class).equalTo("id", city.id).findAll().deleteAllFromRealm();
        HotelCityRealmModel model = new HotelCityRealmModel();
        // The new id is taken after the delete, e.g. with ids 1 to 3 and the deleted city at 3,
        // the maximum is 2 and the new row gets 3, still the newest.
        model.setAutoId(nextAutoId(HotelCityRealmModel.class));
        model.setId(city.id);
        model.setName(city.name);
        model.setSpelling(city.spelling);
        realm.copyToRealm(model);
        realm.commitTransaction();
    }

    public ArrayList<HotelCityModel> getHotelCityHistory() {
        ArrayList<HotelCityModel> cities = new ArrayList<>();
        // Rows are copied into plain HotelCityModel objects in newest-first order.
        for (HotelCityRealmModel model : realm.where(HotelCityRealmModel.class).findAllSorted("autoId", Sort.DESCENDING)) {
            HotelCityModel city = new HotelCityModel();
            city.id = model.getId();
            city.name = model.getName();
            city.spelling = model.getSpelling();
            cities.add(city);
        }
        return cities;
    }

    /**
     * Records a train city of the departure (isDepartCity) or arrival list; an earlier entry of
     * the same city in that list is replaced.
     */
    public void insertTrainCityHistory(TrainCityModel city, boolean isDepartCity) {
        // Train lists store departure as 1 and arrival as 0, the reverse of the flight lists'
        // isReturn, where 0 is departure.
        int fromOrTo = isDepartCity ? 1 : 0;
        realm.beginTransaction();
        // A city is unique per list, so the same station may appear once in the departure list and
        // once in the arrival list.
        realm.where(TrainCityRealmModel.class).equalTo("siteName", city.siteName).equalTo("fromOrTo", fromOrTo)
                .findAll().deleteAllFromRealm();
        TrainCityRealmModel model = new TrainCityRealmModel();
        model.setAutoId(nextAutoId(TrainCityRealmModel.class));
        model.setSiteName(city.siteName);
        model.setSiteSpell(city.siteSpell);
        model.setFromOrTo(fromOrTo);
        realm.copyToRealm(model);
        realm.commitTransaction();
    }

    public ArrayList<TrainCityModel> getTrainCityHistory(boolean isDepartCity) {
        ArrayList<TrainCityModel> cities = new ArrayList<>();
        for (TrainCityRealmModel model : realm.where(TrainCityRealmModel.class).equalTo("fromOrTo", isDepartCity ? 1 : 0)
                .findAllSorted("autoId", Sort.DESCENDING)) {
            TrainCityModel city = new TrainCityModel();
            city.siteName = model.getSiteName();
            city.siteSpell = model.getSiteSpell();
            cities.add(city);
        }
        return cities;
    }

    /**
     * Records a flight city; isReturn is 0 for the departure city, 1 for the arrival city. An
     * earlier entry of the same city in the same list is replaced.
     */
    public void insertFlightCityHistory(FlightCityModel city, int isReturn) {
        realm.beginTransaction();
        // The flight key is the city code plus the list, so names are not compared.
        realm.where(FlightCityRealmModel.class).equalTo("code", city.code).equalTo("isReturn", isReturn)
                .findAll().deleteAllFromRealm();
        FlightCityRealmModel model = new FlightCityRealmModel();
        model.setAutoId(nextAutoId(FlightCityRealmModel.class));
        model.setName(city.name);
        model.setEnName(city.enName);
        model.setCode(city.code);
        model.setIsReturn(isReturn);
        realm.copyToRealm(model);
        realm.commitTransaction();
    }

    public ArrayList<FlightCityModel> getFlightDepartCityHistory() {
        // 0 selects the departure list written by insertFlightCityHistory.
        return getFlightCityHistory(0);
    }

    public ArrayList<FlightCityModel> getFlightBackCityHistory() {
        // 1 selects the arrival list.
        return getFlightCityHistory(1);
    }

    private ArrayList<FlightCityModel> getFlightCityHistory(int isReturn) {
        ArrayList<FlightCityModel> cities = new ArrayList<>();
        for (FlightCityRealmModel model : realm.where(FlightCityRealmModel.class).equalTo("isReturn", isReturn)
                .findAllSorted("autoId", Sort.DESCENDING)) {
            FlightCityModel city = new FlightCityModel();
            city.name = model.getName();
            city.enName = model.getEnName();
            city.code = model.getCode();
            cities.add(city);
        }
        return cities;
    }

    private <E extends RealmObject> int nextAutoId(Class<E> clazz) {
        // max returns null on an empty table, which starts ids at 1; otherwise e.g. a maximum of 7
        // gives 8. Ids are counted per class.
        Number max = realm.where(clazz).max("autoId");
        return max == null ? 1 : max.intValue() + 1;
    }
}
