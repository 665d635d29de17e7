package yo.start;

import org.junit.rules.ExternalResource;

import stubs.location.LocationServer;
import yo.lib.mp.model.server.YoServer;

/**
 * Runs the stub location server around each test and points YoServer.locationServerUrl at it.
 */
public final class LocationServerRule extends ExternalResource {
    private final LocationServer server = new LocationServer();

    @Override
    protected void before() throws Throwable {
        YoServer.locationServerUrl = server.start();
    }

    @Override
    protected void after() {
        server.stop();
        YoServer.locationServerUrl = null;
    }

    /** Stops the server while its URL stays set, so requests fail as with a server gone. */
    public void stop() {
        server.stop();
    }
}
