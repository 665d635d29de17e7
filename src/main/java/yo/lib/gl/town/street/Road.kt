/*
 * Describes a road segment running from x1 to x2 with depths z1 and z2, holding the actors on it
 * and a list of intersections. add and remove change the actor list and announce each change
 * through onActorAdded or onActorRemoved.
 */
package yo.lib.gl.town.street

import rs.lib.mp.event.Signal
import rs.lib.mp.gl.actor.ActorEvent
import rs.lib.mp.gl.actor.GlActor

open class Road @JvmOverloads constructor(
    @JvmField var x1: Float,
    @JvmField var x2: Float,
    @JvmField var z1: Float,
    z2: Float = Float.NaN
) {
    @JvmField
    var id: String? = null
    private var streetLife: StreetLife? = null
    @JvmField
    var onActorAdded = Signal<Any>()
    @JvmField
    var onActorRemoved = Signal<Any>()
    /**
     * A single event object is reused for every dispatch, and its actor is cleared afterwards, so
     * listeners must not keep the event.
     */
    private val currentActorEvent = ActorEvent("child", null)
    @JvmField
    var intersections = ArrayList<Intersection>()
    val actors = ArrayList<GlActor>()

    // Without an explicit z2 the road keeps z1 at both ends
    @JvmField
    var z2: Float = if (!z2.isNaN()) z2 else z1

    /**
     * Duplicates are not checked: adding the same actor twice lists it twice and dispatches twice.
     */
    fun add(actor: GlActor) {
        actors.add(actor)
        val e = currentActorEvent
        e.actor = actor
        onActorAdded.dispatch(e)
        currentActorEvent.actor = null
    }

    fun init(streetLife: StreetLife?) {
        this.streetLife = streetLife
    }

    fun remove(actor: GlActor) {
        val index = actors.indexOf(actor)

        // An actor that is not on the road is ignored, and no event is dispatched.
        if (index == -1) return

        actors.removeAt(index)

        val e = currentActorEvent
        e.actor = actor
        onActorRemoved.dispatch(e)
        currentActorEvent.actor = null
    }

    override fun toString(): String {
        return "id=" + id + ", x1=" + x1 + ", x2=" + x2 + ", z1=" + z1 + ", z2=" + z2
    }
}
