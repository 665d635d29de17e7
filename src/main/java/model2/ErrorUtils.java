package model2;

import logging.Log2;

/**
 * Text of an error for log lines: the throwable's stack trace, its causes included.
 */
public final class ErrorUtils {
    public static String describe(Throwable e) {
        return Log2.stackTraceToString(e);
    }
}
