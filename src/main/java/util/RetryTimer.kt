package util

import android.os.Handler
import android.os.Looper

/**
 * Calls its action once after a delay each time it is started; the delay doubles with each retry
 * (5 s, 10 s, 20 s ... up to 5 min) until reset() brings it back to 5 s. Runs on the looper of the
 * thread that made it.
 */
class RetryTimer(private val action: () -> Unit) {
    var name: String? = null
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var attempt = 0
    private var running = false
    private var disposed = false
    private val tick = Runnable {
        running = false
        attempt++
        action()
    }

    fun start() {
        if (disposed || running) return
        running = true
        val delay = Math.min(MAX_DELAY_MS, FIRST_DELAY_MS shl Math.min(attempt, 6))
        handler.postDelayed(tick, delay)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun reset() {
        stop()
        attempt = 0
    }

    fun isRunning(): Boolean = running

    fun dispose() {
        reset()
        disposed = true
    }

    companion object {
        const val FIRST_DELAY_MS = 5000L
        const val MAX_DELAY_MS = 300000L
    }
}
