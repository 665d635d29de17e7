package maps

import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import tiles.YoTileOverlay
import tiles.YoTileOverlayOptions

/**
 * The app's map, whatever maps library draws it: it is created in a fragment container, tells
 * onMapReady (true) once loaded, and then takes markers, tile overlays, camera moves, zoom limits,
 * a style and click listeners. Zoom values below 0 leave the zoom as it is.
 */
interface YoMap {
    val onMapReady: Signal<Boolean>
    val supportsSettingMinMaxZoom: Boolean
    val uISettings: YoUiSettings
    val applyTransparencyToTiles: Boolean
    val cameraPosition: YoCameraPosition
    val mapProjection: YoMapProjection
    val maxZoom: Int
    val minZoom: Int

    fun addMarkerFromBitmap(markerOptions: ExtraPart): YoMarker
    fun addMarkerFromResource(markerOptions: ExtraPart): YoMarker
    fun addTileOverlay(tileOverlayOptions: YoTileOverlayOptions): YoTileOverlay
    fun createMapAndLoadAsync(containerId: Int)
    fun dispose()
    fun getVisibleRegion(): YoVisibleRegion
    fun isInvisibleOverlayTileLoadAllowed(): Boolean
    fun isMapServiceAvailable(): Boolean
    fun loadStyle(rawResId: Int)
    fun moveCamera(target: YoLatLng, zoom: Float, animate: Boolean)
    fun moveCamera(target: YoLatLng, zoom: Int)
    fun onStart()
    fun onStop()
    fun setMaxZoom(maxZoom: Int)
    fun setMinZoom(minZoom: Int)
    fun setOnCameraChangeListener(listener: EventListener<YoCameraPosition>?)
    fun setOnMapClickListener(onMapClickListener: ((YoLatLng) -> Unit)?)
    fun setOnMarkerClickListener(onMarkerClickListener: ((YoMarker) -> Boolean)?)
    fun showErrorDialog()
}

/** A point on the earth in degrees. */
data class YoLatLng(val latitude: Double, val longitude: Double)

/** The box between two corners on the earth. */
data class YoLatLngBounds(val southwest: YoLatLng, val northeast: YoLatLng)

/** Where the camera looks and how near. */
data class YoCameraPosition(val target: YoLatLng, val zoom: Float)

/** What the camera sees: its bounds and its four corners. */
data class YoVisibleRegion(
    val latLngBounds: YoLatLngBounds,
    val farRight: YoLatLng,
    val nearRight: YoLatLng,
    val nearLeft: YoLatLng,
    val farLeft: YoLatLng
)

/** A point on the screen in pixels. */
data class ControllerHost(val x: Int, val y: Int)

/** Turns screen points into earth points and back, for the camera of the moment. */
interface YoMapProjection {
    fun fromScreenLocation(point: ControllerHost): YoLatLng
    fun toScreenLocation(latLng: YoLatLng): ControllerHost
}

/** A marker put on the map. */
interface YoMarker

/** Map gestures and controls that can be switched. */
interface YoUiSettings {
    fun setRotateGesturesEnabled(value: Boolean)
    fun setZoomControlsEnabled(value: Boolean)
}

/** A marker to add: where, with an optional title, and its icon as a bitmap or a drawable id. */
class ExtraPart(val position: YoLatLng) {
    var title: String? = null
    var bitmap: Any? = null
    var iconResId: Int = 0
}
