package com.quarovio.device;

import com.quarovio.android.MiutripApplication;
import com.quarovio.server.StubServer;

/**
 * Starts the backend replacement (stubs/server) in this process on a free port and points the
 * app's server URLs at it, as the URL setting would.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer start() throws Exception {
        stop();
        server = StubServer.start(0);
        MiutripApplication.URL = "http://127.0.0.1:" + server.getPort() + "/";
        MiutripApplication.PAY_URL = MiutripApplication.URL + "pay/";
        return server;
    }

    /** The running server, for tests that check what it holds. */
    public static StubServer server() {
        return server;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
