/*
 * Builds a panel with a non-interactive title and Select and Cancel buttons, shown or hidden by
 * the host's shared panel-state flag. Select is handled by SelectListener. Cancel restores the
 * location's stored landscape through a background lookup followed by a step on the panel's
 * thread. The panel subscribes to the model's landscapeChanged event so each change re-runs
 * update, and it removes that subscription on dispose; update also runs when the panel joins a
 * stage.
 */
package app.forecast;

import app.runtime.AppRuntime;
import app.geometry.ListPathTransformer;
import app.geometry.PathTransformer;
import app.geometry.StackLayout;
import i18n.Localizer;
import yo.host.ui.AppActivity;
import app.model2.Runnable2;
import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;
import rs.lib.mp.gl.ui.Button;
import rs.lib.mp.ui.LayoutContainer;
import yo.lib.mp.model.YoModel;

public class LandscapeSelectPanel extends LayoutContainer {
   HomeScreen host;
   private EventListener modelListener = new ForecastUpdateListener(this);
   private EventListener selectListener = new SelectListener(this);
   /**
    * Each asynchronous step checks isDisposed because the panel can be disposed before that step
    * runs.
    */
   private EventListener cancelListener = new EventListener<Event>() {
      @Override
      public void onEvent(Event event) {
         AppActivity window = LandscapeSelectPanel.this.host.getWindow();
         String locationId = window.getLocationContext().getLocation().getId();
         // resolve the stored landscape off the UI thread, then restore it on the panel's thread
         AppRuntime.getInstance().getTasks().execute(new Runnable2() {
            @Override
            public void run() {
               if (LandscapeSelectPanel.this.isDisposed()) {
                  return;
               }

               String landscapeId = YoModel.INSTANCE.getLandscapeManager().resolveLandscapeIdForLocationId(locationId);
               LandscapeSelectPanel.this.getThreadController().execute(new Runnable2() {
                  @Override
                  public void run() {
                     if (!LandscapeSelectPanel.this.isDisposed()) {
                        window.selectLandscape(landscapeId, false);
                     }
                  }
               });
            }
         });
         // These two lines run synchronously in the click handler, so the panel is hidden before
         // the stored landscape is restored.
         LandscapeSelectPanel.this.host.getPanelState().visible = false;
         LandscapeSelectPanel.this.update();
      }
   };

   public LandscapeSelectPanel(HomeScreen host) {
      // The layout comes from a static helper because it must be passed to the super constructor
      // before the host field is assigned.
      super(createLayout(host));
      this.host = host;
      Button title = new Button();
      title.setInteractive(false);
      title.init();
      title.setText(Localizer.get("Landscape") + " - " + Localizer.get("Preview"));
      title.apply();
      this.addChild(title);
      float scale = host.getStage().getUiManager().getScale();
      StackLayout buttonsLayout = new StackLayout();
      // Spacing is 20 times the UI scale, e.g. 40 at scale 2.
      buttonsLayout.setSpacing((float)20 * scale);
      buttonsLayout.setDirection(2);
      LayoutContainer buttons = new LayoutContainer(buttonsLayout);
      this.addChild(buttons);
      Button selectButton = new Button();
      selectButton.init();
      selectButton.setText(Localizer.get("Select"));
      buttons.addChild(selectButton);
      selectButton.onAction.add(this.selectListener);
      Button cancelButton = new Button();
      cancelButton.init();
      cancelButton.setText(Localizer.get("Cancel"));
      buttons.addChild(cancelButton);
      cancelButton.onAction.add(this.cancelListener);
      buttons.apply();
      // modelListener is kept in a field so doDispose can remove the same instance it adds here.
      host.getAppContext().getModel().landscapeChanged.add(this.modelListener);
   }

   public static void relayModelChanged(LandscapeSelectPanel panel, Event event) {
      panel.onModelChanged(event);
   }

   private static PathTransformer createLayout(HomeScreen host) {
      float scale = host.getStage().getUiManager().getScale();
      ListPathTransformer layout = new ListPathTransformer();
      layout.setSpacing((float)20 * scale);
      layout.setAlignment(5);
      return layout;
   }

   private void onModelChanged(Event event) {
      this.update();
   }

   final void update() {
      // Visibility comes from the host's shared panel state, so ResetUpdateRunnable and the Cancel
      // handler hide the panel by clearing that flag and then calling update.
      this.setVisible(this.host.getPanelState().visible);
      this.invalidate();
      this.apply();
   }

   @Override
   public void doDispose() {
      this.host.getAppContext().getModel().landscapeChanged.remove(this.modelListener);
      super.doDispose();
   }

   @Override
   protected void doStageAdded() {
      super.doStageAdded();
      this.update();
   }
}
