/*
 * Adapts WidgetPinner to a one-argument function for the widget list dialog: the argument is cast
 * to WidgetInfo and passed to resolveWidget, whose result is returned.
 */
package app.widget.settings;

import kotlin.jvm.functions.Function1;

public final class ResolveFunction implements Function1 {
    public final WidgetPinner owner;

    public ResolveFunction(WidgetPinner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object item) {
        return WidgetPinner.resolveWidget(this.owner, (WidgetInfo)item);
    }
}
