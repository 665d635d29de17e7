/*
 * Dialog show listener that keeps the NewLandscapesGuide, HomeScreen and concrete Dialog it was
 * built for. When the dialog appears, it forwards all three, plus the DialogInterface the platform
 * passes, to NewLandscapesGuide.onDialogShow.
 */
package app.guide;

import android.app.Dialog;
import android.content.DialogInterface;

import app.alarm.HomeScreen;

public final class GuideShowListener implements DialogInterface.OnShowListener {
    public final NewLandscapesGuide guide;
    public final HomeScreen uiController;
    public final Dialog dialog;

    public GuideShowListener(NewLandscapesGuide guide, HomeScreen uiController, Dialog dialog) {
        this.guide = guide;
        this.uiController = uiController;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        NewLandscapesGuide.onDialogShow(this.guide, this.uiController, this.dialog, dialogInterface);
    }
}
