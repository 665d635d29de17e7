/*
 * Builds a WeatherIconView from plain textures and checks its icon code, children, alpha and width
 * for rain with a low probability.
 */
package weather.icon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.SubTexture;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.icon.WeatherIcon;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconViewTest {
    /** Rain with a 40% chance: the rain icon under the precipitation cloud, both dimmed to 0.6. */
    @Test
    public void unlikelyRainIsDimmedUnderItsCloud() {
        // One 40 × 30 texture per icon code from 0 to THUNDERSTORM_CLOUD, so whatever code the
        // view picks has a texture.
        SubTexture[] textures = new SubTexture[WeatherIcon.THUNDERSTORM_CLOUD + 1];
        for (int i = 0; i < textures.length; i++) {
            textures[i] = new SubTexture("icon" + i, 40, 30);
        }
        WeatherIconView view = new WeatherIconView(textures);
        MomentWeather weather = new MomentWeather();
        weather.have = true;
        weather.sky.precipitation.mode = "rain";
        weather.sky.precipitation.probability = 0.4f;
        view.updateWeather(weather, true);

        assertTrue(view.isVisible());
        assertTrue(WeatherIcon.INSTANCE.isPrecipitation(view.iconCode));
        assertEquals(2, view.getChildren().size());
        for (DisplayObject child : view.getChildren()) {
            assertEquals(0.6f, child.getAlpha(), 0.001f);
        }
        // With both children shown, the width is still one texture's 40.
        assertEquals(40f, view.getWidth(), 0.001f);
    }
}
