package yo.lib.mp.model.server;

import java.net.URI;

/**
 * Address of the weather server. serverUrl is a setting: it starts from the system property
 * "yo.server.url" (a base URL ending in '/', such as the stub server on this machine) and code may
 * set it; it stays null when neither gives one.
 */
public final class YoServer {
    public static String serverUrl = System.getProperty("yo.server.url");

    private YoServer() {
    }

    /**
     * The host name of serverUrl, or null while no URL is set.
     */
    public static String getServerName() {
        return serverUrl == null ? null : URI.create(serverUrl).getHost();
    }
}
