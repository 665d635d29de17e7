package yo.host;

import android.app.Application;
import android.content.res.Configuration;

import app.host.HostApp;
import app.load.WeatherModel;

/**
 * The Application. onCreate() builds the process-wide HostApp before any activity or worker is
 * made, and hands it the model before the first load can finish. Configuration changes are
 * forwarded to HostApp. The library manifests (with WorkManager's default initializer) are not
 * merged into this app's manifest, so WorkManager is initialised on demand from the configuration
 * given here.
 */
public class YoWindowApplication extends Application implements androidx.work.Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        HostApp.create(this);
        HostApp.getInstance().assignModel(new WeatherModel());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HostApp.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }
}
