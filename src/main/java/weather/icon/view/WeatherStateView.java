package weather.icon.view;

import i18n.Localizer;
import rs.lib.mp.RsError;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.Button;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.MomentWeather;
import yo.lib.mp.model.weather.WeatherUtil;

/**
 * The weather state item of the home screen: the temperature and the sky in words of the moment
 * model's weather ("5° Overcast"), or, while showErrorFeedback is on and the location's current
 * weather holds a load error, that error. A tap while the error shows fires onErrorClick; any
 * other tap, while reporting is enabled, fires onCommand with "currentSettings" (open the current
 * weather settings). It follows the model while on stage.
 */
public class WeatherStateView extends Button {
    public boolean showErrorFeedback;
    public final Signal<String> onCommand = new Signal<>();
    public final Signal<Event> onErrorClick = new Signal<>();
    private final MomentModel model;
    private boolean reportingEnabled;
    private RsError error;
    private final EventListener<Object> modelListener = event -> update();

    public WeatherStateView(MomentModel model) {
        this.model = model;
        name = "weather-state";
        init();
        update();
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    /** The error shown, null while the weather shows. */
    public RsError getError() {
        return error;
    }

    /** Lets go of a press, so the touch that made it does not tap. */
    public void cancelPress() {
        setPressed(false);
    }

    private void update() {
        String message = showErrorFeedback ? model.location.weather.current.getError() : null;
        error = message == null ? null : new RsError("weather", "Weather error", message);
        if (error != null) {
            setText(Localizer.get(error.getText()));
            return;
        }
        MomentWeather weather = model.weather;
        String description = WeatherUtil.formatDescription(weather);
        setText(WeatherUtil.formatTemperature(weather, false) + (description == null || description.isEmpty() ? "" : " " + description));
    }

    @Override
    protected void onButtonClick() {
        if (error != null) {
            onErrorClick.dispatch(new Event("errorClick"));
        } else if (reportingEnabled) {
            onCommand.dispatch("currentSettings");
        }
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        model.onChange.add(modelListener);
        update();
    }

    @Override
    protected void doStageRemoved() {
        model.onChange.remove(modelListener);
        super.doStageRemoved();
    }
}
