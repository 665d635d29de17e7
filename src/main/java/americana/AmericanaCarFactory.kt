/*
 * Builds the cars for the Americana street by random choice among car-building lambdas, each
 * paired with a weight. The init block fills the weighted list once per factory. Each call to
 * randomise first lets pickRandomCar choose: in convertible weather there is a fixed 10% chance of
 * a style-1 MorrisMinor, and otherwise the choice goes to pickWeighted over the list. The chosen
 * car then randomises itself before it is returned.
 */
package americana

import random.WeightedItem
import random.pickWeighted
import random.randomElement
import yo.lib.gl.town.car.Bus
import yo.lib.gl.town.car.Car
import yo.lib.gl.town.car.Fiat500
import yo.lib.gl.town.car.FordCrown
import yo.lib.gl.town.car.Hippobus
import yo.lib.gl.town.car.Lorry
import yo.lib.gl.town.car.Mustang
import yo.lib.gl.town.car.MorrisMinor
import yo.lib.gl.town.car.Pobeda
import yo.lib.gl.town.car.SchoolBus
import yo.lib.gl.town.car.Taxi
import yo.lib.gl.town.car.WvBug
import yo.lib.gl.town.street.CarFactory
import yo.lib.gl.town.street.StreetLife

/**
 * The streetLife given here is passed to the base CarFactory, and every lambda below also captures
 * it for the car it builds.
 */
class AmericanaCarFactory(streetLife: StreetLife) : CarFactory(streetLife) {
    /**
     * Filled only in init and read by pickRandomCar; the sixteen weights add up to 1.45.
     */
    private val weightedFactories = ArrayList<WeightedItem>()

    init {
        weightedFactories.add(WeightedItem(/*weight=*/0.2f) { Pobeda(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.2f) {
            val mustang = Mustang(streetLife)
            // Picks style 1 or 0, one of them at random.
            mustang.style = randomElement(intArrayOf(1, 0))
            mustang.speedRange.setRange(0.1f, 0.3f)
            mustang
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) { FordCrown(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) { MorrisMinor(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) {
            val minor = MorrisMinor(streetLife)
            minor.style = 2
            minor
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) {
            val taxi = Taxi(streetLife)
            taxi.taxi = false
            taxi
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.05f) { WvBug(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.05f) { Fiat500(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.2f) {
            val taxi = Taxi(streetLife)
            taxi.taxi = true
            taxi
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.05f) {
            val lorry = Lorry(streetLife)
            // Only the HOT_DOG entry of the lorry's own style table is changed, to 0.6.
            lorry.styleProbabilities[Lorry.HOT_DOG] = 0.6f
            lorry
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.05f) { Bus(streetLife) })
        weightedFactories.add(WeightedItem(/*weight=*/0.01f) {
            val hippobus = Hippobus(streetLife)
            // The Hippobus is hippie in about half of the cases, when the random draw is below
            // 0.5.
            Math.random().let {
                if (it < 0.5) { hippobus.hippie = true }
            }
            hippobus
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) { SchoolBus(streetLife) })
        // Police FordCrown with its beacon on and a narrow speed range of 0.15 to 0.2.
        weightedFactories.add(WeightedItem(/*weight=*/0.03f) {
            val crown = FordCrown(streetLife)
            crown.police = true
            crown.beaconOn = true
            crown.speedRange.setRange(0.15f, 0.2f)
            crown
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.01f) {
            createAmbulance()
        })
        weightedFactories.add(WeightedItem(/*weight=*/0.1f) {
            createRover()
        })
    }

    private fun pickRandomCar(): Car {
        // This check runs before the weighted list, so in convertible weather 10% of the cars are
        // this MorrisMinor, and the list is used for the other 90%.
        if (isConvertableWeather() && Math.random() < 0.1) {
            val car = MorrisMinor(streetLife)
            car.style = 1
            return car
        }
        // The cast throws ClassCastException if pickWeighted returns anything that is not a Car.
        return pickWeighted(weightedFactories) as Car
    }

    override fun randomise(): Car {
        // The factory only chooses and configures the car, so the car's own randomise runs after
        // the choice.
        val result = pickRandomCar()
        result.randomise()
        return result
    }
}
