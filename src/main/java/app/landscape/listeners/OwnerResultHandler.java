/*
 * Kotlin one-argument function that binds an OwnerController rather than a fragment, and passes it
 * with an InfoUpdate to a static LandscapeOrganizerFragment method.
 */
package app.landscape.listeners;

import app.model3.InfoUpdate;
import app.ui.listeners2.OwnerController;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class OwnerResultHandler implements Function1 {
    public final OwnerController owner;

    public OwnerResultHandler(OwnerController owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        // Non-InfoUpdate arguments throw ClassCastException, and the static call's result is
        // returned.
        return LandscapeOrganizerFragment.onInfoChanged(this.owner, (InfoUpdate) obj);
    }
}
