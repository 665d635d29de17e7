/*
 * Kotlin one-argument function that hands a PageResult, together with the captured activity, to a
 * static activity method.
 */
package app.landscape.listeners;

import kotlin.jvm.functions.Function1;
import pages.PageResult;

import yo.host.ui.landscape.LandscapeOrganizerActivity;

public final class ActivityPageResultHandler implements Function1 {
    public final LandscapeOrganizerActivity activity;

    public ActivityPageResultHandler(LandscapeOrganizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast restricts the argument to PageResult or null, and the static method's return
        // value is passed back unchanged.
        return LandscapeOrganizerActivity.onPageResult(this.activity, (PageResult) obj);
    }
}
