package skymask;

/**
 * Address of the sky-detection server. url is a setting: it starts from the system property
 * "yo.skymask.url" (a base URL ending in '/', such as the stub server on this machine) and code may
 * set it; with none, sky detection fails as a connection error.
 */
public final class SkyMaskServer {
    public static String url = System.getProperty("yo.skymask.url");

    private SkyMaskServer() {
    }
}
