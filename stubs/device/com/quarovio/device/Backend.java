package com.quarovio.device;

/**
 * Starts the backend replacement (stubs/server) in this process on a free port and points the
 * app's server URLs at it, as the URL setting would.
 */
public final class Backend {

    private static Object server;

    private Backend() {
    }

    public static synchronized int start() throws Exception {
        stop();
        Class<?> type = Class.forName("com.quarovio.server.StubServer");
        server = type.getMethod("start", int.class).invoke(null, 0);
        int port = (Integer) type.getMethod("getPort").invoke(server);
        Class<?> app = Class.forName("com.quarovio.android.MiutripApplication");
        app.getField("URL").set(null, "http://127.0.0.1:" + port + "/");
        app.getField("PAY_URL").set(null, "http://127.0.0.1:" + port + "/pay/");
        return port;
    }

    /** The running com.quarovio.server.StubServer, for tests that check what it holds. */
    public static Object server() {
        return server;
    }

    public static synchronized void stop() throws Exception {
        if (server != null) {
            server.getClass().getMethod("stop").invoke(server);
            server = null;
        }
    }
}
