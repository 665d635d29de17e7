package util;

/**
 * Keeps the text of recent log lines (while enabled) for reports; at most MAX_CHARS (more than the
 * detailed report's 100000-character tail), oldest lines dropped first.
 */
public final class LogBuffer {
    public static final int MAX_CHARS = 128 * 1024;
    public static boolean enabled = false;
    public static String text = "";

    private LogBuffer() {
    }

    public static synchronized void append(String line) {
        if (!enabled) {
            return;
        }
        String s = text + line + "\n";
        if (s.length() > MAX_CHARS) {
            int cut = s.indexOf('\n', s.length() - MAX_CHARS);
            s = cut == -1 ? "" : s.substring(cut + 1);
        }
        text = s;
    }

    public static synchronized String dump() {
        return text;
    }
}
