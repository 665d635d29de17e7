package organizerview;

/** Taps on the organizer toolbar's actions (by code) and its close action. */
public interface ToolbarListener {
    void onItemClick(int code);

    void onClose();
}
