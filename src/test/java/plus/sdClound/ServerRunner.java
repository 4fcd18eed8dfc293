package plus.sdClound;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Robolectric's runner with the stand-in server (stubs/server) running on loopback: the server starts once
 * per JVM, outside the sandbox, and the app's one server setting (the system property sdclound.server) points
 * at it before any app class loads.
 */
public class ServerRunner extends RobolectricTestRunner {

    private static StubServer server;

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    public static synchronized String startServer() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty("sdclound.server", server.baseUrl());
        }
        return server.baseUrl();
    }
}
