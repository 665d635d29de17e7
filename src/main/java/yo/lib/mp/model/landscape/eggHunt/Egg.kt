package yo.lib.mp.model.landscape.eggHunt

import rs.lib.mp.event.Signal

/** One egg of the egg hunt, by its slot number; [onChange] fires when it is found or lost. */
class Egg(val index: Int) {
    @JvmField
    val onChange = Signal<Any?>()

    var isFound = false
        set(value) {
            if (field == value) return
            field = value
            onChange.dispatch(this)
        }
}
