/*
 * Callback that adds one landscape card. call casts its argument to LandscapeCard, so any other
 * type throws ClassCastException, then passes the card, the owner and the captured list to
 * ActivityController.addLandscapeCard.
 */
package app.guide;

import java.util.List;

import app.callback.Callback;
import app.landscape.LandscapeCard;

public final class WizardResultCallback implements Callback {
    public final ActivityController.Owner owner;
    public final List itemsToAdd;

    public WizardResultCallback(ActivityController.Owner owner, List itemsToAdd) {
        this.owner = owner;
        this.itemsToAdd = itemsToAdd;
    }

    @Override
    public final void call(Object obj) {
        ActivityController.addLandscapeCard(this.owner, this.itemsToAdd, (LandscapeCard) obj);
    }
}
