package yo.lib.mp.model.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Location server parameters: paramsProvider supplies the client id sent with location and
 * weather requests (the host sets it once the app is loaded; until then no id is sent), and
 * composeLocationSearchUrl builds a search URL on a given server.
 */
public final class LocationServer {

    /**
     * Gives request parameters that only the host knows.
     */
    public interface ParamsProvider {
        String getClientId();
    }

    public static ParamsProvider paramsProvider;

    private LocationServer() {
    }

    /**
     * The client id from paramsProvider, or null while no provider is set.
     */
    public static String getClientId() {
        ParamsProvider provider = paramsProvider;
        return provider == null ? null : provider.getClientId();
    }

    /**
     * Search URL for query q on serverUrl, or null when there is no server URL or no query.
     */
    public static String composeLocationSearchUrl(String serverUrl, String q, String lang, int limit, String client) {
        if (serverUrl == null || q == null || q.isEmpty()) {
            return null;
        }
        String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        StringBuilder url = new StringBuilder(base).append("search?q=").append(encode(q)).append("&limit=").append(limit);
        if (lang != null) url.append("&lang=").append(encode(lang));
        if (client != null) url.append("&client=").append(encode(client));
        return url.toString();
    }

    /**
     * Info URL of the location with this id on serverUrl, or null when there is no server URL.
     */
    public static String composeLocationInfoUrl(String serverUrl, String id) {
        if (serverUrl == null) {
            return null;
        }
        String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        return base + "info?id=" + encode(id);
    }

    /**
     * Info URL of the place nearest to a position on serverUrl, or null when there is no server URL.
     */
    public static String composeGeoLocationInfoUrl(String serverUrl, double latitude, double longitude) {
        if (serverUrl == null) {
            return null;
        }
        String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        return base + "info?lat=" + latitude + "&lon=" + longitude;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
