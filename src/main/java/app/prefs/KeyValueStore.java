/*
 * Read-only lookup of string and long values by key, with a separate presence check.
 */
package app.prefs;

public interface KeyValueStore {

    String getString(String key);
    long getLong(String key);
    boolean hasValue(String key);
}
