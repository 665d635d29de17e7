package yo.start;

import org.junit.rules.ExternalResource;

import stubs.weather.WeatherServer;
import yo.lib.mp.model.server.YoServer;

/**
 * Runs the stub weather server around each test and points YoServer.serverUrl at it, before the
 * test's own @Before methods and until after its @After methods. The app starts as a returning
 * user's (ReturningUser): tests of the first start's guides undo that.
 */
public final class WeatherServerRule extends ExternalResource {
    private final WeatherServer server = new WeatherServer();

    @Override
    protected void before() throws Throwable {
        YoServer.serverUrl = server.start();
        ReturningUser.mark();
    }

    @Override
    protected void after() {
        server.stop();
        YoServer.serverUrl = null;
    }

    /** Stops the server while its URL stays set, so the app's requests fail as with a server gone. */
    public void stop() {
        server.stop();
    }
}
