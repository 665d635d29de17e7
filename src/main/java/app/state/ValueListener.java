/*
 * Callback for updates keyed by an integer id, carrying either a boxed Long value or text.
 */
package app.state;

public interface ValueListener {

    void onValueUpdated(int id, Long value);
    void onTextUpdated(int id, String text);
}
