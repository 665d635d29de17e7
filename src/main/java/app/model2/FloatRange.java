/*
 * Mutable float interval with a start and an end that yields a uniform random value between them
 * and their midpoint. The constructor goes through setRange, so the NaN check on end covers both
 * paths. equals compares both bounds with ==, and hashCode agrees with it.
 */
package app.model2;

import kotlin.random.Random;

public final class FloatRange {
    private float end;
    private float start;

    public FloatRange(float start, float end) {
        setRange(start, end);
    }

    /**
     * Scales a Random float from [0, 1) by end minus start; for example, start 2, end 6 and a draw
     * of 0.25 give 3.
     */
    public final float randomValue() {
        return this.start + (Random.Default.nextFloat() * (this.end - this.start));
    }

    public final float getStart() {
        return this.start;
    }

    public final float getEnd() {
        return this.end;
    }

    public final float getMid() {
        return this.start + ((this.end - this.start) / 2.0f);
    }

    // A NaN end collapses the range to its start.
    public final void setRange(float start, float end) {
        this.start = start;
        if (Float.isNaN(end)) {
            this.end = start;
        } else {
            this.end = end;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && (other instanceof FloatRange) && this.start == ((FloatRange)other).start && this.end == ((FloatRange)other).end) {
           return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0, so values that equals treats as equal hash alike.
        return (Float.floatToIntBits(this.start + 0.0f) * 31) + Float.floatToIntBits(this.end + 0.0f);
    }

    @Override
    public String toString() {
        return "start=" + this.start + ", end=" + this.end;
    }
}
