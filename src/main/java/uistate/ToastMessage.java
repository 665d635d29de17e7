package uistate;

/** A short message shown as a toast, long or short. */
public class ToastMessage {
    public final String text;
    public final boolean isLong;

    public ToastMessage(String text, boolean isLong) {
        this.text = text;
        this.isLong = isLong;
    }
}
