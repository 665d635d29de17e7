package yo.host.map

import android.graphics.Point
import com.google.android.gms.maps.model.Marker
import maps.ControllerHost
import maps.YoMarker

/** Conversions between the maps library's screen points and markers and the app's. */
internal fun ControllerHost.toPoint(): Point = Point(x, y)

internal fun Point.toScreenPoint(): ControllerHost = ControllerHost(x, y)

internal fun toIMarker(marker: Marker): YoMarker = GoogleMarker(marker)

private class GoogleMarker(val marker: Marker) : YoMarker
