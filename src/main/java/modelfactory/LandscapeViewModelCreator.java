/*
 * Hands out a new organizer view model on each create call, through one shared instance.
 */
package modelfactory;

import androidx.lifecycle.ViewModel;

import organizer.LandscapeViewModel;

/** Makes the organizer's view model for its factory. */
public final class LandscapeViewModelCreator {
    public static final LandscapeViewModelCreator instance = new LandscapeViewModelCreator();

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not read: each call returns a fresh LandscapeViewModel, cast to the asked
        // type.
        return (T) new LandscapeViewModel();
    }
}
