/*
 * Realm-persisted record of a pending order, holding its id and an integer type. The public
 * getters and setters go through the realmGet$ and realmSet$ accessors, so a Realm-generated proxy
 * subclass can override them to read and write the stored row, while an unmanaged instance just
 * uses the two fields.
 */
package com.quarovio.android.common.model;

import io.realm.AliOrderPendRealmModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class AliOrderPendRealmModel extends RealmObject implements AliOrderPendRealmModelRealmProxyInterface {

    private String orderId;
    private int orderType;

    public AliOrderPendRealmModel() {
        // Only a Realm proxy instance gets its object context injected here; a plain new instance
        // skips this step and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getOrderId() {
        return realmGet$orderId();
    }

    public void setOrderId(String orderId) {
        realmSet$orderId(orderId);
    }

    public int getOrderType() {
        return realmGet$orderType();
    }

    public void setOrderType(int orderType) {
        realmSet$orderType(orderType);
    }

    @Override
    public String realmGet$orderId() {
        return orderId;
    }

    @Override
    public int realmGet$orderType() {
        return orderType;
    }

    @Override
    public void realmSet$orderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void realmSet$orderType(int orderType) {
        this.orderType = orderType;
    }
}
