package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.runtime.AppRuntime
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * Watches the device's network connection: onChange fires on each connectivity broadcast, and
 * isConnected() answers whether a network is up now. The broadcast receiver is registered on the
 * application context the first time onChange is asked for.
 */
object ConnectivityMonitor {
    private val onChange = Signal<Any>()
    private var registered = false

    @JvmStatic
    fun getOnChange(): Signal<Any> {
        if (!registered) {
            val context: Context? = AppRuntime.getInstance().context
            if (context != null) {
                registered = true
                context.registerReceiver(object : BroadcastReceiver() {
                    override fun onReceive(c: Context, intent: Intent) {
                        onChange.dispatch(Event("change"))
                    }
                }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
        return onChange
    }

    @JvmStatic
    fun isConnected(): Boolean = AppRuntime.getInstance().isConnected()
}
