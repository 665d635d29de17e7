package yo.lib.mp.model;

/**
 * The store the build is published in; it picks store-specific services (location service,
 * ad units) and BETA turns the beta flag on.
 */
public enum Store {
    PLAY_STORE,
    BETA,
    HUAWEI
}
