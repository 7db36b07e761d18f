// Stand-in for the interface Realm's annotation processor generates for
// com.quarovio.android.common.model.AliOrderPendRealmModel (io.realm:realm-android has no usable
// JVM build).
package io.realm;

public interface AliOrderPendRealmModelRealmProxyInterface {
    String realmGet$orderId();

    void realmSet$orderId(String value);

    int realmGet$orderType();

    void realmSet$orderType(int value);
}
