package yo.lib.gl.town.car

import yo.lib.gl.town.street.Street
import yo.lib.gl.town.street.StreetLane

/**
 * A street that cars and motorbikes drive along, on its lanes; each lane has its own direction
 * and depth range.
 */
class CarStreet(x1: Float, x2: Float, z1: Float, z2: Float, @JvmField val lanes: Array<StreetLane>) :
    Street(x1, x2, z1, z2)
