package plus.sdClound;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test of the run (surefire's listener), so that every app class,
 * in whichever Robolectric sandbox it loads first, reads the same server setting.
 */
public class ServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        ServerRunner.startServer();
    }
}
