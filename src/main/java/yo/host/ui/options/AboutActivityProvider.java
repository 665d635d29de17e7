/*
 * A stateless singleton Function0 whose invoke forwards to AboutActivity.JavaApiBridge.toggleDebug
 * and returns that call's result as an Object.
 */
package yo.host.ui.options;

import kotlin.jvm.functions.Function0;

public final class AboutActivityProvider implements Function0<Object> {

    public static final AboutActivityProvider INSTANCE = new AboutActivityProvider();

    private AboutActivityProvider() {
    }

    @Override
    public final Object invoke() {
        return AboutActivity.JavaApiBridge.toggleDebug();
    }
}
