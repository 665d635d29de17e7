/*
 * Fixed integer string resource identifier, kept as a named constant instead of a literal.
 */
package app.res;

public final class StringIds {
    public static final int ID_TITLE = 2131034124;
}
