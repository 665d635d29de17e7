package yo.host;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * The Application every Robolectric test runs (robolectric.properties): the real one, after
 * clearing Picasso's process-wide singleton. Picasso accepts setSingletonInstance once per JVM,
 * while Robolectric makes a new Application for each test in the same sandbox.
 */
public class TestApplication extends YoWindowApplication {

    @Override
    public void onCreate() {
        clearPicasso();
        super.onCreate();
    }

    public static void clearPicasso() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
