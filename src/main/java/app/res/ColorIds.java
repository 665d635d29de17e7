/*
 * Fixed integer color resource identifiers, kept as named constants instead of literals.
 */
package app.res;

public final class ColorIds {
    public static final int ID_PRIMARY = 2131099732;
    public static final int ID_SECONDARY = 2131100352;
}
