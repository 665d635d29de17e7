package uistate;

/** The organizer's progress overlay: shown or not, its text (empty: the default) and whether it can be cancelled. */
public class ProgressState {
    public final boolean visible;
    public CharSequence text;
    public boolean cancelable;

    public ProgressState(boolean visible) {
        this.visible = visible;
    }
}
