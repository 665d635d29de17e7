/*
 * In-app screen for home widget settings that embeds the shared widget configuration layout and
 * runs it through WidgetConfigManager. doCreate configures the helper: pinning support, options
 * enabled only when some widget controller's location mode is not 3, and a pin callback that opens
 * the WidgetPinner picker. Widget changes, permission results and onStop are forwarded to the
 * helper while it exists. Every stop also saves the app's widget manager.
 */
package yo.host.ui.options;

import android.appwidget.AppWidgetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.base.BaseActivity;
import app.host.HostApp;
import app.widget.settings.WidgetPinner;

import yo.widget.WidgetOptions;

import collections.CollectionUtils;

import callbacks.WidgetEventListener;

import i18n.Localizer;

import yo.app.R;
import yo.widget.WidgetConfigManager;
import yo.widget.WidgetController;

public class WidgetSettingsActivity extends BaseActivity implements WidgetEventListener {

    private WidgetConfigManager widgetSettingsHelper;
    private WidgetPinner widgetPresenter;

    public WidgetSettingsActivity() {
        super(HostApp.getInstance().activityContext);
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        setTitle(Localizer.translate("Widgets"));
        setContentView(R.layout.widget_settings_layout);
        ViewGroup configSection = findViewById(R.id.config_section);
        // The configuration layout is inflated straight into the config section (attach set to
        // true).
        LayoutInflater.from(this).inflate(R.layout.widget_configuration_layout, configSection, true);

        widgetSettingsHelper = new WidgetConfigManager(this);
        widgetSettingsHelper.setInAppSettings(true);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        // Pinning is reported only on Android 8.0 and later, and only when the launcher supports
        // it; otherwise setPinSupported is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isSupported = appWidgetManager.isRequestPinAppWidgetSupported();
            if (isSupported) {
                widgetSettingsHelper.setPinSupported(isSupported);
            }
        }
        widgetSettingsHelper.setMode(6);
        widgetSettingsHelper.setAppWidgetId(-100);
        // The callback reads widgetPresenter when it runs, and the field is assigned at the end of
        // doCreate.
        widgetSettingsHelper.pinCallback = new Runnable() {
            @Override
            public void run() {
                widgetPresenter.showWidgetPicker();
            }
        };
        boolean isSupported;
        WidgetOptions options = new WidgetOptions();
        // Looks for a widget controller whose location settings mode is not 3.
        WidgetController widgetController = CollectionUtils.find(HostApp.getInstance().getWidgetManager().getControllers(), new CollectionUtils.Condition<WidgetController>() {
            @Override
            protected boolean test() {
                return item.getModel().getLocationSettings().mode != 3;
            }
        });
        isSupported = widgetController != null;
        options.enabled = isSupported;
        // The first assignment is overwritten. Options end up enabled only when such a controller
        // exists and the SDK is above Jelly Bean (API 16).
        isSupported = isSupported && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN;
        options.enabled = isSupported;
        widgetSettingsHelper.setOptions(options);
        widgetSettingsHelper.start();
        widgetPresenter = new WidgetPinner(this);
    }

    @Override
    protected void doDestroy() {
        // widgetPresenter is set at the end of doCreate and released here before the helper is
        // disposed.
        widgetPresenter.release();
        if (widgetSettingsHelper != null) {
            widgetSettingsHelper.dispose();
            widgetSettingsHelper = null;
        }
        super.doDestroy();
    }

    @Override
    public void onWidgetChanged(int widgetId, int updateMode) {
        // Ignored once doDestroy has disposed and nulled the helper.
        if (widgetSettingsHelper != null) {
            widgetSettingsHelper.onWidgetChanged(widgetId, updateMode);
        }   
    }

    @Override
    public void onWidgetRemoved(int widgetId) {
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (widgetSettingsHelper != null) {
            widgetSettingsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onStop() {
        if (widgetSettingsHelper != null) {
            widgetSettingsHelper.onStop();
        }
        // Widget state is saved on every stop, even when the helper is gone.
        HostApp.getInstance().getWidgetManager().save();
        super.onStop();
    }
}
