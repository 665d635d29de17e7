/*
 * Formats a display name according to an error code, marking names whose code is "notProvided".
 */
package weather.icon.view

import rs.lib.mp.event.Signal

class NotProvidedFormatter {
    private val changeEvent = Signal<Any>()
    private var loaded = true
    @JvmField
    var enabled = true

    fun dispose() {
    }

    /**
     * For example, name "Rain" with error "notProvided" gives "Rain:  ?". Any other error returns
     * the name unchanged.
     */
    fun formatName(name: String, error: String): String {
        if (error == "notProvided") {
            return name + ":  ?"
        } else {
            return name
        }
    }

    /**
     * True only for "notProvided" while loaded is false.
     */
    fun isMissing(error: String): Boolean {
        return error == "notProvided" && !loaded
    }

    companion object
}
