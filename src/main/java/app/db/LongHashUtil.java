package app.db;

public final class LongHashUtil {
  // Same result as Long.hashCode(value).
  public static int hashLong(long value) {
    // Without the XOR, truncation to int would drop the upper 32 bits entirely.
    return (int) (value ^ value >>> 32);
  }
}
