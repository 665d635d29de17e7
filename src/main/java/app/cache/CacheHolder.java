package app.cache;

/**
 * The host's in-memory cache, created after the first load (HostApp.getCache()). Nothing is
 * cached in it yet.
 */
public class CacheHolder {
}
