package app.model2;

/**
 * Static crash-report facade over the Logger the host installs with init(); calls made before
 * init() are dropped. The Logger itself is a stand-in (see ProviderRegistry).
 */
public final class ErrorReporter {
    public static final ErrorReporter INSTANCE = new ErrorReporter();
    public static final ErrorReporter instance = INSTANCE;
    private static Logger logger;

    private ErrorReporter() {
    }

    public static void init(Logger value) {
        logger = value;
    }

    public static void report(Throwable e) {
        if (logger != null) {
            logger.logException(e);
        }
    }

    public static void logException(Throwable e) {
        report(e);
    }

    public static void reportException(Throwable e) {
        report(e);
    }

    public static void handle(Throwable e) {
        report(e);
    }

    public static void setValue(String key, String value) {
        if (logger != null) {
            logger.putString(key, value);
        }
    }

    public static void setExtra(String key, String value) {
        setValue(key, value);
    }

    public static void setCustomKey(String key, String value) {
        setValue(key, value);
    }

    public static void putExtra(String key, String value) {
        setValue(key, value);
    }
}
