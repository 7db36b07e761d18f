// Stand-in for io.realm:realm-android (RealmObject), which has no usable JVM build.
package io.realm;

/**
 * Base class of the objects a {@link Realm} stores.
 */
public abstract class RealmObject {
}
