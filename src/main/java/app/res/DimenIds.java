/*
 * Fixed integer dimension resource identifiers, kept as named constants instead of literals.
 */
package app.res;

public final class DimenIds {
    public static final int ID_MARGIN = 2131623936;
    public static final int ID_PADDING = 2131623951;
}
