package yo.host.ui

import rs.lib.mp.thread.ThreadController
import rs.lib.mp.time.Moment
import yo.lib.mp.model.location.moment.MomentModel

/**
 * Moves the moment the window shows: setInstantMoment jumps to a picked moment; goLive() returns
 * to the live moment on the next pass of the thread, and the live transition is pending until then.
 */
class MomentController(private val momentModel: MomentModel, private val thread: ThreadController) {
    private var liveTransitionPending = false

    fun setInstantMoment(moment: Moment) {
        momentModel.moment.assign(moment)
    }

    fun isLiveTransitionPending(): Boolean = liveTransitionPending

    fun goLive() {
        if (liveTransitionPending) return
        liveTransitionPending = true
        thread.post {
            liveTransitionPending = false
            momentModel.moment.setLive(true)
            momentModel.moment.invalidate()
        }
    }
}
