/*
 * Wraps a non-interactive button used as the "Weather forecast" title. The button is created empty
 * in the constructor and is styled with the theme's button font, labeled and applied only in
 * doAdded, once the stage is reachable.
 */
package app.forecast;

import font.FontStyle;
import i18n.Localizer;

public class ForecastPanelContainer extends rs.lib.mp.ui.ControlWrapper {

   public ForecastPanelContainer() {
      super(createContent());
   }

   private static rs.lib.mp.gl.ui.Button createContent() {
      rs.lib.mp.gl.ui.Button panel = new rs.lib.mp.gl.ui.Button();
      return panel;
   }

   @Override
   protected void doAdded() {
      FontStyle style = getStage().getUiManager().getTheme().getButtonFontStyle();
      rs.lib.mp.gl.ui.Button content = (rs.lib.mp.gl.ui.Button)getContent();
      content.fontStyle = style;
      content.getLabel().setText(Localizer.get("Weather forecast"));
      content.setInteractive(false);
      content.apply();
   }
}
