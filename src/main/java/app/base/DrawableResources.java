/*
 * Holds two fixed drawable resource identifiers as compile-time integer constants.
 */
package app.base;

public final class DrawableResources {
    public static final int ICON_A = 2131231217;
    public static final int ICON_B = 2131231253;
}
