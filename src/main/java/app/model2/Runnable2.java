/*
 * Callback interface with a single run method that takes no arguments and returns nothing.
 */
package app.model2;

public interface Runnable2 {
    void run();
}
