/*
 * Forwards every click, with the ClickHost given at construction, to ClickActions.onActionClick,
 * adding no logic of its own.
 */
package app.ui.listeners;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ClickHost owner;

    public ActionClickListener(ClickHost o) {
        owner = o;
    }

    @Override
    public final void onClick(View view) {
        ClickActions.onActionClick(owner, view);
    }
}
