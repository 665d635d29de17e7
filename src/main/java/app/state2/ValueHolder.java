/*
 * Wraps an int fixed at construction and readable only through getValue.
 */
package app.state2;

public final class ValueHolder {
    private int value;

    public ValueHolder(int v) {
        value = v;
    }

    public final int getValue() {
        return value;
    }
}
