/*
 * Fixed integer drawable resource identifier, kept as a named constant instead of a literal.
 */
package app.res;

public final class DrawableIds {
    public static final int ID_LAYOUT = 2130969651;
}
