/*
 * Turns a view click into a call to the static SettingsPanel.onActionClick, passing the panel
 * captured at construction and the clicked view.
 */
package app.settings;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final SettingsPanel settingsPanel;

    public ActionClickListener(SettingsPanel settingsPanel) {
        this.settingsPanel = settingsPanel;
    }

    @Override
    public final void onClick(View view) {
        SettingsPanel.onActionClick(this.settingsPanel, view);
    }
}
