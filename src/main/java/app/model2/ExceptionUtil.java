package app.model2;

/**
 * Turns an exception into the line the error log takes: its class and message.
 */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    public static String convert(Exception e) {
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
