package yo.lib.gl.town.street

import app.model2.FloatRange
import random.randomInt
import yo.lib.gl.town.car.ClassicCarStreetRideScript

/**
 * Spawns the cars of a street life: every 3 to 20 s a car of the factory enters a random lane of
 * a random car street and rides it (ClassicCarStreetRideScript) until it is gone; at start none to
 * two cars are put anywhere along their lanes.
 */
class CarsController(streetLife: StreetLife) : AbstractStreetSpawnController(streetLife) {
    lateinit var factory: CarFactory

    init {
        delayRange = FloatRange(3000f, 20000f)
    }

    override fun doCanSpawn(): Boolean = true

    override fun doProvidePopulateCount(): Int = randomInt(0, 2)

    override fun doSpawn(isRandomLocation: Boolean) {
        val car = factory.randomise()
        car.randomiseLane()
        car.randomiseLocation(isRandomLocation)
        ClassicCarStreetRideScript(car).start()
    }
}
