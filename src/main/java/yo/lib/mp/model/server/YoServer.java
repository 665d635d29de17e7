package yo.lib.mp.model.server;

import java.net.URI;

/**
 * Addresses of the weather server and of the comments server. serverUrl is a setting: it starts from the system property
 * "yo.server.url" (a base URL ending in '/', such as the stub server on this machine) and code may
 * set it; it stays null when neither gives one.
 */
public final class YoServer {
    public static String serverUrl = System.getProperty("yo.server.url");
    /** The landscape comments server's base URL, a setting like serverUrl (property "yo.comments.url"). */
    public static String commentsUrl = System.getProperty("yo.comments.url");
    /** The location server's base URL (search and location info), a setting like serverUrl (property "yo.location.url"). */
    public static String locationServerUrl = System.getProperty("yo.location.url");

    private YoServer() {
    }

    /**
     * The host name of serverUrl, or null while no URL is set.
     */
    public static String getServerName() {
        return serverUrl == null ? null : URI.create(serverUrl).getHost();
    }
}
