// Stand-in for the copy of Eclipse Paho's IMqttActionListener bundled in the YunBa push SDK;
// no registry serves that SDK.
package org.eclipse.paho.client.mqttv3;

/**
 * Told when a push-service action succeeds or fails.
 */
public interface IMqttActionListener {
    void onSuccess(IMqttToken asyncActionToken);

    void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
