/*
 * Holds one fixed int identifier, assigned once in the static initializer.
 */
package app.settings;

public final class SettingsStringRes {
    public static final int id;

    static {
        id = 2131820558;
    }
}
