package app.resources;

import app.network.NetworkHelper;
import app.services.HostServices;
import app.storage.StorageHelper;
import app.widget.WidgetManager;

/**
 * Process-wide hooks the host installs once in HostApp's constructor; library code reads them from
 * here instead of reaching for the host. Every field stays null until the host sets it.
 */
public final class ResourceConfig {
    public static ActivityProvider activityProvider;
    public static UriProvider uriProvider;
    /** Authority of the FileProvider declared in the manifest. */
    public static String fileProviderAuthority;
    /** True from API 29 on, where files are shared through scoped storage only. */
    public static boolean scopedStorage;
    public static StorageHelper storageHelper;
    public static NetworkHelper networkHelper;
    public static ResourceLoader resourceLoader;
    public static HostServices hostServices;
    public static WidgetManager widgetController;

    private ResourceConfig() {
    }
}
