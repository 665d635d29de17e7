/*
 * Mutable holder for minimum and maximum extents, a pivot and a position; a new instance starts
 * with NaN minimums, positive-infinity maximums and all other fields zero.
 */
package app.geometry;

public final class Extents {
   public float maxX;
   public float maxY;
   public float minX;
   public float minY;
   public float pivotX;
   public float pivotY;
   public float x;
   public float y;

   public Extents() {
      float value = Float.NaN;
      this.minX = value;
      this.minY = value;
      value = Float.POSITIVE_INFINITY;
      this.maxX = value;
      this.maxY = value;
   }
}
