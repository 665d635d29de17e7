package yo.lib.mp.model

import yo.lib.mp.model.landscape.RandomLandscapeController
import yo.lib.mp.model.location.LocationInfoCollection
import yo.lib.mp.model.location.LocationManager

/**
 * Which landscape a location shows: the one chosen for the location (for "#home" and other
 * aliases, for the location they resolve to), else the one of the built-in default location.
 */
class LandscapeManager(private val locationManager: () -> LocationManager) {
    private val randomController = RandomLandscapeController()

    fun getRandomController(): RandomLandscapeController = randomController

    /** The landscape chosen for the location, or null when none was chosen. */
    fun findLandscapeIdForLocationId(locationId: String?): String? {
        val resolved = locationManager().resolveId(locationId) ?: return null
        return LocationInfoCollection.getOrNull(resolved)?.findLandscapeId()
    }

    /** The landscape an id stands for now: "#random" the one the random pick shows (null before a pick), others themselves. */
    fun resolveLandscapeIdOrNull(landscapeId: String?): String? =
        if (landscapeId == "#random") randomController.currentId else landscapeId

    /** The landscape the location shows: its own, else the default. */
    fun resolveLandscapeIdForLocationId(locationId: String?): String? =
        findLandscapeIdForLocationId(locationId) ?: locationManager().requireDefaultHomeInfo().findLandscapeId()
}
