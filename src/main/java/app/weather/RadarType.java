/*
 * Lists two radar sources, each with a numeric id, an animated flag, a dynamic flag and an asset
 * folder name; only the id and the folder have getters.
 */
package app.weather;

public enum RadarType {
   /**
    * Constructor arguments are, in order: id, animated, dynamic, folder.
    */
   NWS_RADAR(0, false, false, "radar_nws"),
   FORECA(1, true, true, "radar_foreca");

   private final boolean animated;
   private final boolean dynamic;
   private final String folder;
   private final int id;

   private RadarType(
      int id,
      boolean animated,
      boolean dynamic,
      String folder
   ) {
      this.id = id;
      this.animated = animated;
      this.dynamic = dynamic;
      this.folder = folder;
   }

   public final String getFolder() {
      return this.folder;
   }

   public final int getId() {
      return this.id;
   }
}
