/*
 * Lets the user pick a home-screen widget and asks the launcher to pin it. On API 31 and later the
 * picker is a WidgetListDialog; on earlier versions it is an AlertDialog list. Both paths end in
 * selectWidget, which requests the pin and then records the selection. The request registers a
 * receiver for the success broadcast and a one-shot listener on the widget manager's
 * controller-added event. release unregisters both.
 */
package app.widget.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.base.BaseActivity;
import app.host.HostApp;
import i18n.Localizer;
import dimension.DimensionUtils;
import platform.PendingIntentFactory;
import logging.Log2;
import kotlin.Unit;

import java.util.List;

import rs.lib.mp.event.EventListener;
import yo.app.R;
import yo.widget.WidgetController;

public class WidgetPinner {
	private final BaseActivity activity;

	/**
	 * Read by onPinResult to decide whether to show the toast; cleared by showWidgetPicker and
	 * after a handled result.
	 */
	private WidgetInfo selectedWidget;

	private EventListener widgetAddedListener;

	private String locationId;

	private WidgetPinner.PinReceiver pinReceiver;

	/**
	 * Static entry points let the forwarding classes reach the private handlers.
	 */
	public static Unit resolveWidget(WidgetPinner pinner, WidgetInfo widget) {
		return pinner.handleResolvedWidget(widget);
	}

	public static void onWidgetChosen(WidgetPinner pinner, List list, DialogInterface dialog, int index) {
        pinner.handleChosenWidget(list, dialog, index);
    }

	public WidgetPinner(BaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null as the Unit result the dialog callback expects.
	 */
	private Unit handleResolvedWidget(WidgetInfo widget) {
		this.selectWidget(widget);
		return null;
	}

	/**
	 * The index comes from the single-choice list and is looked up in the same list the adapter
	 * shows.
	 */
	private void handleChosenWidget(List list, DialogInterface dialog, int index) {
		WidgetInfo widget = (WidgetInfo)list.get(index);
		this.selectWidget(widget);
		dialog.dismiss();
	}

	/**
	 * Before API 31, a missing appWidgetId (-1) is ignored. From 31 on, the toast is shown even
	 * without an id, provided a widget was selected. The selection is then cleared, so a repeated
	 * broadcast shows nothing.
	 */
	private void onPinResult(Context context, Intent intent) {
		Log2.debug("AppWidgetPinning", "onReceive: %s", intent);
		int widgetId = intent.getIntExtra("appWidgetId", -1);
		if (widgetId == -1 && Build.VERSION.SDK_INT < 31) {
		}
		else {
			if (this.selectedWidget == null) {
			}
			else {
				Toast.makeText((Context)this.activity, Localizer.translate("The widget has been added to Home Screen"), Toast.LENGTH_SHORT).show();

				this.selectedWidget = null;
			}
		}
	}
	/**
	 * Does nothing unless locationId is set. Otherwise it writes locationId into the widget model
	 * entry for the new id and updates the matching controller, if one exists.
	 */
	private void onWidgetAdded(Integer widgetId) {
		Log2.debug("AppWidgetPinning", "onWidgetControllerAdded: %d", widgetId);
		if (this.locationId == null) {
		}
		else {
			HostApp.getInstance()
					.getModel()
					.getWidgetModel()
					.getById(widgetId).locationId = this.locationId;

			WidgetController widgetController = HostApp.getInstance().getWidgetManager().findController(widgetId);
			if (widgetController != null) {

				widgetController.update();

			}
		}
	}

	/**
	 * Needs API 26 and launcher support; otherwise nothing is registered or requested. The
	 * receiver and listener are in place before requestPinAppWidget, so they are ready for the
	 * result.
	 */
	private void requestPinWidget(WidgetInfo widget) {
		Activity host = this.activity;
		Object service = host.getSystemService("appwidget");
		android.appwidget.AppWidgetManager manager = (android.appwidget.AppWidgetManager)service;
		ComponentName provider = new ComponentName((Context)host, widget.providerClass);
		if (Build.VERSION.SDK_INT >= 26) {
			boolean supported = manager.isRequestPinAppWidgetSupported();
			if (!supported) {
			}
			else {
				// Dropping any earlier receiver first keeps at most one registered per pinner.
				this.unregisterReceiver();
				WidgetPinner.PinReceiver receiver = new WidgetPinner.PinReceiver(this);
				this.pinReceiver = receiver;
				BroadcastReceiver broadcastReceiver = receiver;
				host.registerReceiver(broadcastReceiver, new IntentFilter("yo.host.ui.widget.ACTION_APP_WIDGET_PIN_SUCCESS"));

				// The launcher fires this package-limited broadcast once the widget is placed;
				// FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 0 and
				// updates its extras.
				Intent successIntent = new Intent("yo.host.ui.widget.ACTION_APP_WIDGET_PIN_SUCCESS");
				String packageName = host.getPackageName();
				successIntent.setPackage(packageName);
				Context appContext = host.getApplicationContext();
				PendingIntent successCallback = PendingIntentFactory.getBroadcast(appContext, 0, successIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				this.registerListener();
				manager.requestPinAppWidget(provider, null, successCallback);
			}
		}
	}

	/**
	 * Adds a listener only when none is held, so repeated requests don't stack listeners.
	 */
	private void registerListener() {
		if (this.widgetAddedListener != null) {
		} else {
			this.widgetAddedListener = new WidgetAddedListener();
			HostApp.getInstance()
					.getWidgetManager().onControllerAdded.add(this.widgetAddedListener);
		}
	}

	/**
	 * Clearing the field after unregistering makes a second call a no-op.
	 */
	private void unregisterReceiver() {
		if (this.pinReceiver == null
				|| this.activity == null) {

		}
		else {
			Activity host = this.activity;
			BroadcastReceiver receiver = this.pinReceiver;
			host.unregisterReceiver(receiver);
			this.pinReceiver = null;
		}
	}

	private void unregisterListener() {
		if (this.widgetAddedListener == null) {
		}
		else {
			HostApp.getInstance()
					.getWidgetManager().onControllerAdded.remove(this.widgetAddedListener);
			this.widgetAddedListener = null;
		}
	}

	public void release() {
		this.unregisterReceiver();
		this.unregisterListener();
	}

	/**
	 * The selection is stored right after the request, so onPinResult can see it when the success
	 * broadcast arrives.
	 */
	public void selectWidget(WidgetInfo widget) {
		Log2.debug("AppWidgetPinning", "onWidgetSelected: %s", widget);
		this.requestPinWidget(widget);
		this.selectedWidget = widget;
	}

	public void showWidgetPicker() {
		this.selectedWidget = null;
		// On API 31 and later the dialog reports the choice through ResolveFunction; earlier
		// versions use the inline adapter below.
		if (Build.VERSION.SDK_INT >= 31) {
			WidgetListDialog dialog = new WidgetListDialog();
			dialog.onSelected = new ResolveFunction(this);
			BaseActivity host = this.activity;
			dialog.show(host.getSupportFragmentManager(), "dialog");
		}
		else {
			List widgetList = WidgetListDialog.Companion.getWidgets();
			Activity hostActivity = this.activity;
			AlertDialog.Builder builder = new AlertDialog.Builder((Context)hostActivity);
			String title = Localizer.translate("Select a widget");
			builder.setTitle(title);
			final LayoutInflater inflater = LayoutInflater.from((Context)hostActivity);
			DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)(new DialogSelectListener(this, widgetList));
			int itemLayout = R.layout.widget_select_list_item;
			final int layout = itemLayout;
			final List widgets = widgetList;
			final Activity host = hostActivity;
			BaseAdapter adapter = new BaseAdapter() {
				@Override
				public int getCount() {
					return widgets.size();
				}

				@Override
				public Object getItem(int pos) {
					return widgets.get(pos);
				}

				@Override
				public long getItemId(int pos) {
					return (long)pos;
				}

				@Override
				public View getView(int pos, View convertView, ViewGroup parent) {
					WidgetInfo item = (WidgetInfo)this.getItem(pos);
					if (convertView == null) {
						LayoutInflater itemInflater = inflater;
						int layoutId = layout;
						convertView = itemInflater.inflate(layoutId, parent, false);
					}

					View titleView = convertView.findViewById(R.id.title);
					TextView titleText = (TextView) titleView;
					String itemTitle = item.title;
					titleText.setText(itemTitle);
					View imageView = convertView.findViewById(R.id.image);
					ImageView image = (ImageView)imageView;
					Activity context = host;
					int previewResId = item.previewResId;
					Drawable drawable = ContextCompat.getDrawable((Context)context, previewResId);
					// The preview is fitted into a box that is the row height tall and 100 dp
					// wide, keeping its aspect ratio: the smaller scale wins. Example: a 300x150
					// px box and a 400x200 drawable give heightScale 0.75 and widthScale 1.5. The
					// width therefore becomes round(0.75*400) = 300 and the height stays 150.
					int height = host.getResources().getDimensionPixelSize(R.dimen.list_item_height);
					int width = DimensionUtils.dpToPx(host, 100);
					int intrinsicHeight = drawable.getIntrinsicHeight();
					float heightScale = (float)height / (float)intrinsicHeight;
					int intrinsicWidth = drawable.getIntrinsicWidth();
					float widthScale = (float)width / (float)intrinsicWidth;
					// Fit the preview into the row while keeping its aspect ratio
					if (heightScale < widthScale) {
						float sourceWidth = drawable.getIntrinsicWidth();
						width = Math.round(heightScale * sourceWidth);
					} else {
						int sourceHeight = drawable.getIntrinsicHeight();
						height = Math.round(widthScale * sourceHeight);
					}

					Picasso picasso = Picasso.get();
					int resId = item.previewResId;
					RequestCreator request = picasso.load(resId);
					RequestCreator resized = request.resize(width, height);
					resized.into(image);
					return convertView;
				}
			};

			// Item 0 starts checked; a tap goes to DialogSelectListener, which selects the widget
			// and dismisses the dialog.
			builder.setSingleChoiceItems(adapter, 0, listener);
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Forwards the pin success broadcast to its pinner.
	 */
	public static class PinReceiver extends BroadcastReceiver {
		private final WidgetPinner owner;

		public PinReceiver(WidgetPinner owner) {
			this.owner = owner;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			this.owner.onPinResult(context, intent);
		}
	}

	/**
	 * Removes itself before handling its first event, so each pin request applies the location to
	 * only one added widget.
	 */
	private class WidgetAddedListener implements EventListener<Integer> {

		@Override
		public void onEvent(Integer widgetId) {

			WidgetPinner.this.unregisterListener();
			WidgetPinner.this.onWidgetAdded(widgetId);
		}
	}
}
