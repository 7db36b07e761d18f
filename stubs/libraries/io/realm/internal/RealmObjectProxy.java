// Stand-in for io.realm:realm-android (internal.RealmObjectProxy), which has no usable JVM build.
package io.realm.internal;

/**
 * Implemented by Realm's generated proxy classes. The stand-in stores plain objects, so no class
 * implements it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
