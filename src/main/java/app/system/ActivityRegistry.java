package app.system;

/**
 * Names the launcher activity so code outside the host can open the main screen.
 */
public final class ActivityRegistry {
    private static Class<?> mainActivity;

    private ActivityRegistry() {
    }

    public static void setMainActivity(Class<?> activityClass) {
        mainActivity = activityClass;
    }

    public static Class<?> getMainActivity() {
        return mainActivity;
    }
}
