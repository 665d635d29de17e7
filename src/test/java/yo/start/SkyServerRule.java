package yo.start;

import org.junit.rules.ExternalResource;

import skymask.SkyMaskServer;
import stubs.sky.SkyServer;

/**
 * Runs the stub sky-detection server around each test and points SkyMaskServer.url at it.
 */
public final class SkyServerRule extends ExternalResource {
    public final SkyServer server = new SkyServer();

    @Override
    protected void before() throws Throwable {
        SkyMaskServer.url = server.start();
    }

    @Override
    protected void after() {
        server.stop();
        SkyMaskServer.url = null;
    }
}
