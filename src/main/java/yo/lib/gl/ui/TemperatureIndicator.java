package yo.lib.gl.ui;

import rs.lib.mp.event.EventListener;
import rs.lib.mp.event.Signal;
import rs.lib.mp.gl.ui.UiControl;
import text.TextLabel;
import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.moment.MomentModel;
import yo.lib.mp.model.weather.WeatherUtil;

/**
 * Stand-in for the GL temperature indicator of the home screen: it shows the temperature of the
 * moment model's weather ("5°", "?" without weather), follows the model and the options (the unit
 * system) while on stage and takes the text's size. Expandable tells that a tap on it opens the weather inspector;
 * onExpandableChange fires when that changes.
 */
public class TemperatureIndicator extends UiControl {
    public final Signal<Object> onExpandableChange = new Signal<>();
    private final MomentModel model;
    private final TextLabel label = new TextLabel(null);
    private boolean expandable;
    private final EventListener<Object> modelListener = event -> update();

    public TemperatureIndicator(MomentModel model) {
        this.model = model;
        name = "temperature-indicator";
        addChild(label);
        update();
    }

    public String getText() {
        return label.getText();
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        if (this.expandable == expandable) {
            return;
        }
        this.expandable = expandable;
        onExpandableChange.dispatch(null);
    }

    private void update() {
        label.setText(WeatherUtil.formatTemperature(model.weather, false));
        invalidate();
    }

    @Override
    protected void doLayout() {
        setSizeInternal(label.getWidth(), label.getHeight(), false);
    }

    @Override
    protected void doStageAdded() {
        super.doStageAdded();
        model.onChange.add(modelListener);
        YoModel.options.onChange.add(modelListener);
        update();
    }

    @Override
    protected void doStageRemoved() {
        model.onChange.remove(modelListener);
        YoModel.options.onChange.remove(modelListener);
        super.doStageRemoved();
    }
}
