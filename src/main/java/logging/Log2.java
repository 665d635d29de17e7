package logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.IllegalFormatException;

import rs.lib.mp.event.DataEvent;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import util.LogBuffer;

/**
 * The app's static log: every call writes one line "LEVEL tag: message" to standard output and to
 * the LogBuffer. Formats use String.format. Nothing is written while enabled is false; quiet drops
 * info and debug lines (warnings and errors stay). Every error call also dispatches a DataEvent
 * ("error", the Throwable or the message) on the error signal. The many spellings are the ones
 * callers use; each maps onto log/info/debug/warn/error.
 * Also carries three GL surface settings that callers read through this name (deferPause,
 * preserveEglContextOnPause, frameRate).
 */
public final class Log2 {
    public static boolean enabled = true;
    public static boolean debugEnabled = false;
    public static boolean debug = false;
    public static boolean quiet = false;
    public static boolean compact = false;
    public static boolean detailed = false;

    /** GL surface: keep the GL thread running through a pause. */
    public static boolean deferPause = false;
    /** GL surface: keep the EGL context while paused. */
    public static boolean preserveEglContextOnPause = false;
    /** Frames per second the GL landscapes step at. */
    public static float frameRate = 60f;

    private static final Signal<Event> errorSignal = new Signal<>();

    private Log2() {
    }

    public static Signal<Event> getErrorSignal() {
        return errorSignal;
    }

    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            StringBuilder b = new StringBuilder(fmt);
            for (Object a : args) {
                b.append(' ').append(a);
            }
            return b.toString();
        }
    }

    private static void write(String level, String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (quiet && (level.equals("I") || level.equals("D"))) {
            return;
        }
        String line = level + " " + (tag != null ? tag + ": " : "") + msg;
        System.out.println(line);
        LogBuffer.append(line);
    }

    private static void fail(String tag, String msg, Throwable t) {
        String text = t == null ? msg : (msg != null ? msg + "\n" : "") + stackTraceToString(t);
        write("E", tag, text);
        errorSignal.dispatch(new DataEvent("error", t != null ? t : msg));
    }

    public static String stackTraceToString(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    // log

    public static void log(String msg) {
        write("I", null, msg);
    }

    public static void log(String tag, String msg) {
        write("I", tag, msg);
    }

    public static void log(String tag, String fmt, Object... args) {
        write("I", tag, format(fmt, args));
    }

    public static void logFormat(String tag, String fmt, Object... args) {
        log(tag, fmt, args);
    }

    public static void logf(String tag, String fmt, Object... args) {
        log(tag, fmt, args);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    // info

    public static void info(String msg) {
        write("I", null, msg);
    }

    public static void info(String tag, String msg) {
        write("I", tag, msg);
    }

    public static void info(String tag, String fmt, Object... args) {
        write("I", tag, format(fmt, args));
    }

    public static void infoFormat(String tag, String fmt, Object... args) {
        info(tag, fmt, args);
    }

    public static void i(String msg) {
        info(msg);
    }

    // debug

    public static void debug(String msg) {
        write("D", null, msg);
    }

    public static void debug(String tag, String msg) {
        write("D", tag, msg);
    }

    public static void debug(String tag, String fmt, Object... args) {
        write("D", tag, format(fmt, args));
    }

    public static void debugf(String tag, String fmt, Object[] args) {
        debug(tag, fmt, args);
    }

    public static void debugFormat(String tag, String fmt, Object... args) {
        debug(tag, fmt, args);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String fmt, Object... args) {
        debug(tag, fmt, args);
    }

    // warn

    public static void warn(String msg) {
        write("W", null, msg);
    }

    public static void warn(String tag, String msg) {
        write("W", tag, msg);
    }

    public static void warning(String msg) {
        warn(msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void logWarning(String msg) {
        warn(msg);
    }

    // error

    public static void error(String msg) {
        fail(null, msg, null);
    }

    public static void error(Throwable t) {
        fail(null, null, t);
    }

    public static void error(String msg, Throwable t) {
        fail(null, msg, t);
    }

    public static void error(String tag, String msg) {
        fail(tag, msg, null);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void severe(String msg) {
        error(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logError(String msg, Throwable t) {
        error(msg, t);
    }

    public static void logException(Throwable t) {
        error(t);
    }
}
