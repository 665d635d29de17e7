package app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import app.db.PreferenceRow;
import app.host.HostApp;
import clockwidget.ClockWidgetController;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;
import widgetdata.Widget;
import widgetdata.WidgetRecords;
import widgetdata.WidgetModel;
import yo.widget.MiniWidgetProvider;
import yo.widget.NanoWidgetProvider;
import yo.widget.WidgetController;
import yo.widget.clock.ClockSmallWidgetProvider;
import yo.widget.clock.ClockWidgetProvider;
import yo.lib.mp.model.database.MpOptionsDatabaseAccess;

/**
 * Owns the home-screen widgets: one controller per placed widget, made with its WidgetModel by
 * the widget's kind (TYPE_*). start() is called once the first load has finished and makes the
 * controllers of the widgets already placed; before it the providers' calls are ignored (start
 * picks those widgets up). refresh() asks every widget to redraw; onChange fires after each
 * refresh, onControllerAdded with the widget id of each new controller. save() stores the widgets'
 * records in the options database (key "widgets"); start() reads them back first.
 */
public class WidgetManager {
    public static final int TYPE_MINI = 1;
    public static final int TYPE_NANO = 2;
    public static final int TYPE_CLOCK = 5;
    public static final int TYPE_CLOCK_SMALL = 6;
    private static final String KEY = "widgets";
    private static final int[] TYPES = {TYPE_MINI, TYPE_NANO, TYPE_CLOCK, TYPE_CLOCK_SMALL};

    public final Signal<Event> onChange = new Signal<>();
    public final Signal<Integer> onControllerAdded = new Signal<>();
    private final Map<Integer, WidgetController> controllers = new LinkedHashMap<>();
    private final TextOptions textOptions = new TextOptions();
    private boolean started;

    /** The provider class of a widget kind. */
    public static Class<? extends AppWidgetProvider> getProvider(int type) {
        switch (type) {
            case TYPE_MINI:
                return MiniWidgetProvider.class;
            case TYPE_NANO:
                return NanoWidgetProvider.class;
            case TYPE_CLOCK_SMALL:
                return ClockSmallWidgetProvider.class;
            default:
                return ClockWidgetProvider.class;
        }
    }

    public void start() {
        started = true;
        PreferenceRow stored = MpOptionsDatabaseAccess.getDb().options().get(KEY).executeAsOneOrNull();
        try {
            if (stored != null) {
                HostApp.getInstance().getModel().getWidgetModel().readJson(stored.getJson());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Context context = HostApp.getInstance().getContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (int type : TYPES) {
            for (int id : manager.getAppWidgetIds(new ComponentName(context, getProvider(type)))) {
                requireController(type, id);
            }
        }
        refresh();
    }

    /** Stores the widgets' records (their locations and looks). */
    public void save() {
        WidgetRecords records = HostApp.getInstance().getModel().getWidgetModel();
        try {
            MpOptionsDatabaseAccess.getDb().options().updateField(KEY, records.toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public TextOptions getTextOptions() {
        return textOptions;
    }

    public Collection<WidgetController> getControllers() {
        return new ArrayList<>(controllers.values());
    }

    public WidgetController findController(int widgetId) {
        return controllers.get(widgetId);
    }

    private WidgetController requireController(int type, int widgetId) {
        WidgetController controller = controllers.get(widgetId);
        if (controller != null) {
            return controller;
        }
        HostApp host = HostApp.getInstance();
        Widget widget = host.getModel().getWidgetModel().require(widgetId, type);
        WidgetModel model = new WidgetModel(host.getContext(), widget);
        if (type == TYPE_MINI) {
            controller = new MiniWidgetController(host.getContext(), model);
        } else if (type == TYPE_NANO) {
            controller = new NanoWidgetController(host.getContext(), model);
        } else {
            controller = new ClockWidgetController(host.getContext(), model);
        }
        controllers.put(widgetId, controller);
        controller.start();
        onControllerAdded.dispatch(widgetId);
        return controller;
    }

    /** The launcher asks the widgets of a kind to update. */
    public void onUpdate(int type, int[] widgetIds) {
        if (!started) {
            return;
        }
        for (int id : widgetIds) {
            requireController(type, id).scheduleUpdate();
        }
    }

    public void onDeleted(int[] widgetIds) {
        for (int id : widgetIds) {
            WidgetController controller = controllers.remove(id);
            if (controller != null) {
                controller.dispose();
            }
            if (HostApp.getInstance().getModel() != null) {
                HostApp.getInstance().getModel().getWidgetModel().remove(id);
            }
        }
    }

    public void onAppWidgetOptionsChanged(int widgetId, Bundle options) {
        WidgetController controller = controllers.get(widgetId);
        if (controller != null) {
            controller.onAppWidgetOptionsChanged(options);
        }
    }

    /** Another intent to a provider: it goes to the controller of its widget id. */
    public void onIntent(Intent intent) {
        WidgetController controller = controllers.get(intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        if (controller != null) {
            controller.onIntent(intent);
        }
    }

    public void refresh() {
        if (!started) {
            return;
        }
        for (WidgetController controller : controllers.values()) {
            controller.scheduleUpdate();
        }
        onChange.dispatch(null);
    }

    /** The widgets' text options: sizeMode 1 fits the temperature to the widget's width. */
    public static class TextOptions {
        public int sizeMode;
    }
}
