package app.model2;

/**
 * Build-wide switches, set once at start (HostApp) and read everywhere. A flag that callers spell
 * several ways has one field per spelling; every spelling starts with the same value, and
 * HostApp sets the canonical spelling (debug, test, beta, strict) only, so debug builds must not
 * rely on an alias changing with it.
 */
public final class BuildFlags {
    public static boolean debug = false;
    public static boolean isDebug = false;
    public static boolean strict = false;
    public static boolean isStrict = false;
    public static boolean test = false;
    public static boolean testMode = false;
    public static boolean isTestBuild = false;
    public static boolean devMode = false;
    public static boolean isDev = false;
    public static boolean isDevBuild = false;
    public static boolean beta = false;
    public static boolean max = false;
    public static boolean compactUi = false;
    public static boolean minimalUi = false;
    public static boolean disableLive = false;
    public static boolean feedbackBlocked = false;
    public static boolean reportingBlocked = false;
    public static boolean isReportDisabled = false;
    public static boolean isUgcDisabled = false;
    public static boolean logViews = false;
    public static boolean isQuickScaleEnabled = false;
    public static boolean showRainCheckToast = false;
    public static boolean showTemperatureCheckToast = false;
    /** Speed factor for animations; 1 is real time. */
    public static float timeScale = 1f;

    private BuildFlags() {
    }
}
