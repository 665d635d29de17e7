package util;

/**
 * Formats a recorded stack as text, one "at ..." line per frame.
 */
public final class StackTraces {
    private StackTraces() {
    }

    public static String format(StackTraceElement[] stack) {
        if (stack == null) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (StackTraceElement e : stack) {
            b.append("    at ").append(e).append('\n');
        }
        return b.toString();
    }
}
