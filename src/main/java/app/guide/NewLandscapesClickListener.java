/*
 * Click listener that holds a guide and its dialog, and forwards every click to
 * NewLandscapesGuide.handleOkClick, which accepts the landscapes and dismisses the dialog.
 */
package app.guide;

import android.app.Dialog;
import android.view.View;

public final class NewLandscapesClickListener implements View.OnClickListener {
  public final NewLandscapesGuide guide;

  public final Dialog dialog;

  public NewLandscapesClickListener(NewLandscapesGuide guide, Dialog dialog) {
    this.guide = guide;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View it) {
    NewLandscapesGuide.handleOkClick(guide, dialog, it);
  }
}
