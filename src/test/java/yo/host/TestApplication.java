package yo.host;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Application every Robolectric test runs (robolectric.properties): the real one, after
 * clearing Picasso's process-wide singleton. Picasso accepts setSingletonInstance once per JVM,
 * while Robolectric makes a new Application for each test in the same sandbox. FileProvider keeps
 * its paths per authority for the JVM, while each test has a new files folder: they are forgotten too.
 */
public class TestApplication extends YoWindowApplication {

    @Override
    public void onCreate() {
        clearPicasso();
        clearFileProviderPaths();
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

    private static void clearFileProviderPaths() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
