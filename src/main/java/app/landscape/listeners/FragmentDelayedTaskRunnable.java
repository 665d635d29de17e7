/*
 * Runnable that captures a fragment, an index and a ScrollTask, then replays all three into a
 * static fragment method whenever it runs.
 */
package app.landscape.listeners;

import organizer.ScrollTask;

import yo.host.ui.landscape.LandscapeOrganizerFragment;

public final class FragmentDelayedTaskRunnable implements Runnable {
    public final LandscapeOrganizerFragment fragment;
    public final int index;
    public final ScrollTask task;

    public FragmentDelayedTaskRunnable(LandscapeOrganizerFragment fragment, int index, ScrollTask task) {
        this.fragment = fragment;
        // The int is copied at construction, so it keeps the value it had when this runnable was
        // created.
        this.index = index;
        this.task = task;
    }

    @Override
    public final void run() {
        LandscapeOrganizerFragment.onCategoryScrolled(this.fragment, this.index, this.task);
    }
}
