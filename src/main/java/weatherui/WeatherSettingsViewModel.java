package weatherui;

import androidx.lifecycle.ViewModel;

import app.model3.RequestState;
import app.model3.SwitchSetting;
import app.model3.WeatherEvent;
import bg.PropertyRow;

import i18n.Localizer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rs.lib.mp.event.Signal;

import weather.WeatherProviderInfo;

import yo.lib.mp.model.YoModel;
import yo.lib.mp.model.location.LocationInfo;
import yo.lib.mp.model.options.UiOptions;
import yo.lib.mp.model.weather.WeatherManager;

/**
 * The weather settings of the selected location. start() publishes every row: the current (0) and
 * forecast (1) provider rows, the location row (5), the water temperature (2), UV index (3) and
 * rain chance (4) switches and the report button. A tap on a provider row asks for its screen
 * (settingsRequest: 1 current, 2 forecast, 3 the location's settings); a screen's result publishes
 * the rows again. A switch change is stored in the UI options. No request is raised for the
 * dialog handlers here, so the dialogs' answers find nothing to act on.
 */
public class WeatherSettingsViewModel extends ViewModel {
    public final Signal<PropertyRow> currentProperty = new Signal<>();
    public final Signal<PropertyRow> forecastProperty = new Signal<>();
    public final Signal<PropertyRow> locationProperty = new Signal<>();
    public final Signal<WeatherEvent> settingsRequest = new Signal<>();
    public final Signal<SwitchSetting> reportButtonState = new Signal<>();
    public final Signal<SwitchSetting> waterTemperatureSwitch = new Signal<>();
    public final Signal<SwitchSetting> uvIndexSwitch = new Signal<>();
    public final Signal<SwitchSetting> rainChanceSwitch = new Signal<>();
    public Function1<RequestState, Unit> infoDialogHandler;
    public Function1<RequestState, Unit> errorDialogHandler;

    public void start() {
        publishProperties();
        waterTemperatureSwitch.dispatch(toggle(2, "Show water temperature", UiOptions.INSTANCE.isWaterTemperatureVisible()));
        uvIndexSwitch.dispatch(toggle(3, "Show UV index", UiOptions.INSTANCE.isUvIndexVisible()));
        rainChanceSwitch.dispatch(toggle(4, "Show chance of rain", UiOptions.INSTANCE.isRainChanceVisible()));
        reportButtonState.dispatch(new SwitchSetting(6, Localizer.translate("Report weather")));
    }

    private static SwitchSetting toggle(int id, String text, boolean checked) {
        SwitchSetting setting = new SwitchSetting(id, Localizer.translate(text));
        setting.checked = checked;
        return setting;
    }

    private void publishProperties() {
        LocationInfo info = getState();
        String providerId = YoModel.INSTANCE.getLocationManager().findSelectedProviderId(info.getId(), "current");
        currentProperty.dispatch(new PropertyRow(0, Localizer.translate("Current weather"), WeatherManager.getProviderName("current", providerId), true));
        forecastProperty.dispatch(new PropertyRow(1, Localizer.translate("Weather forecast"), WeatherProviderInfo.providerSummary(info, "forecast"), true));
        locationProperty.dispatch(new PropertyRow(5, info.getName(), "", true));
    }

    /** The selected location, whose weather these settings are. */
    public LocationInfo getState() {
        return YoModel.INSTANCE.getLocationManager().current().getInfo();
    }

    public void dispose() {
        infoDialogHandler = null;
        errorDialogHandler = null;
    }

    public void onSettingsResult(int requestCode) {
        publishProperties();
    }

    public void onPropertyClick(int id) {
        int target = id == 0 ? 1 : id == 1 ? 2 : id == 5 ? 3 : 0;
        if (target != 0) {
            settingsRequest.dispatch(new WeatherEvent(target));
        }
    }

    public void onSwitchChanged(boolean checked, SwitchSetting setting) {
        setting.checked = checked;
        if (setting.id == 2) {
            UiOptions.INSTANCE.setWaterTemperatureVisible(checked);
        } else if (setting.id == 3) {
            UiOptions.INSTANCE.setUvIndexVisible(checked);
        } else if (setting.id == 4) {
            UiOptions.INSTANCE.setRainChanceVisible(checked);
        }
        YoModel.options.apply();
    }

    public void onConfirm() {
    }

    public void onDecline() {
    }

    public void onAlternateConfirm() {
    }

    public void onAlternateDecline() {
    }
}
