/*
 * Contract for logging messages and exceptions and for recording boolean, float, int, long and
 * string values under keys.
 */
package app.model2;

public interface Logger {
    void log(String message);

    void logException(Throwable throwable);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);
}
