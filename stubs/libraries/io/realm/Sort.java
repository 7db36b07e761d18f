// Stand-in for io.realm:realm-android (Sort), which has no usable JVM build.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
