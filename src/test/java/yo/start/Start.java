package yo.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): `mvn -q test-compile exec:java` runs this main class on the test
 * class path. It runs the Robolectric launcher StartLauncher, which starts the program and prints
 * its main screen; -Dstart.png=path also writes a PNG of it. With -Dstart.screen=tv it runs
 * TvStartLauncher, which starts the TV screen (yo.tv.TvActivity) instead.
 */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run("tv".equals(System.getProperty("start.screen")) ? TvStartLauncher.class : StartLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
