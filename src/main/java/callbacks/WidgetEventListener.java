package callbacks;

/** Told about placed widgets: one changed its update mode, or one was removed. */
public interface WidgetEventListener {
    void onWidgetChanged(int widgetId, int updateMode);

    void onWidgetRemoved(int widgetId);
}
