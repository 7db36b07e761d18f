// Stand-in for io.realm:realm-android (RealmResults), which has no usable JVM build.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a query found, in order.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    final List<E> items;

    RealmResults(Realm realm, Class<E> clazz, List<E> items) {
        this.realm = realm;
        this.clazz = clazz;
        // A fixed list: it does not update as the store changes, unlike Realm's live results.
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Deletes these objects from the store. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        synchronized (Realm.store) {
            List<RealmObject> objects = Realm.store.get(clazz);
            if (objects != null) {
                objects.removeAll(items);
            }
        }
        boolean deleted = !items.isEmpty();
        items.clear();
        return deleted;
    }
}
