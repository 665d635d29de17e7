/*
 * Click listener that passes each click, with the clicked view, to the static
 * ClickHandler.onViewClick for its stored owner.
 */
package app.ui.listeners2;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    public final ClickHandler owner;

    public ViewClickListener(ClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ClickHandler.onViewClick(owner, v);
    }
}
