package location

import kotlinx.serialization.json.JsonObject
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.json.JsonLoadTask
import yo.lib.mp.model.location.LocationInfo
import yo.lib.mp.model.location.LocationInfoCollection
import yo.lib.mp.model.location.ServerLocationInfo
import yo.lib.mp.model.server.LocationServer
import yo.lib.mp.model.server.YoServer

/**
 * Makes sure a location's info is known before the location is selected: a known one (in
 * LocationInfoCollection) is ready at once; an unknown one is loaded from the location server
 * (YoServer.locationServerUrl) and put into the collection. done(true) tells the info is there,
 * done(false) that the load failed. The returned task (null when nothing was loaded) can be
 * cancelled; a cancelled load calls nothing.
 */
object LocationInfoLoader {
    @JvmStatic
    fun load(locationId: String, done: (Boolean) -> Unit): JsonLoadTask? {
        if (LocationInfoCollection.getOrNull(locationId) != null) {
            done(true)
            return null
        }
        val task = JsonLoadTask(LocationServer.composeLocationInfoUrl(YoServer.locationServerUrl, locationId))
        task.onFinishSignal.add(object : EventListener<Event> {
            override fun onEvent(event: Event?) {
                if (task.isCancelled) return
                val json = task.json
                val loaded = task.error == null && json is JsonObject
                if (loaded) LocationInfoCollection.put(LocationInfo(ServerLocationInfo(json as JsonObject)))
                done(loaded)
            }
        })
        task.start()
        return task
    }
}
