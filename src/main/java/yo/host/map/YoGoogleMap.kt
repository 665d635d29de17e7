/*
 * Adapts the Google Maps SDK to the YoMap interface so the rest of the app drives a map without
 * touching SDK types. Loading runs in a fixed chain: createMapAndLoadAsync initializes the
 * renderer once, then creates a SupportMapFragment, asks it for the GoogleMap, and onMapLoaded
 * stores that map, installs click handlers and fires onMapReady. Almost every other member reads
 * the lateinit map, so callers must wait for onMapReady before using them. Coordinates cross the
 * boundary through the companion's converters, and tile overlays pick one of two loading paths
 * from the options' isAsync flag.
 */
package yo.host.map

import android.app.Activity
import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import app.runtime.AppRuntime as Logger
import app.model2.Platform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import maps.ControllerHost
import maps.ExtraPart
import maps.YoCameraPosition
import maps.YoLatLng
import maps.YoLatLngBounds
import maps.YoMap
import maps.YoMapProjection
import maps.YoMarker
import maps.YoUiSettings
import maps.YoVisibleRegion
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import tiles.YoTileOverlay
import tiles.YoTileOverlayOptions

class YoGoogleMap(private val activity: Activity) : YoMap {
    /**
     * Set only in onMapLoaded; dispose checks it so it never reads map before the lateinit field
     * is assigned.
     */
    private var initialized = false
    private var isInvisibleOverlayTileLoadAllowed = false
    /**
     * Becomes true in handleRendererInitialized, so later createMapAndLoadAsync calls skip
     * MapsInitializer and build the fragment at once.
     */
    private var mapRendererInitialized = false
    /**
     * Assigned in onMapLoaded; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Used only by createOverlayTile to run tile loading on the main dispatcher.
     */
    private val mainThreadScope = CoroutineScope(Dispatchers.Main)
    private var mapRenderer: MapsInitializer.Renderer? = null

    /**
     * Kept here and not on the GoogleMap, because the SDK handlers from onMapLoaded read these
     * fields on each click, so listeners may be set before or after the map loads.
     */
    private var onMapClickListener: ((YoLatLng) -> Unit)? = null
    private var onMarkerClickListener: ((YoMarker) -> Boolean)? = null
    override val onMapReady = Signal<Boolean>()

    override val supportsSettingMinMaxZoom = true

    /**
     * Built on first access, and every getter and setter reads map, so first use must follow
     * onMapReady.
     */
    override val uISettings: YoUiSettings by lazy {
        object : YoUiSettings {
            val rotateGesturesEnabled: Boolean get() = map.uiSettings.isRotateGesturesEnabled
            val zoomControlsEnabled: Boolean get() = map.uiSettings.isZoomControlsEnabled

            override fun setRotateGesturesEnabled(value: Boolean) {
                map.uiSettings.isRotateGesturesEnabled = value
            }

            override fun setZoomControlsEnabled(value: Boolean) {
                map.uiSettings.isZoomControlsEnabled = value
            }
        }
    }

    /**
     * replace swaps out any fragment already in the container; mapFragment is assigned first so
     * loadMapAsync can read it.
     */
    private fun createMapFragment(containerId: Int) {
        mapFragment = SupportMapFragment()
        val activity = activity as AppCompatActivity
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, mapFragment)
            .commit()
    }

    private fun doCreateMapAndLoadAsync(containerId: Int) {
        createMapFragment(containerId)
        loadMapAsync()
    }
    /**
     * Title is optional, but bitmap must be a non-null Bitmap: null fails checkNotNull with
     * IllegalStateException and another type fails the cast. A null from addMarker also becomes
     * IllegalStateException.
     */
    override fun addMarkerFromBitmap(markerOptions: ExtraPart): YoMarker {
        val options = MarkerOptions()
        val title = markerOptions.title
        if (title != null) {
            options.title(title)
        }
        options.alpha(0.9f)
        options.position(convertToGoogleLatLng(markerOptions.position))
        val descriptor = BitmapDescriptorFactory.fromBitmap(checkNotNull(markerOptions.bitmap) as Bitmap)
        options.icon(descriptor)
        val marker = checkNotNull(map.addMarker(options))
        return toIMarker(marker)
    }

    /**
     * Unlike addMarkerFromBitmap, no title is set; only position and the resource icon are used.
     */
    override fun addMarkerFromResource(markerOptions: ExtraPart): YoMarker {
        val options = MarkerOptions()
        options.alpha(0.9f)
        options.position(convertToGoogleLatLng(markerOptions.position))
        val descriptor = BitmapDescriptorFactory.fromResource(markerOptions.iconResId)
        options.icon(descriptor)
        val marker = checkNotNull(map.addMarker(options))
        return toIMarker(marker)
    }

    override fun addTileOverlay(tileOverlayOptions: YoTileOverlayOptions): YoTileOverlay {
        Logger.debug("YoRadar::YoGoogleMap", "addTileOverlay: $tileOverlayOptions")
        val options = TileOverlayOptions()
        options.visible(tileOverlayOptions.isVisible)
        options.transparency(tileOverlayOptions.transparency)
        // isAsync selects the loader: true hands getTile to the main thread through
        // createOverlayTile, false calls createTile directly on the SDK's tile thread.
        options.tileProvider(
            if (tileOverlayOptions.isAsync) TileProvider { x, y, z -> createOverlayTile(this, tileOverlayOptions, x, y, z) }
            else TileProvider { x, y, z -> createTile(tileOverlayOptions, x, y, z) }
        )
        val overlay = checkNotNull(map.addTileOverlay(options))
        // Each wrapper call forwards to the SDK overlay captured here, so removing it removes the
        // real overlay.
        return object : YoTileOverlay {

            override fun clearTileCache() {
                overlay.clearTileCache()
            }

            override val isVisible: Boolean
                get() = overlay.isVisible

            override fun remove() {
                overlay.remove()
            }

            override fun setVisible(value: Boolean) {
                overlay.isVisible = value
            }
        }
    }

    /**
     * On the first call this returns before any fragment exists; the renderer callback later runs
     * doCreateMapAndLoadAsync with the same containerId, e.g. 5. Once the renderer is set up,
     * calls build the fragment directly.
     */
    override fun createMapAndLoadAsync(containerId: Int) {
        if (!mapRendererInitialized) {
            MapsInitializer.initialize(activity, MapsInitializer.Renderer.LATEST) { renderer: MapsInitializer.Renderer ->
                handleRendererInitialized(this, containerId, renderer)
            }
            return
        }
        doCreateMapAndLoadAsync(containerId)
    }

    /**
     * Before load this does nothing; after load it drops the camera move listener and clears the
     * map's markers and overlays. The map and marker click listeners stay installed.
     */
    override fun dispose() {
        if (initialized) {
            map.setOnCameraMoveListener(null)
            map.clear()
        }
    }

    override var applyTransparencyToTiles = false
        private set

    /**
     * A new value is built on each read from the current target and zoom; bearing and tilt are not
     * carried over.
     */
    override val cameraPosition: YoCameraPosition
        get() {
            val camera = map.cameraPosition
            val position = camera.target
            return YoCameraPosition(convertToYoLatLng(position), camera.zoom)
        }

    /**
     * Corners are passed in the order the YoVisibleRegion constructor takes them: far right, near
     * right, near left, far left.
     */
    override fun getVisibleRegion(): YoVisibleRegion {
        val region = map.projection.visibleRegion
        return YoVisibleRegion(
            convertToYoLatLngBounds(region.latLngBounds),
            convertToYoLatLng(region.farRight),
            convertToYoLatLng(region.nearRight),
            convertToYoLatLng(region.nearLeft),
            convertToYoLatLng(region.farLeft)
        )
    }

    /**
     * Each read returns a new object, and its methods read map.projection at call time, so results
     * follow the current camera.
     */
    override val mapProjection: YoMapProjection
        get() {
            return object : YoMapProjection {
                override fun fromScreenLocation(point: ControllerHost): YoLatLng {
                    val latLng = map.projection.fromScreenLocation(point.toPoint())
                    return convertToYoLatLng(latLng)
                }

                override fun toScreenLocation(latLng: YoLatLng): ControllerHost {
                    val point = map.projection.toScreenLocation(convertToGoogleLatLng(latLng))
                    return point.toScreenPoint()
                }
            }
        }

    /**
     * toInt truncates, so a max zoom of 21.5 reports 21.
     */
    override val maxZoom: Int
        get() = map.maxZoomLevel.toInt()

    override val minZoom: Int
        get() = map.minZoomLevel.toInt()

    fun getOnMapClickListener(): ((YoLatLng) -> Unit)? {
        return onMapClickListener
    }

    fun getOnMarkerClickListener(): ((YoMarker) -> Boolean)? {
        return onMarkerClickListener
    }
    override fun isInvisibleOverlayTileLoadAllowed(): Boolean {
        return isInvisibleOverlayTileLoadAllowed
    }

    /**
     * Only ConnectionResult.SUCCESS counts; any other Play services status returns false.
     */
    override fun isMapServiceAvailable(): Boolean {
        val api = GoogleApiAvailability.getInstance()
        return api.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS
    }

    /**
     * Needs mapFragment to be created already, so only doCreateMapAndLoadAsync calls it in this
     * class.
     */
    fun loadMapAsync() {
        mapFragment.getMapAsync { googleMap: GoogleMap ->
            onMapLoaded(
                this,
                googleMap
            )
        }
    }

    override fun loadStyle(rawResId: Int) {
        val options: MapStyleOptions = MapStyleOptions.loadRawResourceStyle(activity, rawResId)
        map.setMapStyle(options)
    }

    /**
     * Zoom is applied only when it is zero or more; a caller passing -1 leaves the builder's zoom
     * unset.
     */
    override fun moveCamera(target: YoLatLng, zoom: Float, animate: Boolean) {
        val builder = CameraPosition.Builder().target(convertToGoogleLatLng(target))
        if (zoom >= 0) builder.zoom(zoom)
        val update = CameraUpdateFactory.newCameraPosition(builder.build())
        if (animate) {
            map.animateCamera(update)
            return
        }
        map.moveCamera(update)
    }

    /**
     * Same negative-zoom rule as the float overload, but this one always moves without animation.
     */
    override fun moveCamera(target: YoLatLng, zoom: Int) {
        val builder = CameraPosition.Builder().target(convertToGoogleLatLng(target))
        if (zoom >= 0) builder.zoom(zoom.toFloat())
        val update = CameraUpdateFactory.newCameraPosition(builder.build())
        map.moveCamera(update)
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun setMaxZoom(maxZoom: Int) {
        Logger.info("YoRadar::YoGoogleMap", "maxZoom: $maxZoom")
        map.setMaxZoomPreference(maxZoom.toFloat())
    }

    override fun setMinZoom(minZoom: Int) {
        Logger.info("YoRadar::YoGoogleMap", "minZoom: $minZoom")
        map.setMinZoomPreference(minZoom.toFloat())
    }

    /**
     * The SDK holds one camera move listener, so each call replaces the previous one; every move
     * event reads cameraPosition afresh.
     */
    override fun setOnCameraChangeListener(listener: EventListener<YoCameraPosition>?) {
        if (listener == null) {
            map.setOnCameraMoveListener(null)
            return
        }
        map.setOnCameraMoveListener {
            invokeCameraChangeListener(listener, this)
        }
    }

    override fun setOnMapClickListener(onMapClickListener: ((YoLatLng) -> Unit)?) {
        this.onMapClickListener = onMapClickListener
    }

    override fun setOnMarkerClickListener(onMarkerClickListener: ((YoMarker) -> Boolean)?) {
        this.onMarkerClickListener = onMarkerClickListener
    }

    /**
     * Play services status is queried again so the dialog reflects the current state, with request
     * code 11.
     */
    override fun showErrorDialog() {
        val code: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
        GoogleApiAvailability.getInstance()
            .showErrorDialogFragment(activity, code, GOOGLE_API_ERROR_DIALOG_REQUEST_CODE)
    }

    companion object { const val GOOGLE_API_ERROR_DIALOG_REQUEST_CODE = 11
        /**
         * The SDK LatLng constructor clamps latitude to -90..90 and wraps longitude, so a
         * longitude of 190 comes back as -170.
         */
        fun convertToGoogleLatLng(point: YoLatLng): LatLng {
            return LatLng(point.latitude, point.longitude)
        }
        fun convertToYoLatLng(point: LatLng): YoLatLng {
            return YoLatLng(point.latitude, point.longitude)
        }
        fun convertToYoLatLngBounds(bounds: LatLngBounds): YoLatLngBounds {
            return YoLatLngBounds(convertToYoLatLng(bounds.southwest), convertToYoLatLng(bounds.northeast))
        }
        /**
         * Stores the renderer and sets the flag before creating the fragment, so a later
         * createMapAndLoadAsync goes straight to doCreateMapAndLoadAsync.
         */
        private fun handleRendererInitialized(map: YoGoogleMap, containerId : Int, renderer: MapsInitializer.Renderer) {
            Logger.info("YoRadar::YoGoogleMap", "handleMapRendererInitialized: $renderer")
            map.mapRenderer = renderer
            map.mapRendererInitialized = true
            map.doCreateMapAndLoadAsync(containerId)
        }

        /**
         * map is assigned before initialized is set and onMapReady fires, so onMapReady handlers
         * can use every map-backed member.
         */
        private fun onMapLoaded(map: YoGoogleMap, googleMap: GoogleMap) {
            map.map = googleMap
            googleMap.setOnMapClickListener { latLng: LatLng -> handleMapClick(map, latLng) }
            googleMap.setOnMarkerClickListener { marker: Marker -> handleMarkerClick(map, marker) }
            map.initialized = true
            map.onMapReady.onEvent(true)
        }
        private fun invokeCameraChangeListener(listener: EventListener<YoCameraPosition>, map: YoGoogleMap) {
            listener.onEvent(map.cameraPosition)
        }
        /**
         * Returns the listener's answer; false when no listener is set lets the SDK run its
         * default marker click behaviour.
         */
        private fun handleMarkerClick(map: YoGoogleMap, marker: Marker): Boolean {
            val listener = map.getOnMarkerClickListener()
            if (listener != null) {
                return listener(toIMarker(marker))
            }
            return false
        }
        /**
         * With no listener set, the click is ignored.
         */
        private fun handleMapClick(map: YoGoogleMap, latLng: LatLng) {
            val listener = map.getOnMapClickListener()
            if (listener != null) {
                listener(convertToYoLatLng(latLng))
                return
            }
        }

        // Loads the tile directly on the calling thread, which must not be the main thread
        private fun createTile(tileOverlayOptions : YoTileOverlayOptions, x: Int, y: Int, z: Int): Tile {
            // check throws IllegalStateException if the SDK calls this on the main thread; the
            // tile is always 256 by 256 pixels.
            check(!Platform.threadInfo().isMainThread())
            val bytes: ByteArray? = tileOverlayOptions.tileProvider().getTile(x, y, z)
            return Tile(256, 256, bytes)
        }

        // Loads the tile on the main thread and blocks the calling thread until it is ready
        private fun createOverlayTile(map: YoGoogleMap, tileOverlayOptions : YoTileOverlayOptions, x: Int, y: Int, z: Int): Tile {
            // runBlocking holds the SDK's tile thread while getTile runs on the main dispatcher,
            // then await returns the built Tile.
            return runBlocking {
                map.mainThreadScope.async {
                    Tile(256, 256, tileOverlayOptions.tileProvider().getTile(x, y, z))
                }.await()
            }
        }
    }
}
