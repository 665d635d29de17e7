package placeholder

import rs.lib.mp.event.Event

/** The placeholder shown where a landscape is not there yet; PlaceholderEvent tells of its info. */
class Placeholder {
    class PlaceholderEvent(type: String) : Event(type)
}
