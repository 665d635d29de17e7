package app.guide

import yo.host.ui.AppActivity

/**
 * The base of the home screen's guides: a one-shot flow (dialogs or an overlay) that the main
 * controller starts with [MainController.start]. [start] runs [onStart] once; [close] ends the
 * guide, and [closed] tells whether it has ended. [win] is the host's window controller.
 */
open class BaseGuide(@JvmField val host: MainController) {
    val win: AppActivity
        get() = host.win

    var started = false
        private set

    var closed = false
        private set

    fun start() {
        if (started) return
        started = true
        onStart()
    }

    protected open fun onStart() {
    }

    fun close() {
        closed = true
    }
}
