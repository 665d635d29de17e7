package app.host;

import android.content.res.Configuration;

/**
 * The app-wide UI state: the configuration last reported by the Application. Null until the
 * first configuration change.
 */
public class AppState {
    private Configuration configuration;

    public void onConfigurationChanged(Configuration config) {
        configuration = new Configuration(config);
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
