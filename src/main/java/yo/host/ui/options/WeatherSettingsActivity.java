/*
 * Weather settings screen that draws provider rows, three switches and a report button from
 * WeatherSettingsViewModel. doCreate adds listener objects to the model's events, hands it two
 * dialog handler functions, then starts it. The listener and handler objects call this class's
 * public static bridges, which update the views, open sub-screens or show dialogs. User actions
 * flow back the other way: row taps go to onPropertyClick, pressed switches to onSwitchChanged,
 * and dialog buttons to the model's confirm and decline methods. A sub-screen's request code
 * returns through onActivityResult to onSettingsResult. doDestroy removes the same listeners and
 * disposes the model.
 */
package yo.host.ui.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import app.host.HostApp;
import app.model3.WeatherEvent;
import app.model3.RequestState;
import app.model3.SwitchSetting;
import app.options.listeners.WeatherSettingsBindFunction;
import app.options.listeners.WeatherSettingsCancelListener;
import app.options.listeners.WeatherSettingsCheckedListener;
import app.options.listeners.WeatherSettingsDayEventListener;
import app.options.listeners.WeatherSettingsDetailEventListener;
import app.options.listeners.WeatherSettingsDismissListener;
import app.options.listeners.WeatherSettingsEventListener;
import app.options.listeners.WeatherSettingsInfoFunction;
import app.options.listeners.WeatherSettingsItemClickListener;
import app.options.listeners.WeatherSettingsNegativeClickListener;
import app.options.listeners.WeatherSettingsNeutralClickListener;
import app.options.listeners.WeatherSettingsOptionClickListener;
import app.options.listeners.WeatherSettingsPositiveClickListener;
import app.options.listeners.WeatherSettingsUpdateEventListener;
import app.options.listeners.WeatherSettingsViewClickListener;

import app.base.BaseActivity;

import bg.PropertyRow;
import weatherui.WeatherSettingsViewModel;

import forecast.ForecastSettingsIntents;

import i18n.Localizer;

import app.runtime.AppRuntime;

import kotlin.Unit;

import rs.lib.mp.event.EventListener;

import views.ViewUtils;

import descriptions.PropertyDescriptions;

import yo.app.R;
import yo.lib.view.PropertyView;
import yo.lib.view.YoSwitch;
import yo.weather.ui.mp.CurrentWeatherSettingsActivity;

public class WeatherSettingsActivity extends BaseActivity {

    private WeatherSettingsViewModel viewModel;
    /**
     * -1 means none. Otherwise it holds a request code that arrived before doCreate, which
     * doCreate then replays.
     */
    private int pendingRequestCode = -1;
    /**
     * Set first in doCreate; onActivityResult checks it to tell whether viewModel exists yet.
     */
    private boolean created = false;

    public WeatherSettingsActivity() {
        super(HostApp.getInstance().activityContext);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        created = true;
        setContentView(R.layout.weather_settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new WeatherSettingsViewClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(Localizer.translate("Weather"));

        viewModel = ViewModelProviders.of(this).get(WeatherSettingsViewModel.class);
        // The current, forecast and location rows share one listener; each PropertyRow's id picks
        // the view it updates.
        viewModel.currentProperty.add(propertyListener);
        viewModel.forecastProperty.add(propertyListener);
        viewModel.settingsRequest.add(navigationListener);
        viewModel.reportButtonState.add(switchStateListener);
        viewModel.waterTemperatureSwitch.add(buttonStateListener);
        viewModel.uvIndexSwitch.add(buttonStateListener);
        viewModel.rainChanceSwitch.add(buttonStateListener);
        viewModel.locationProperty.add(propertyListener);
        viewModel.infoDialogHandler = new WeatherSettingsInfoFunction(this);
        viewModel.errorDialogHandler = new WeatherSettingsBindFunction(this);
        // The listeners and handlers are attached before start, so anything the model emits while
        // starting reaches them.
        viewModel.start();

        if (pendingRequestCode != -1) {
            // Handles a result delivered before the model existed.
            selectProvider(pendingRequestCode);
        }
    }

    @Override
    protected void doDestroy() {
        // Removes each listener doCreate added, using the same field instances, before the model
        // is disposed.
        viewModel.currentProperty.remove(propertyListener);
        viewModel.forecastProperty.remove(propertyListener);
        viewModel.locationProperty.remove(propertyListener);
        viewModel.waterTemperatureSwitch.remove(buttonStateListener);
        viewModel.uvIndexSwitch.remove(buttonStateListener);
        viewModel.rainChanceSwitch.remove(buttonStateListener);
        viewModel.settingsRequest.remove(navigationListener);
        viewModel.reportButtonState.remove(switchStateListener);
        viewModel.dispose();
        super.doDestroy();
    }

    private void selectProvider(int requestCode) {
        viewModel.onSettingsResult(requestCode);
    }

    /**
     * Resolves the view from the row id. A row whose summary is empty falls back to the
     * description for its id, and only ids 0 and 5 have one.
     */
    private void updateProperty(PropertyRow part) {
        AppRuntime.log("WeatherSettingsActivity", "updateProperty: %d", part.id);
        PropertyView propertyView = findViewById(getPropertyViewId(part.id));
        propertyView.setTitle(part.title);
        propertyView.setSummary(part.summary);
        // Summaries are limited to three lines.
        propertyView.getSummary().setMaxLines(3);
        if (TextUtils.isEmpty(part.summary)) {
            propertyView.setSummary(getPropertyDescription(part.id));
        }
        ViewUtils.setVisible(propertyView, part.visible);
        propertyView.setOnClickListener(new WeatherSettingsItemClickListener(this, part));
    }

    /**
     * Builds the text from the model's state. Any id other than 0 (current) or 5 (location)
     * throws.
     */
    private CharSequence getPropertyDescription(int id) {
        switch (id) {
            case 0:
                return new PropertyDescriptions(viewModel.getState()).getCurrentDescription();
            case 5:
                return new PropertyDescriptions(viewModel.getState()).getLocationDescription();
            default:
                throw new IllegalArgumentException("Unexpected id");
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Inactive screens ignore results. The request code is the WeatherEvent id used in
     * openSettingsForResult, and resultCode and data are not read.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!isActive()) return;

        // Keeps only the latest early request code for doCreate to replay.
        if (!created) {
            pendingRequestCode = requestCode;
            return;
        }

        selectProvider(requestCode);
    }

    /**
     * Returns null where Kotlin's Unit is expected, so the value is not meant to be used.
     */
    private Unit showInfoDialog(RequestState request) {
        showConfirmDialog(request.message);
        return null;
    }

    private Unit showErrorDialog(RequestState request) {
        showAlertDialog(request.message);
        return null;
    }

    /**
     * Forwards to viewModel.onConfirm; the dialog and button index are not read.
     */
    private void onNeutralAction(DialogInterface dialog, int i) {
        viewModel.onConfirm();
    }

    /**
     * Forwards to viewModel.onDecline, as onCancelAction does for a cancelled dialog.
     */
    private void onConfirmAction(DialogInterface dialog, int i) {
        viewModel.onDecline();
    }

    private void onCancelAction(DialogInterface d) {
        viewModel.onDecline();
    }

    /**
     * This method and onDismissCancel both call onAlternateDecline.
     */
    private void onDismissAction(DialogInterface dialog, int i) {
        viewModel.onAlternateDecline();
    }

    private void onDismissCancel(DialogInterface dialog) {
        viewModel.onAlternateDecline();
    }

    private void onAlternateAction(DialogInterface dialog, int which) {
        viewModel.onAlternateConfirm();
    }

    private void onSwitchChanged(SwitchSetting state, CompoundButton buttonView, boolean b) {
        // Only changes made while the user presses the switch reach the model, so state applied by
        // code is not echoed back.
        if (!buttonView.isPressed()) return;
        
        viewModel.onSwitchChanged(b, state);
    }

    private void updateSwitch(SwitchSetting state) {
        YoSwitch ys = findViewById(getPropertyViewId(state.id));
        // The listener is detached before the text, enabled flag and checked state are written, so
        // redrawing does not fire a change.
        ys.setOnCheckedChangeListener(null);
        ys.setText(state.text);
        boolean enabled = state.enabled;
        ys.setEnabled(enabled);
        ys.setOnCheckedChangeListener(null);
        ys.setChecked(state.checked);
        // The new listener carries this SwitchSetting, so a later toggle reports the state it was
        // drawn from.
        ys.setOnCheckedChangeListener(new WeatherSettingsCheckedListener(this, state));
    }

    private void onPropertyClicked(PropertyRow part, View view) {
        viewModel.onPropertyClick(part.id);
    }

    private void onReportClicked(View view) {
        finishWithResult();
    }

    /**
     * Ids 0, 1 and 5 are provider rows, 2, 3 and 4 are switches, and any other id throws.
     */
    private int getPropertyViewId(int id) {
        switch (id) {
            case 0: return R.id.current_provider_property;
            case 1: return R.id.forecast_provider_property;
            case 5: return R.id.location_provider_property;

            case 2: return R.id.show_water_temperature;
            case 3: return R.id.show_uv_index;
            case 4: return R.id.show_rain_chance;
        }

        throw new IllegalArgumentException("Unknown id " + id);
    }

    /**
     * Targets 1, 2 and 3 open the current, forecast and location settings. The target id is the
     * request code that onActivityResult later hands to onSettingsResult.
     */
    private void openSettingsForResult(WeatherEvent settingTarget) {
        Intent intent = null;
        int target = settingTarget.id;
        if (target == 1) {
            intent = new Intent(this, CurrentWeatherSettingsActivity.class);
        } else if (target == 2) {
            intent = ForecastSettingsIntents.create( null);
        } else if (target == 3) {
            intent = new Intent(this, LocationWeatherSettingsActivity.class);
        }
        startActivityForResult(intent, settingTarget.id);
    }

    private void finishWithResult() {
        // Result code 1 is what the caller of this screen receives when the report button is used.
        int resultCode = 1;
        setResult(resultCode);
        finish();
    }

    /**
     * Dialog for the error handler. Yes, No and cancelling each go to a separate listener object
     * that calls back into this activity.
     */
    private void showAlertDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(Localizer.translate("Yes"), new WeatherSettingsNeutralClickListener(this));
        builder.setNegativeButton(Localizer.translate("No"), new WeatherSettingsPositiveClickListener(this));
        builder.setOnCancelListener(new WeatherSettingsCancelListener(this));
        builder.create().show();
    }

    /**
     * Dialog for the info handler. Its cancel listener is set on the built dialog instead of on
     * the builder.
     */
    private void showConfirmDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(Localizer.translate("Yes"), new WeatherSettingsNegativeClickListener(this));
        builder.setNegativeButton(Localizer.translate("No"), new WeatherSettingsOptionClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new WeatherSettingsDismissListener(this));
        dialog.show();
    }

    /**
     * Public statics let listener objects in another package reach this activity's private
     * methods, passing the activity as the first argument.
     */
    static public void onToolbarNavigationClick(WeatherSettingsActivity a, View v) {
        a.onBackClick(v);
    }

    static public void onSettingsRequested(WeatherSettingsActivity a, WeatherEvent target) {
        a.openSettingsForResult(target);
    }

    static public Unit onPropertyDialogAction(WeatherSettingsActivity a, RequestState part) {
        return a.showInfoDialog(part);
    }

    static public void onSwitchToggled(WeatherSettingsActivity a, SwitchSetting state, CompoundButton buttonView, boolean b) {
        a.onSwitchChanged(state, buttonView, b);
    }

    static public void onDialogConfirm(WeatherSettingsActivity a, DialogInterface dialog, int which) {
        a.onConfirmAction(dialog, which);
    }

    static public void onDialogAlternate(WeatherSettingsActivity a, DialogInterface dialog, int which) {
        a.onAlternateAction(dialog, which);
    }

    static public void onDialogNeutral(WeatherSettingsActivity a, DialogInterface dialog, int which) {
        a.onNeutralAction(dialog, which);
    }

    static public void onDialogCancel(WeatherSettingsActivity a, DialogInterface dialog) {
        a.onCancelAction(dialog);
    }

    static public void onDialogDismiss(WeatherSettingsActivity a, DialogInterface dialog) {
        a.onDismissCancel(dialog);
    }

    static public void onPropertyClick(WeatherSettingsActivity a, PropertyRow part, View view) {
        a.onPropertyClicked(part, view);
    }

    static public Unit onErrorDialogAction(WeatherSettingsActivity a, RequestState part) {
        return a.showErrorDialog(part);
    }

    /**
     * These instances are created with the activity, so doCreate and doDestroy add and remove the
     * same objects.
     */
    private final EventListener<PropertyRow> propertyListener = new WeatherSettingsDetailEventListener(this);
    private final EventListener<SwitchSetting> buttonStateListener = new WeatherSettingsDayEventListener(this);
    private final EventListener<WeatherEvent> navigationListener = new WeatherSettingsEventListener(this);
    private final EventListener<SwitchSetting> switchStateListener = new WeatherSettingsUpdateEventListener(this);

    static public void onPropertyChanged(WeatherSettingsActivity a, PropertyRow part) {
        a.updateProperty(part);
    }

    static public void onSwitchStateChanged(WeatherSettingsActivity a, SwitchSetting state) {
        a.updateSwitch(state);
    }

    static public void onReportStateChanged(WeatherSettingsActivity a, SwitchSetting state) {
        a.updateReportButton(state);
    }

    static public void onDialogNegative(WeatherSettingsActivity a, DialogInterface dialog, int which) {
        a.onDismissAction(dialog, which);
    }

    /**
     * Text, enabled flag and visibility come from the state. A click finishes the screen with a
     * result.
     */
    private void updateReportButton(SwitchSetting state) {
        Button button = findViewById(R.id.report_weather_button);
        button.setText(state.text);
        button.setEnabled(state.enabled);
        ViewUtils.setVisible(button, state.visible);
        button.setOnClickListener(view -> onReportClicked(view));
    }
}
