package yo.location.ui.mp.search

import i18n.Localizer
import items.NativeItem
import items.SearchItem
import kotlinx.serialization.json.JsonObject
import location.LocationInfoLoader
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.json.JsonHelper
import rs.lib.mp.json.JsonLoadTask
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.LocationId
import yo.lib.mp.model.server.LocationServer
import yo.lib.mp.model.server.YoServer
import yo.location.ui.mp.search.SearchModel.SearchState
import yo.location.ui.mp.search.view.LocationSearchView

/**
 * Drives the phone's location search view: start() sets the ad consent, then initializes the view.
 * Each change of the query asks the location server (YoServer.locationServerUrl) for places
 * matching it, the view showing progress meanwhile; a later query cancels the one running. The
 * places show as rows, an empty answer as "Nothing was found", a failed request as the error with
 * Retry (which asks again). An empty query shows nothing. A picked place is added to the user's
 * locations and selected (its info is loaded first when not known); onPicked then tells its id.
 * Back (the view's reset) tells onCancel. A home search (set before start) shows the view's home
 * state, and its pick also becomes the fixed home.
 */
class LocationSearchController(private val view: LocationSearchView, private val language: String) {
    val onPicked = Signal<String>()
    val onCancel = Signal<Any>()
    private var query = ""
    private var searchTask: JsonLoadTask? = null
    private var infoTask: JsonLoadTask? = null
    var isHomeSearch = false

    fun start() {
        // No consent form runs here (the GDPR controller is a stand-in), so personalized ads stay allowed.
        view.setPersonalizedAdsEnabled(true)
        view.initialize()
        view.queryChanges.add(EventListener { search(it ?: "") })
        view.retryClicked.add(EventListener { search(query) })
        view.clearClicked.add(EventListener { view.setText("") })
        view.resetClicked.add(EventListener { onCancel.dispatch(null) })
        view.searchViewItemCallback.onItem.add(EventListener { item -> item?.let { pick(it) } })
        if (isHomeSearch) view.setState(SearchState.STATE_HOME_SEARCH)
    }

    private fun search(q: String) {
        query = q.trim()
        searchTask?.cancel()
        searchTask = null
        if (query.isEmpty()) {
            view.setState(SearchState.STATE_DEFAULT)
            return
        }
        val task = JsonLoadTask(LocationServer.composeLocationSearchUrl(YoServer.locationServerUrl, query, language, 100, "android"))
        searchTask = task
        task.onFinishSignal.add(object : EventListener<Event> {
            override fun onEvent(event: Event?) {
                if (task !== searchTask) return
                searchTask = null
                onResults(task)
            }
        })
        view.setState(SearchState.STATE_PROGRESS)
        task.start()
    }

    private fun onResults(task: JsonLoadTask) {
        if (task.error != null) {
            view.showError(Localizer.localize("Network error"))
            return
        }
        val items = task.jsonArray.filterIsInstance<JsonObject>().map {
            NativeItem(JsonHelper.getString(it, "value") ?: "", null, NativeItem.Kind.PLACE, false, JsonHelper.getString(it, "geoname_id"))
        }
        if (items.isEmpty()) {
            view.showNoResults(Localizer.localize("Nothing was found"))
            return
        }
        view.setState(SearchState.STATE_DEFAULT)
        view.showItems(items.toMutableList<SearchItem>())
    }

    private fun pick(item: NativeItem) {
        val locationId = LocationId.normalizeIdOrNull(item.value as? String) ?: return
        infoTask?.cancel()
        view.setState(SearchState.STATE_PROGRESS)
        infoTask = LocationInfoLoader.load(locationId) { loaded ->
            infoTask = null
            if (!loaded) {
                view.showError(Localizer.localize("Network error"))
                return@load
            }
            val manager = YoModel.locationManager
            if (!manager.repository.locationIds.contains(locationId)) {
                manager.repository.locationIds.add(locationId)
                manager.invalidate()
                manager.apply()
            }
            if (isHomeSearch) {
                manager.setFixedHomeId(locationId)
                manager.apply()
            }
            manager.selectLocation(locationId, true)
            onPicked.dispatch(locationId)
        }
    }

    fun dispose() {
        searchTask?.cancel()
        infoTask?.cancel()
        view.clearAll()
    }
}
