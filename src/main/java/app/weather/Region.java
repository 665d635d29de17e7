/*
 * Lists regions, each carrying a short lowercase label that getLabel returns.
 */
package app.weather;

public enum Region {
   CANADA("canada"),
   UNITED_STATES("usa"),
   EU("eu"),
   JAPAN("jp"),
   AUSTRALIA("au"),
   OTHER("other");

   private final String label;

   private Region(String label) {
      this.label = label;
   }

   public final String getLabel() {
      return this.label;
   }
}
