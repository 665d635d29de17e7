/*
 * Shows a loading indicator while the window has no forecast and hides it once one exists. Being
 * added to the stage posts a task that subscribes to the model's forecast and weather change
 * signals. Each change reads hasForecast and posts a SetEnabledTask, and the loading indicator is
 * toggled only when the enabled flag actually changes. Removal from the stage posts the
 * unsubscription, and disposal posts clearing of the model reference.
 */
package app.forecast;

import app.runtime.AppRuntime;
import yo.host.ui.AppActivity;
import model.ModelHost;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import kotlin.Unit;

public class ForecastView extends ForecastViewBase {
   /**
    * Starts true; applyEnabled runs only when a posted update differs from the current value.
    */
   private boolean enabled;
   private EventListener forecastListener;
   private AppActivity model;
   private EventListener weatherListener;

   public ForecastView(HomeScreen screen) {
      super(screen.getUiContext().getPanelStyle());
      this.forecastListener = new ForecastChangeListener(this);
      this.weatherListener = new ModelChangeListener(this);
      this.enabled = true;
      this.model = screen.getWindow();
   }

   private void onForecastChanged(Event event) {
      this.updateEnabledState();
   }

   private void onWeatherChanged(Event event) {
      this.updateEnabledState();
   }

   private void updateEnabledState() {
      boolean available = this.model.hasForecast();
      // Availability is read at once, but applying it is deferred to the thread controller through
      // SetEnabledTask.
      this.model.getThreadController().post(new SetEnabledTask(this, available));
   }

   private void setEnabledState(boolean enabled) {
      if (this.enabled != enabled) {
         this.enabled = enabled;
         this.applyEnabled();
      }
   }

   private void applyEnabled() {
      // The loading indicator is visible exactly when the view is disabled, since true ^ enabled
      // equals !enabled.
      this.loadingController.setVisible(true ^ this.enabled);
   }

   public static Unit clearModelStatic(ForecastView forecastView) {
      return forecastView.clearModel();
   }

   public static Unit attachListenersStatic(ForecastView forecastView) {
      return forecastView.addListeners();
   }

   public static Unit setEnabledStatic(ForecastView forecastView, boolean enabled) {
      return forecastView.setEnabledDeferred(enabled);
   }

   public static void onWeatherChangedStatic(ForecastView forecastView, Event event) {
      forecastView.onWeatherChanged(event);
   }

   public static Unit detachListenersStatic(ForecastView forecastView) {
      return forecastView.removeListeners();
   }

   public static void onForecastChangedStatic(ForecastView forecastView, Event event) {
      forecastView.onForecastChanged(event);
   }

   private Unit clearModel() {
      this.model = null;
      return null;
   }

   private Unit addListeners() {
      ModelHost modelHost = this.model;
      // The model is null after clearModel has run; in that case nothing is subscribed.
      if (modelHost == null) {
         return null;
      } else {
         modelHost.onForecastChange.add(this.forecastListener);
         this.model.onWeatherChange.add(this.weatherListener);
         // Syncs once at once, because changes made before subscribing were never heard.
         this.updateEnabledState();
         return null;
      }
   }

   private Unit removeListeners() {
      // Expects the model to be non-null, so this task must run before the ClearModelTask posted
      // by doDispose.
      this.model.onForecastChange.remove(this.forecastListener);
      this.model.onWeatherChange.remove(this.weatherListener);
      return null;
   }

   private Unit setEnabledDeferred(boolean enabled) {
      this.setEnabledState(enabled);
      return null;
   }

   public void doDispose() {
      super.doDispose();
      AppRuntime.getInstance().getThreadController().post(new ClearModelTask(this));
   }

   protected void doStageAdded() {
      super.doStageAdded();
      AppRuntime.getInstance().getThreadController().post(new StageAddedTask(this));
   }

   protected void doStageRemoved() {
      super.doStageRemoved();
      AppRuntime.getInstance().getThreadController().post(new StageRemovedTask(this));
   }
}
