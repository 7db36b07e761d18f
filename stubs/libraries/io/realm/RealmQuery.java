// Stand-in for io.realm:realm-android (RealmQuery), which has no usable JVM build.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A query over the stored objects of one class: equality conditions joined by AND.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // The field name is only checked when an object is matched, so with nothing stored any
        // name passes, while Realm rejects an unknown field here.
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.store) {
            List<RealmObject> objects = Realm.store.get(clazz);
            if (objects != null) {
                for (RealmObject object : objects) {
                    if (matches(object)) {
                        found.add((E) object);
                    }
                }
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        RealmResults<E> results = findAll();
        Collections.sort(results.items, new Comparator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public int compare(E a, E b) {
                int c = ((Comparable<Object>) Realm.get(a, fieldName)).compareTo(Realm.get(b, fieldName));
                return sortOrder == Sort.ASCENDING ? c : -c;
            }
        });
        return results;
    }

    /** The largest value of a numeric field among the matches; null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll()) {
            Number value = (Number) Realm.get(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    private boolean matches(RealmObject object) {
        for (Object[] condition : conditions) {
            Object value = Realm.get(object, (String) condition[0]);
            if (value == null ? condition[1] != null : !value.equals(condition[1])) {
                return false;
            }
        }
        return true;
    }
}
