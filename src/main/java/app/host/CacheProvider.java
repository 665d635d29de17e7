package app.host;

/**
 * The host's cache provider (HostApp.cacheProvider). No cache is looked up through it yet.
 */
public class CacheProvider {
}
