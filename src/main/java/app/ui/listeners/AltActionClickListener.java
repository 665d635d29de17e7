/*
 * Forwards every click, with the ClickHost given at construction, to
 * ClickActions.onAltActionClick, adding no logic of its own.
 */
package app.ui.listeners;

import android.view.View;

public final class AltActionClickListener implements View.OnClickListener {
    public final ClickHost owner;

    public AltActionClickListener(ClickHost o) {
        owner = o;
    }

    @Override
    public final void onClick(View view) {
        ClickActions.onAltActionClick(owner, view);
    }
}
