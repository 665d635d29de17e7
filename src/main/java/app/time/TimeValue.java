/*
 * Mutable pair of a time stamp and a float number, with a readable toString such as "time: 1000,
 * number=2.5".
 */
package app.time;

public final class TimeValue {
    public float number;
    public long time;

    public TimeValue(long time, float number) {
        this.time = time;
        this.number = number;
    }

    @Override
    public final String toString() {
        return "time: " + this.time + ", number=" + this.number;
    }
}
