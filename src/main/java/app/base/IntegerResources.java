/*
 * Holds one fixed resource identifier as a compile-time integer constant.
 */
package app.base;

public final class IntegerResources {
    public static final int VALDERO_COLOR = 2131100352;
}
