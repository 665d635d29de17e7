package yo.host.ui.options;

import functions.Invokable;

/**
 * Singleton Invokable. Each invoke calls AboutActivity.JavaApiBridge.toggleDebug and returns its
 * result.
 */
public final class AboutActivityProvider implements Invokable {

    public static final AboutActivityProvider INSTANCE = new AboutActivityProvider();

    private AboutActivityProvider() {
    }

    @Override
    public final Object invoke() {
        return AboutActivity.JavaApiBridge.toggleDebug();
    }
}
