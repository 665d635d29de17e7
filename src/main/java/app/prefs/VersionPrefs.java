package app.prefs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.runtime.AppRuntime;

/**
 * The app's version as installed. Reader.getVersionCode() gives the running package's version
 * code, or -1 when the package manager does not know it.
 */
public final class VersionPrefs {

    private VersionPrefs() {
    }

    /** Reads the version from the package manager. */
    public static final class Reader {

        private Reader() {
        }

        public static long getVersionCode() {
            Context context = AppRuntime.getInstance().getContext();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return info.getLongVersionCode();
                }
                return info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }
    }
}
