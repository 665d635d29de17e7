/*
 * Kotlin one-argument function that passes a PlanChoice, together with its bound fragment, to a
 * static fragment method.
 */
package app.landscape.listeners;

import app.model3.PlanChoice;
import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentPlanResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;

    public FragmentPlanResultHandler(LandscapeOrganizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast admits only PlanChoice or null, and the static method's result is returned.
        return LandscapeOrganizerFragment.onPlanSelected(this.fragment, (PlanChoice) obj);
    }
}
