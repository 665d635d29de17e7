package app.widget.settings;

/** One widget kind the picker offers: its provider, title and preview art. */
public class WidgetInfo {
    public final Class<?> providerClass;
    public final String title;
    public final int previewResId;

    public WidgetInfo(Class<?> providerClass, String title, int previewResId) {
        this.providerClass = providerClass;
        this.title = title;
        this.previewResId = previewResId;
    }

    @Override
    public String toString() {
        return title;
    }
}
