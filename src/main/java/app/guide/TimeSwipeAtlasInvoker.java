/*
 * Kotlin Function0 passed to the tutorial atlas task's whenFinished; invoking it has the guide
 * attach its finish listener and start the tutorial.
 */
package app.guide;

import kotlin.jvm.functions.Function0;

public final class TimeSwipeAtlasInvoker implements Function0 {
    public final TimeSwipeGuide guide;

    public TimeSwipeAtlasInvoker(TimeSwipeGuide guide) {
        this.guide = guide;
    }

    @Override
    public final Object invoke() {
        return TimeSwipeGuide.attachFinishListener(this.guide);
    }
}
