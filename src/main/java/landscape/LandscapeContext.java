package landscape;

import java.util.Calendar;
import java.util.TimeZone;

import app.time.TimeFormat;
import media.SoundPlayer;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Renderer;
import rs.lib.mp.pixi.Stage;
import rs.lib.mp.thread.ThreadController;
import rs.lib.mp.time.Moment;
import scene.LandscapeContextDelta;
import sound.SoundManager;
import time.Ticker;
import yo.lib.mp.model.landscape.eggHunt.EggHuntModel;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.MomentWeather;

/**
 * What the parts of a landscape share: the renderer and its frame ticker, the moment shown (its
 * notable dates and its daylight, lightModel, at a moment model's location), the sounds and their
 * player, the mode the landscape is shown in (mode 4 ignores taps), the weather at the moment (a
 * moment model's, which follows its location, else the context's own, which the host fills and
 * apply()s) and onChange, which tells every landscape on this context what changed (a
 * LandscapeContextDelta). A change of the moment (or of the location) is a change of light; a
 * change of the weather is a change of all.
 */
public class LandscapeContext {
    public final Signal<LandscapeContextDelta> onChange = new Signal<>();
    public final Renderer renderer;
    public final Ticker ticker;
    public final Moment moment;
    public final SoundManager sounds;
    public int mode;
    public final LightModel lightModel;
    /** The daylight, under the name the scene parts read it by (the same model). */
    public final LightModel lighting;
    private final DateInfo dateInfo;
    private final SoundPlayer soundPlayer = new SoundPlayer();
    private final MomentWeather weather = new MomentWeather();
    private MomentModel momentModel;

    private final EventListener<Event> onMomentChange = event -> update();
    private final EventListener<Object> onWeatherChange = event -> {
        LandscapeContextDelta delta = new LandscapeContextDelta();
        delta.all = true;
        onChange.dispatch(delta);
    };
    private final EventListener<Event> onLocationChange = event -> readLocation();

    public LandscapeContext(Renderer renderer, Moment moment, SoundManager sounds) {
        this.renderer = renderer;
        this.ticker = renderer.ticker;
        this.moment = moment;
        this.sounds = sounds;
        this.dateInfo = new DateInfo(moment);
        this.lightModel = new LightModel(moment);
        this.lighting = lightModel;
        moment.onChange.add(onMomentChange);
        weather.onChange.add(onWeatherChange);
    }

    /** A context showing a moment model: its moment and its weather. */
    public LandscapeContext(Renderer renderer, MomentModel momentModel, SoundManager sounds) {
        this(renderer, momentModel.moment, sounds);
        this.momentModel = momentModel;
        momentModel.onChange.add(onWeatherChange);
        momentModel.location.onChange.add(onLocationChange);
        readLocation();
    }

    /** Puts the light model at the moment model's location (its info's latitude and longitude). */
    private void readLocation() {
        LocationInfo info = momentModel.location.getInfo();
        if (info != null) {
            lightModel.setEarthPosition(info.getLatitude(), info.getLongitude());
            update();
        }
    }

    /** The moment model the context shows; null for a context made on a bare moment. */
    public MomentModel getMomentModel() {
        return momentModel;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public MomentWeather getWeather() {
        return momentModel != null ? momentModel.weather : weather;
    }

    /** The wind speed of the weather in m/s; 0 when unknown. */
    public float getWindSpeed() {
        float speed = getWeather().wind.getSpeed().getValue();
        return Float.isNaN(speed) ? 0.0f : speed;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    /**
     * Tells the landscapes that the light changed (the moment moved).
     */
    public void update() {
        lightModel.update();
        LandscapeContextDelta delta = new LandscapeContextDelta();
        delta.light = true;
        onChange.dispatch(delta);
    }

    /**
     * Fills a colour matrix (4x5, row-major) that tints by the light of the moment; the distance
     * is kept for the callers that pass it (no air is drawn).
     */
    public void fillColorTransform(float[] ct, float distance) {
        int color = lightModel.getColor();
        java.util.Arrays.fill(ct, 0.0f);
        ct[0] = ((color >> 16) & 0xff) / 255.0f;
        ct[6] = ((color >> 8) & 0xff) / 255.0f;
        ct[12] = (color & 0xff) / 255.0f;
        ct[18] = 1.0f;
    }

    /**
     * Fills the colour matrix of a lit object (a lamp, a lit clock face): it keeps its own colours
     * whatever the daylight.
     */
    public void fillLightTransform(float[] lt, float distance, String layer) {
        java.util.Arrays.fill(lt, 0.0f);
        lt[0] = 1.0f;
        lt[6] = 1.0f;
        lt[12] = 1.0f;
        lt[18] = 1.0f;
    }

    /**
     * Fills a colour matrix for something in a layer at a distance: a "light" layer is lit (see
     * fillLightTransform), others take the daylight (see fillColorTransform).
     */
    public void applyLayerColor(float[] ct, float distance, String layer) {
        if ("light".equals(layer)) {
            fillLightTransform(ct, distance, layer);
        } else {
            fillColorTransform(ct, distance);
        }
    }

    /** Fills a colour matrix with the daylight and air at a distance (see fillColorTransform). */
    public void applyAirColor(float[] ct, float distance) {
        fillColorTransform(ct, distance);
    }

    public void dispose() {
        moment.onChange.remove(onMomentChange);
        weather.onChange.remove(onWeatherChange);
        if (momentModel != null) {
            momentModel.onChange.remove(onWeatherChange);
            momentModel.location.onChange.remove(onLocationChange);
        }
    }

    /** Turns on the scenes' optional parts (off by default). */
    public static class FeatureSwitch {
        public boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final FeatureSwitch featureSwitch = new FeatureSwitch();

    public FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    public ThreadController getThreadController() {
        return renderer.getThreadController();
    }

    /**
     * Screen pixels per landscape vector unit: the stage's UI scale (1 before the stage exists).
     */
    public float getVectorScale() {
        Stage stage = renderer.getStage();
        return stage == null ? 1.0f : stage.getUiManager().getScale();
    }


    // The street traffic's reading of the moment and the egg hunt (cars and motorbikes).

    /** The egg hunt whose eggs the landscape shows. */
    public final EggHuntModel eggHunt = new EggHuntModel();

    /** The time of the moment as the scenes read it. */
    public final Time time = new Time();

    private final SeasonInfo seasonInfo = new SeasonInfo();

    public EggHuntModel getEggHuntModel() {
        return eggHunt;
    }

    public SeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    /** localRealHour is the hour (with its fraction) of the moment's local time. */
    public final class Time {
        public float getLocalRealHour() {
            return TimeFormat.getHours(moment.getLocalTime());
        }
    }

    /**
     * The season of the moment's local date, read from seasonMap: "MM.DD:season" entries in the
     * order of the year, each season lasting until the next entry's date (the last one until the
     * first of the next year). The default map is that of the northern temperate zone.
     */
    public final class SeasonInfo {
        public String seasonMap = "02.15:naked/04.01:spring/06.01:summer/09.15:autumn/11.01:naked/12.15:winter";

        public String getSeasonId() {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.setTimeInMillis(moment.getLocalTime());
            int day = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
            String[] entries = seasonMap.split("/");
            String season = entries[entries.length - 1].split(":")[1];
            for (String entry : entries) {
                String[] parts = entry.split(":");
                String[] date = parts[0].split("\\.");
                if (day >= Integer.parseInt(date[0]) * 100 + Integer.parseInt(date[1])) {
                    season = parts[1];
                }
            }
            return season;
        }
    }
}
