package com.quarovio.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app in the device runner: {@code mvn -q -B test-compile exec:java
 * -Dexec.mainClass=com.quarovio.device.Main -Dexec.classpathScope=test}, commands on standard input.
 */
public class Main {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
