package utils;

/**
 * Number formatting for asset names: a whole number with at least two digits ("baby-" +
 * format(3) is "baby-03").
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static String format(int n) {
        return String.format(java.util.Locale.US, "%02d", n);
    }
}
