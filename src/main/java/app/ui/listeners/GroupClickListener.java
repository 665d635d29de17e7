/*
 * Forwards every click, with the ClickHost given at construction, to
 * GroupClickActions.onGroupClick, adding no logic of its own.
 */
package app.ui.listeners;

import android.view.View;

public final class GroupClickListener implements View.OnClickListener {
    public final ClickHost owner;

    public GroupClickListener(ClickHost o) {
        owner = o;
    }

    @Override
    public final void onClick(View view) {
        GroupClickActions.onGroupClick(owner, view);
    }
}
