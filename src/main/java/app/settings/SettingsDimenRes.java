/*
 * Holds three fixed int identifiers, assigned once in the static initializer and read as
 * constants.
 */
package app.settings;

public final class SettingsDimenRes {
    public static final int first;
    public static final int second;
    public static final int third;

    static {
        first = 2131165293;
        second = 2131165426;
        third = 2131166259;
    }
}
