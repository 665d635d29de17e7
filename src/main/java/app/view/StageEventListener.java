/*
 * Event listener that casts each incoming object to Event and passes it, with its stored
 * ValdeRoGLView, to handleStageEvent.
 */
package app.view;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.EventListener;

public final class StageEventListener implements EventListener {
    public final ValdeRoGLView view;

    public StageEventListener(ValdeRoGLView view) {
        this.view = view;
    }

    @Override
    public final void onEvent(Object event) {
        ValdeRoGLView.handleStageEvent(view, (Event) event);
    }
}
