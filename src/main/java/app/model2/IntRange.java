/*
 * Mutable pair of int bounds with value equality; the constructor reuses setRange, and no order
 * between start and end is enforced.
 */
package app.model2;

public final class IntRange {
    private int end;
    private int start;

    public IntRange(int start, int end) {
        setRange(start, end);
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }

    public final void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && (other instanceof IntRange) && this.start == ((IntRange)other).start && this.end == ((IntRange)other).end) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the bounds as start * 31 + end, so (1, 2) gives 33; overflow wraps but stays
        // consistent with equals.
        return (this.start * 31) + this.end;
    }

    @Override
    public String toString() {
        return "start=" + this.start + ", end=" + this.end;
    }
}
