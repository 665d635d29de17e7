/*
 * Click listener pairing a message string with another click listener; each click passes both,
 * plus the clicked view, to the static ExtraPart.onMessageClick.
 */
package valdero;

import android.view.View;

public final class MessageClickListener implements View.OnClickListener {
    public final String message;
    public final View.OnClickListener listener;

    public MessageClickListener(String message2, View.OnClickListener onClickListener) {
        this.message = message2;
        this.listener = onClickListener;
    }

    public final void onClick(View view) {
        ExtraPart.onMessageClick(this.message, this.listener, view);
    }
}
