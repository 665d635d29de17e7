/*
 * Shows a caption and a percentage for the chance of precipitation at the current moment, for
 * example "Rain chance 40%". The moment model's change signal is subscribed at construction and
 * unsubscribed in dispose. Each change, and each refresh call, reruns updateVisibility. That
 * method decides visibility, invalidates the host when visibility flips, and then fills in the
 * texts.
 */
package app.forecast;

import app.model2.BuildFlags;
import layout.HorizontalLayout;
import i18n.Localizer;
import yo.host.ui.AppActivity;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.gl.ui.UiControl;
import rs.lib.mp.gl.ui.UiManager;
import rs.lib.mp.ui.LayoutContainer;
import rs.lib.mp.ui.Panel;
import text.StringUtils;
import yo.lib.mp.model.weather.part.Precipitation;

public class PrecipitationChanceView {
   private Panel chanceLabel;
   private HomeScreen host;
   private Button labelButton;
   private final EventListener weatherListener = new PrecipitationListener(this);
   private Button valueButton;

   public PrecipitationChanceView(HomeScreen host) {
      this.host = host;
      UiManager uiManager = host.getStage().getUiManager();
      HorizontalLayout rowLayout = new HorizontalLayout();
      LayoutContainer content = new LayoutContainer(rowLayout);
      this.labelButton = new Button();
      this.labelButton.name = "yo-transparent-button";
      this.labelButton.setInteractive(false);
      this.labelButton.init();
      // Zero right padding on the caption, and zero left padding and minimum width on the value,
      // place the two buttons flush against each other.
      this.labelButton.setPaddingRight(0.0F);
      this.labelButton.getLabel().setFontStyle(uiManager.getFontStyles().getDefault());
      content.addChild(this.labelButton);
      this.valueButton = new Button();
      this.valueButton.name = "yo-transparent-button";
      this.valueButton.init();
      this.valueButton.setMinWidth(0.0F);
      this.valueButton.setPaddingLeft(0.0F);
      this.valueButton.getLabel().setFontStyle(uiManager.getFontStyles().getDefault());
      content.addChild(this.valueButton);
      this.chanceLabel = new Panel(content);
      this.chanceLabel.name = "precipitationChance";
      this.chanceLabel.setInteractive(false);
      this.chanceLabel.setVisible(false);
      // This subscription lives until dispose removes it.
      host.getWindow().getLocationContext().getMomentModel().onChange.add(this.weatherListener);
      this.chanceLabel.setVisible(false);
      this.updateVisibility();
   }

   public static void onWeatherChange(PrecipitationChanceView chanceView, Event event) {
      chanceView.onWeatherChanged(event);
   }

   private void onWeatherChanged(Event event) {
      this.updateVisibility();
   }

   private void updateVisibility() {
      AppActivity window = this.host.getWindow();
      Precipitation precipitation = window.getLocationContext().getMomentModel().weather.sky.precipitation;
      float probability;
      // Without precipitation data the probability becomes NaN, which the visibility test below
      // treats as hidden.
      if (precipitation.have()) {
         probability = precipitation.probability;
      } else {
         probability = Float.NaN;
      }

      boolean visible;
      // Shown only when a probability exists, neither the compact nor the minimal UI build flag is
      // set, no live transition is pending and the host orientation is 0.
      if (!Float.isNaN(probability) && !BuildFlags.compactUi && !BuildFlags.minimalUi && !window.getMomentController().isLiveTransitionPending() && this.host.getOrientation() == 0) {
         visible = true;
      } else {
         visible = false;
      }

      // The host is invalidated only when visibility actually changes, not on every weather
      // update.
      if (this.chanceLabel.isVisible() != visible) {
         this.chanceLabel.setVisible(visible);
         this.host.invalidate();
      }

      // Texts are updated only while visible, so a hidden view can keep stale captions until it is
      // shown again.
      if (!visible) {
         return;
      }

      String text;
      // Any mode other than rain or snow falls back to the generic caption.
      if (StringUtils.equal(precipitation.mode, "rain")) {
         text = Localizer.translate("Rain chance");
      } else if (StringUtils.equal(precipitation.mode, "snow")) {
         text = Localizer.translate("Snow chance");
      } else {
         text = Localizer.translate("Precipitation chance");
      }

      this.labelButton.setText(text);
      // Probability is a 0 to 1 fraction; 0.374 gives Math.round(37.4) = 37 and the text "37%".
      text = Math.round(probability * 100.0F) + "%";
      this.valueButton.setText(text);
   }

   public void dispose() {
      this.host.getWindow().getLocationContext().getMomentModel().onChange.remove(this.weatherListener);
   }

   public UiControl getView() {
      return this.chanceLabel;
   }

   public void refresh() {
      this.updateVisibility();
   }
}
