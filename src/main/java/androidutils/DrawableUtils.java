/*
 * Tints a drawable resource with one colour; the colour-resource variant looks up the colour first
 * and hands it to the ARGB variant.
 */
package androidutils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Drawables tinted with one colour, given as an ARGB value or as a colour resource.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable tinted(Context context, int drawableRes, int argb) {
        Drawable d = ContextCompat.getDrawable(context, drawableRes);
        if (d == null) return null;
        // Mutating first keeps the tint from reaching other drawables that share this resource's
        // constant state.
        d = DrawableCompat.wrap(d.mutate());
        DrawableCompat.setTint(d, argb);
        return d;
    }

    public static Drawable tintedWithColorRes(Context context, int drawableRes, int colorRes) {
        return tinted(context, drawableRes, ContextCompat.getColor(context, colorRes));
    }
}
