/*
 * Fixed integer style resource identifier, kept as a named constant instead of a literal.
 */
package app.res;

public final class StyleIds {
    public static final int ID_BUTTON = 2131952905;
}
