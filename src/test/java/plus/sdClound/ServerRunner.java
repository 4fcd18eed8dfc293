package plus.sdClound;

import java.io.IOException;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Robolectric's runner with the stand-in server (stubs/server) running on loopback: the server starts once
 * per JVM, outside the sandbox (ServerListener starts it before the first test), and the app's one server
 * setting (the system property sdclound.server) points at it before any app class loads.
 */
public class ServerRunner extends RobolectricTestRunner {

    private static StubServer server;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    /** The server's base URL; starts it unless the setting already names one (inside a sandbox it does). */
    public static synchronized String startServer() {
        if (server == null && System.getProperty("sdclound.server") == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty("sdclound.server", server.baseUrl());
        }
        return System.getProperty("sdclound.server");
    }
}
