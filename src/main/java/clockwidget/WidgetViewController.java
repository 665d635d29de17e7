/*
 * Base for widget view controllers: disposal plus intent handling reporting consumption.
 */
package clockwidget;

import android.content.Intent;

public abstract class WidgetViewController {
    public abstract void dispose();

    public abstract boolean handleIntent(Intent intent);
}
