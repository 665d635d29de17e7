/*
 * Immutable pair of timestamped float readings, a start and an end, read through getters. All four
 * fields are final and set only in the constructor.
 */
package app.notification;

public final class TemperatureSample {
  public TemperatureSample(long startTime, float startValue, long endTime, float endValue) {
    this.startTime = startTime;
    this.startValue = startValue;
    this.endTime = endTime;
    this.endValue = endValue;
  }

  public final long getEndTime() {
    return this.endTime;
  }

  public final float getEndValue() {
    return this.endValue;
  }

  public final long getStartTime() {
    return this.startTime;
  }

  public final float getStartValue() {
    return this.startValue;
  }

  /**
   * Absolute difference, so order does not matter: start 3.0 and end -2.0 give 5.0, and so do
   * start -2.0 and end 3.0.
   */
  public final float getValueSpan() {
    return Math.abs(this.startValue - this.endValue);
  }

  private final long startTime;
  private final float startValue;
  private final long endTime;
  private final float endValue;
}
