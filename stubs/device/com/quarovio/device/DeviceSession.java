package com.quarovio.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One session of the app under Robolectric, run by {@link Main}: starts the backend replacement,
 * launches the app, then takes one command a line from standard input until its end:
 * screen | start CLASS | tap ID-OR-TEXT | type ID TEXT | item LIST-ID N | swipe LIST-ID N | back | wait MS | push MESSAGE.
 * After each command it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSession {

    @Test
    public void run() throws Exception {
        System.out.println("server: http://127.0.0.1:" + Backend.start().getPort() + "/");
        Device device = Device.launch();
        System.out.print(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "start": device.start(words[1]); break;
                    case "tap": device.tap(line.trim().substring(4).trim()); break;
                    case "type": device.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "item": device.item(words[1], Integer.parseInt(words[2])); break;
                    case "swipe": device.swipe(words[1], Integer.parseInt(words[2])); break;
                    case "back": device.back(); break;
                    case "wait": device.waitMs(Long.parseLong(words[1])); break;
                    case "push": device.push(line.trim().substring(4).trim()); break;
                    case "screen": break;
                    default: System.out.println("unknown command: " + words[0]); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < Math.min(4, trace.length); i++) {
                    System.out.println("    at " + trace[i]);
                }
            }
            System.out.print(device.screen());
        }
        Backend.stop();
    }
}
