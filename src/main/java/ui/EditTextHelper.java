package ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

/**
 * Marks a required text field: filled (a grey underline) or empty (an orange one, so the user sees
 * what is missing).
 */
public final class EditTextHelper {
    static final int FILLED = Color.rgb(0x90, 0xa4, 0xae);
    static final int EMPTY = Color.rgb(0xff, 0x98, 0x00);

    private EditTextHelper() {
    }

    public static void markFilled(EditText view) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(FILLED));
    }

    public static void markEmpty(EditText view) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(EMPTY));
    }
}
