/*
 * Hides the landscape selection panel after a landscape is applied, and skips the work if the
 * panel was disposed before this ran.
 */
package app.forecast;

import app.model2.Runnable2;

class ResetUpdateRunnable implements Runnable2 {
   final SelectListener listener;

   ResetUpdateRunnable(SelectListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      if (!this.listener.panel.isDisposed()) {
         this.listener.panel.host.getPanelState().visible = false;
         this.listener.panel.update();
      }
   }
}
