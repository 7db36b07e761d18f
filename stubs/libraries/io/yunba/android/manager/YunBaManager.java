// Stand-in for the YunBa push SDK (io.yunba.android.manager.YunBaManager), which no registry
// serves. There is no push server here: subscribing always succeeds once started, the alias is
// kept, and a broadcast with MESSAGE_RECEIVED_ACTION and the MQTT_TOPIC / MQTT_MSG extras reaches
// the app's receiver as a real push would.
package io.yunba.android.manager;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Push client: start, topic subscription and the device alias.
 */
public class YunBaManager {
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    public static final String MQTT_TOPIC = "topic";
    public static final String MQTT_MSG = "message";

    private static String alias;
    private static boolean started;

    public static void start(Context context) {
        started = true;
    }

    public static void subscribe(Context context, String[] topicArray, IMqttActionListener listener) {
        if (!started) {
            listener.onFailure(token(), new IllegalStateException("YunBa not started"));
            return;
        }
        listener.onSuccess(token());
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
