package yo.lib.mp.model.landscape;

import yo.lib.mp.model.server.YoServer;

/**
 * Stand-in of the remote landscape server: it only names things. A photo landscape on the
 * server is identified by its URL, "<server>l/<shortId>"; thumbnails are at
 * "<server>l/<shortId>/thumbnail.jpg"; downloaded photo landscapes live in folders named by
 * their short id under the cache path. The server is YoServer.serverUrl (http://localhost/ while
 * none is set).
 */
public final class LandscapeServer {
    private static String cachePath = System.getProperty("java.io.tmpdir") + "/landscapes";

    private LandscapeServer() {
    }

    private static String baseUrl() {
        String server = YoServer.serverUrl != null ? YoServer.serverUrl : "http://localhost/";
        return (server.endsWith("/") ? server : server + "/") + "l/";
    }

    public static String getCachePath() {
        return cachePath;
    }

    public static void setCachePath(String path) {
        cachePath = path;
    }

    public static boolean isLandscapeUrl(String id) {
        return id != null && (id.startsWith("http://") || id.startsWith("https://"));
    }

    /** The short id of a landscape URL: its last path segment. */
    public static String parseShortId(String url) {
        String s = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        return s.substring(s.lastIndexOf('/') + 1);
    }

    public static String getShortId(String url) {
        return parseShortId(url);
    }

    public static String resolvePhotoLandscapeUrl(String shortId) {
        return baseUrl() + shortId;
    }

    public static String resolvePhotoThumbnailUrl(String shortId) {
        return baseUrl() + shortId + "/thumbnail.jpg";
    }
}
