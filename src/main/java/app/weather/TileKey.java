/*
 * Identifies a map tile by x, y and zoom, with value equality so it can serve as a hash key.
 */
package app.weather;

public final class TileKey {
   private int tileX;
   private int tileY;
   private int zoom;

   public TileKey(int tileX, int tileY, int zoom) {
      this.tileX = tileX;
      this.tileY = tileY;
      this.zoom = zoom;
   }

   public final int getTileX() {
      return this.tileX;
   }

   public final int getTileY() {
      return this.tileY;
   }

   public final int getZoom() {
      return this.zoom;
   }

   /**
    * Equal only to another TileKey with the same three coordinates.
    */
   public boolean equals(Object o) {
      boolean result = true;
      if (this == o) {
         return true;
      } else if (o instanceof TileKey) {
         int x = this.tileX;
         TileKey other = (TileKey)o;
         if (x != other.tileX || this.tileY != other.tileY || this.zoom != other.zoom) {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Sum of the coordinates: consistent with equals, but tiles with the same total collide,
      // e.g. (1,2,3) and (3,2,1) both give 6.
      return this.tileX + this.tileY + this.zoom;
   }

   public String toString() {
      return "x=" + this.tileX + ", y=" + this.tileY + ", zoom=" + this.zoom;
   }
}
