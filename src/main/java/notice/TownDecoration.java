package notice;

import widget.ToastLength;

/**
 * A short message for the user (shown as a toast): its text and how long it stays.
 */
public final class TownDecoration {
    public final String text;
    public final ToastLength length;

    public TownDecoration(String text, ToastLength length) {
        this.text = text;
        this.length = length;
    }
}
