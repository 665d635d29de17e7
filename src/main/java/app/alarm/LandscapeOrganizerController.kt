package app.alarm

import android.os.Bundle
import rs.lib.mp.event.Signal

/**
 * Opens the landscape organizer for the home screen: open(extras) asks for it with the extras
 * (the landscape to scroll to, a comment to reply to); onOpenRequest carries that request to the
 * organizer screen.
 */
class LandscapeOrganizerController {
    val onOpenRequest = Signal<Bundle>()

    fun open(extras: Bundle) {
        onOpenRequest.dispatch(extras)
    }
}
