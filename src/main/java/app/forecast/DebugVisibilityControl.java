/*
 * A slider that sets the visibility distance of the shared debug weather. A value change goes
 * through DebugVisibilityListener to applyDistance, which rewrites the debug weather's visibility
 * and reapplies it. An options change goes through ThreadedVisibilityListener and
 * VisibilityRefreshTask, which re-read the debug option and show or hide the slider. Both
 * listeners are registered in doStageAdded and removed in doStageRemoved, so they act only while
 * the control is on stage.
 */
package app.forecast;

import i18n.Localizer;
import kotlin.Unit;
import slider.LabeledSlider;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.options.DebugOptions;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.part.SmartVisibility;

public class DebugVisibilityControl extends LabeledSlider {
    private final HomeScreen host;
    private rs.lib.mp.event.EventListener startListener = new ThreadedVisibilityListener(this);
    private rs.lib.mp.event.EventListener debugListener = new DebugVisibilityListener(this);

    public DebugVisibilityControl(HomeScreen host) {
        this.host = host;
    }

    private void refreshOnGlThread(rs.lib.mp.event.Event event) {
        // The show/hide step runs through the control's thread controller rather than inside the
        // options listener, and the event itself is not used.
        this.getThreadController().run(new VisibilityRefreshTask(this));
    }

    public static void applyDistanceFor(DebugVisibilityControl control, rs.lib.mp.event.Event event) {
        control.applyDistance(event);
    }

    public static Unit applyDebugVisibilityFor(DebugVisibilityControl control) {
        return control.applyDebugVisibility();
    }

    public static void dispatchRefresh(DebugVisibilityControl control, rs.lib.mp.event.Event event) {
        control.refreshOnGlThread(event);
    }

    private Unit applyDebugVisibility() {
        setVisible(DebugOptions.INSTANCE.isVisibilityVisible());
        return null;
    }

    private void applyDistance(rs.lib.mp.event.Event event) {
        float distance = this.getValue();
        MomentWeather weather = YoModel.debugWeather;
        if (weather != null) {
            SmartVisibility visibility = weather.visibility;
            if (visibility != null) {
                // Cleared first, then exactly one of unlimited or a raw distance is set: the
                // slider at 10000 sets unlimited, and at 4000 it sets a distance of 4000.
                visibility.clear();
                // the slider's maximum stands for unlimited visibility
                if (distance == 10000.0F) {
                    weather.visibility.setUnlimited(true);
                } else {
                    weather.visibility.raw.setDistance(distance);
                }

                // Validates the visibility, then invalidates and applies the whole weather; a null
                // debug weather or visibility makes the method do nothing.
                weather.visibility.validate();
                weather.invalidate();
                weather.apply();
            }
        }

    }

    @Override
    public void doStageAdded() {
        super.doStageAdded();
        float dpScale = this.getStage().getUiManager().getDpScale();
        this.setHeight(dpScale * 10.0F);
        this.setMin(50.0F);
        // The range is 50 to 10000, and the top value is the one applyDistance treats as
        // unlimited, so the two must change together.
        this.setMax(10000.0F);
        // Starts from the visibility distance of the window's current location, not from the debug
        // weather.
        this.setValue(this.host.getWindow().getLocationContext().getMomentModel().weather.visibility.resolveDistance());
        this.onValueChange.add(this.debugListener);
        this.setValueFormatter(new LabeledSlider.ValueFormatter() {
            @Override
            public String format(float value) {
                // Labels show the value rounded to a whole number, so 1234.6 shows as 1235.
                return "" + Math.round(value);
            }
        });
        this.setLabel(Localizer.get("Visibility") + " ");
        YoModel.options.onChange.add(this.startListener);
        this.setVisible(DebugOptions.INSTANCE.isVisibilityVisible());
    }

    @Override
    public void doStageRemoved() {
        // Unregisters both listeners added in doStageAdded before the base removal runs.
        YoModel.options.onChange.remove(this.startListener);
        this.onValueChange.remove(this.debugListener);
        super.doStageRemoved();
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing the slider clears the debug weather's visibility and reapplies it; hiding it
        // leaves the weather untouched.
        super.setVisible(visible);
        if (visible) {
            MomentWeather weather = YoModel.debugWeather;
            if (weather != null) {
                SmartVisibility visibility = weather.visibility;
                if (visibility != null) {
                    visibility.clear();
                    weather.invalidate();
                    weather.apply();
                }
            }
        }
    }
}
