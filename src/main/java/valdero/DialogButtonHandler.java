/*
 * Shared stateless dialog click listener that forwards every click and its button index to the
 * static ExtraPart.onDialogButtonClick.
 */
package valdero;

import android.content.DialogInterface;

public final class DialogButtonHandler implements DialogInterface.OnClickListener {
    public static final DialogButtonHandler INSTANCE = new DialogButtonHandler();

    private DialogButtonHandler() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        ExtraPart.onDialogButtonClick(dialogInterface, i);
    }
}
