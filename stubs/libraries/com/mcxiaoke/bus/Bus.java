// Stand-in for com.mcxiaoke.bus:bus (Bus), which no registry serves.
package com.mcxiaoke.bus;

import android.os.Handler;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event bus: post(event) calls every {@link BusReceiver} method of the registered objects whose
 * parameter type accepts the event. Receivers run on the main thread (the library's default
 * mode): at once when posted from it, otherwise through the main looper.
 */
public class Bus {
    private static final Bus DEFAULT = new Bus();
    private final Map<Object, List<Method>> receivers = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Bus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object target) {
        if (receivers.containsKey(target)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(BusReceiver.class) && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        receivers.put(target, methods);
    }

    public synchronized void unregister(Object target) {
        receivers.remove(target);
    }

    /**
     * Every receiver runs on the main thread here, because this stub's BusReceiver has no mode; in
     * the library, a receiver's annotation can pick a mode that runs it on the sender's thread or
     * on a background thread instead.
     */
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (this) {
            targets = new ArrayList<>(receivers.entrySet());
        }
        for (Map.Entry<Object, List<Method>> entry : targets) {
            for (Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                synchronized (this) {
                    // a receiver run before may have unregistered this target
                    if (!receivers.containsKey(entry.getKey())) {
                        break;
                    }
                }
                try {
                    m.invoke(entry.getKey(), event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
    }
}
