// Stand-in for the copy of Eclipse Paho's IMqttToken bundled in the YunBa push SDK (which adds
// getAlias()); no registry serves that SDK.
package org.eclipse.paho.client.mqttv3;

/**
 * The outcome of a push-service action.
 */
public interface IMqttToken {
    /** The alias set by the action, or null. */
    String getAlias();
}
