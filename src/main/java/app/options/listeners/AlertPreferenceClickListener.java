/*
 * Forwards each click on a view to the static AlertPreference.onButtonClick, passing the
 * preference fixed at construction together with the clicked view.
 */
package app.options.listeners;

import android.view.View;

import yo.host.ui.options.AlertPreference;

public final class AlertPreferenceClickListener implements View.OnClickListener {
    public final AlertPreference preference;

    public AlertPreferenceClickListener(AlertPreference alertPreference) {
        this.preference = alertPreference;
    }

    @Override
    public final void onClick(View view) {
        AlertPreference.onButtonClick(this.preference, view);
    }
}
