/*
 * Holds three fixed layout resource identifiers as compile-time integer constants.
 */
package app.base;

public final class LayoutResources {
    public static final int LAYOUT_A = 2131558451;
    public static final int LAYOUT_B = 2131558513;
    public static final int LAYOUT_C = 2131558859;
}
