package info

import app.runtime.AppRuntime

/**
 * Facts about the installed build: its version is the version name the package manifest gives.
 */
class BuildInfo {
    companion object {
        fun getVersion(): String {
            val context = AppRuntime.getInstance().context
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }
    }
}
