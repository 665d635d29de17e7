/*
 * Tracks a tile's loading progress, from not started through loading to an error or a low- or
 * high-resolution result.
 */
package app.weather;

public enum TileLoadState {
   DEFAULT,
   LOADING,
   ERROR,
   LOADED_LOW_RES,
   LOADED_HIGH_RES;

   public final boolean isError() {
      boolean result;
      if (this == ERROR) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isLoaded() {
      boolean result;
      // Both resolutions count as loaded, so a tile with only low-res content is loaded too.
      if (this == LOADED_LOW_RES || this == LOADED_HIGH_RES) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
