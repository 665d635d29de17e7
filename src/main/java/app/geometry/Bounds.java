/*
 * Mutable rectangle holding four float edges: left, top, right and bottom.
 */
package app.geometry;

public final class Bounds {
   public float bottom;
   public float left;
   public float right;
   public float top;
}
