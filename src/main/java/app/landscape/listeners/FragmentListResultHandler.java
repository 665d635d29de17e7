/*
 * Kotlin one-argument function that binds a fragment and a list, then forwards both, with an
 * Integer argument, to a static fragment method.
 */
package app.landscape.listeners;

import java.util.List;

import kotlin.jvm.functions.Function1;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentListResultHandler implements Function1 {
    public final LandscapeOrganizerFragment fragment;
    public final List items;

    public FragmentListResultHandler(LandscapeOrganizerFragment fragment, List list) {
        this.fragment = fragment;
        // Only the reference is stored, so any change made to this list before invoke runs is
        // visible to the handler.
        this.items = list;
    }

    @Override
    public final Object invoke(Object obj) {
        return LandscapeOrganizerFragment.onSurpriseMenuSelected(this.fragment, this.items, (Integer) obj);
    }
}
