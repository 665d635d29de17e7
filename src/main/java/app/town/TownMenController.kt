/*
 * Chooses which men appear in the town and where their routes end. doRandomiseRouteFinish sends
 * men of factory type 6 to a random bench most of the time and everyone else to a wait area.
 * doRandomiseMan picks a surprise or default man, gives gentlemen and women weighted randomisers
 * for what they carry, and then randomises them. The benches and wait areas come from the
 * TownStreetLife passed to the constructor.
 */
package app.town

import random.RandomChooser
import random.randomIndex
import yo.lib.gl.town.bench.BenchLocation
import yo.lib.gl.town.man.ClassicManFactory
import yo.lib.gl.town.man.Gentleman
import yo.lib.gl.town.man.GentlemanBody
import yo.lib.gl.town.man.Man
import yo.lib.gl.town.man.Woman
import yo.lib.gl.town.man.WomanBody
import yo.lib.gl.town.street.MenController
import yo.lib.gl.town.street.StreetLocation

class TownMenController(streetLife: TownStreetLife) : MenController(streetLife) {

    init {
        // Caps the town at 20 men.
        maxMenCount = 20
    }

    override fun doRandomiseRouteFinish(
        man: Man,
        startLocation: StreetLocation?,
        isAlternative: Boolean
    ): StreetLocation {
        // Only type-6 men consider benches. With 60% odds a random bench is tried, but not the
        // bench the man is leaving; if that bench returns no entrance, the code falls through to a
        // wait area.
        if (ClassicManFactory.isOfType(man, 6)) {
            val streetLife = streetLife
            val benches = streetLife.streetBenches
            if (Math.random() < 0.6) {
                val index = randomIndex(0, benches.size - 1)
                val bench = benches[index]
                val isSame = (startLocation is BenchLocation && startLocation.seat.bench == bench)
                if (!isSame) {
                    val location = bench.randomizeEntranceLocation(man)
                    if (location != null) {
                        return location
                    }
                }
            }
        }
        // Fallback for every other case: the entrance of a randomly chosen wait area.
        val waitAreas = streetLife.waitAreas
        val index = randomIndex(0, waitAreas.size - 1)

        val area = waitAreas[index]
        return area.randomizeEntranceLocation()
    }

    override fun doRandomiseMan(manType: Int): Man {
        var manType = manType
        val kidsForcing = isKidsCondition
        var surpriseMan: Man? = null
        // -1 asks for a random man. A surprise man is rolled first, and only if none comes back is
        // type 3 used, or type 1 when kids are being forced.
        if (manType == -1) {
            surpriseMan = rollSurpriseMan()
            if (surpriseMan == null) {
                manType = if (!kidsForcing) 3 else 1
            }
        }
        var man = surpriseMan ?: factory.createForType(manType)

        if (man is Gentleman) {
            val body = man.body as GentlemanBody
            // Weights are 0.4 for no item (0) and 0.2 for each of the three items.
            body.setHandItemRandomiser(RandomChooser(arrayOf(
                Pair(0.4f, 0),
                Pair(0.2f, GentlemanBody.DIPLOMAT),
                Pair(0.2f, GentlemanBody.PORTFEL),
                Pair(0.2f, GentlemanBody.VIOLIN),
            )))
        } else if (man is Woman) {
            val body = man.body as WomanBody
            // Weights are 0.2 each for no bag (0), a hand bag and a big bag.
            body.setBagRandomiser(RandomChooser(arrayOf(
                Pair(0.2f, 0),
                Pair(0.2f, WomanBody.HAND_BAG),
                Pair(0.2f, WomanBody.BIG_BAG),
            )))
        }
        // The randomisers are set before randomise() so this call can draw from them.
        man.randomise()
        return man
    }

}
