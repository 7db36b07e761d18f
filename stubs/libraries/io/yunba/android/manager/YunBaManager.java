// Stand-in for the YunBa push SDK (io.yunba.android.manager.YunBaManager), which no registry
// serves. There is no push server here: subscribing always succeeds once started, the topics and
// the alias are kept, and the device runner's push (Device.push) delivers a message to the
// subscribed topics as the broadcast with MESSAGE_RECEIVED_ACTION and the MQTT_TOPIC / MQTT_MSG
// extras that the SDK sends.
package io.yunba.android.manager;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Push client: start, topic subscription and the device alias.
 */
public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static String alias;
    private static final Set<String> topics = new LinkedHashSet<>();
    private static boolean started;

    public static void start(Context context) {
        // The context is ignored and no connection is made.
        started = true;
    }

    public static void subscribe(Context context, String[] topicArray, IMqttActionListener listener) {
        if (!started) {
            listener.onFailure(token(), new IllegalStateException("YunBa not started"));
            return;
        }
        topics.addAll(Arrays.asList(topicArray));
        // The listener runs at once on the caller's thread, while the SDK answers later, once its
        // server has replied.
        listener.onSuccess(token());
    }

    /** The topics subscribed to, which a pushed message reaches. */
    public static List<String> topics() {
        return new ArrayList<>(topics);
    }

    public static void setAlias(Context context, String newAlias, IMqttActionListener listener) {
        if (!started) {
            listener.onFailure(token(), new IllegalStateException("YunBa not started"));
            return;
        }
        alias = newAlias;
        listener.onSuccess(token());
    }

    private static IMqttToken token() {
        final String current = alias;
        return new IMqttToken() {
            @Override
            public String getAlias() {
                return current;
            }
        };
    }
}
