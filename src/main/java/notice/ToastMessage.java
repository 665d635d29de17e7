package notice;

import widget.ToastLength;

/**
 * A short message for the user (shown as a toast): its text and how long it stays.
 */
public final class ToastMessage {
    public final String text;
    public final ToastLength length;

    public ToastMessage(String text, ToastLength length) {
        this.text = text;
        this.length = length;
    }
}
