package model2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of an error for log lines: the throwable's stack trace, its causes included.
 */
public final class ErrorUtils {
    public static String describe(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
