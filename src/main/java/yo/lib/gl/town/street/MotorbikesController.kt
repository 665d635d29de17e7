/*
 * Spawns motorbikes onto the street, each built with a seated driver and sometimes a passenger.
 * Spawning is allowed only outside winter and within a window of local hours. doSpawn picks a bike
 * type from the weights in probabilities, builds that bike and its riders through randomise, then
 * places the bike and starts it. The VESPA and HARLEY constants index probabilities and are also
 * the type values that randomise accepts.
 */
package yo.lib.gl.town.street

import app.model2.FloatRange
import dragonBones.Armature
import mathutils.randomIndex
import yo.lib.gl.town.man.ClassicCreatureFactory
import yo.lib.gl.town.man.Gentleman
import yo.lib.gl.town.man.GentlemanBody
import yo.lib.gl.town.man.Man
import yo.lib.gl.town.man.ManBody
import yo.lib.gl.town.motorbike.Harley
import yo.lib.gl.town.motorbike.Motorbike
import yo.lib.gl.town.motorbike.Vespa

class MotorbikesController(streetLife: StreetLife) : AbstractStreetSpawnController(streetLife) {
    /**
     * Weights indexed by VESPA and HARLEY; the companion object has already counted COUNT up to 2,
     * and init fills in 0.9 for Vespa and 0.1 for Harley.
     */
    @JvmField
    var probabilities = FloatArray(COUNT)

    /**
     * Builds a Harley moving at its preferred speed, with a "gentleman" driver who is not
     * interactive and shares the bike's worldZ so both stay at the same depth.
     */
    private fun randomiseHarley(): Motorbike {
        val bike = Harley(streetLife)
        bike.randomise()
        bike.vx = bike.preferredVx
        val rider = ClassicCreatureFactory.create(streetLife.creatureContext, "gentleman") as Man
        val body = rider.body as GentlemanBody
        rider.isInteractive = false
        rider.canBeBig = false
        rider.projector = null
        rider.worldZ = bike.worldZ
        rider.role = Gentleman.BIKER
        rider.randomise()
        var armature: Armature
        armature = rider.body.selectArmature("Sit") as Armature
        armature.getAnimation().gotoAndStop("harley_driver")
        // The right-side shoulder, forearm, thigh and leg bones of the driver's sitting armature
        // are hidden.
        armature.findBone("ShoulderRight").isVisible = false
        armature.findBone("ForearmRight").isVisible = false
        armature.findBone("ThighRight").isVisible = false
        armature.findBone("LegRight").isVisible = false
        bike.selectDriver(rider)
        val temperature = streetLife.context.getWeather().feelsLikeTemperature.safeValue
        // A passenger is added only when both conditions hold: a 25% roll, and a feels-like
        // temperature above 18.
        if (Math.random() < 0.25 && temperature > 18) {
            val man = ClassicCreatureFactory.create(streetLife.creatureContext, "woman") as Man
            val passengerBody = man.body as ManBody
            man.isInteractive = false
            man.canBeBig = false
            man.projector = null
            man.worldZ = bike.worldZ
            // When the driver has this exact skin tone, the passenger is given the same tone 70%
            // of the time; this is set before man.randomise() is called.
            if (body.skinTone == 0x555555 && Math.random() < 0.7
            ) {
                passengerBody.skinTone = 0x555555
            }
            man.randomise()
            var passengerArmature: Armature
            passengerArmature = man.body.selectArmature("Sit") as Armature
            passengerArmature.getAnimation().gotoAndStop("harley_passenger")
            bike.selectPassenger(man)
        }
        return bike
    }

    /**
     * Builds a Vespa driven by a non-interactive "gentleman" at the bike's worldZ, with a 50%
     * chance of a "woman" passenger.
     */
    private fun randomiseVespa(): Motorbike {
        val bike = Vespa(streetLife)
        bike.randomise()
        bike.vx = bike.preferredVx
        val man = ClassicCreatureFactory.create(streetLife.creatureContext, "gentleman") as Man
        val body =
            man.body as GentlemanBody
        man.isInteractive = false
        man.canBeBig = false
        man.projector = null
        man.worldZ = bike.worldZ
        // Half of drivers get a helmet. Glass is rolled only when there is no visor, and 70% of
        // helmets take the bike's color.
        if (Math.random() < 0.5) {
            body.selectHelmet()
            body.helmetVisor = Math.random() < 0.5
            if (!body.helmetVisor
            ) {
                body.helmetGlass = Math.random() < 0.5
            }
            if (Math.random() < 0.7) {
                body.hatColor = bike.color
            }
        }
        man.randomise()
        var armature: Armature
        armature = man.body.selectArmature("Sit") as Armature
        armature.getAnimation().gotoAndStop("vespa_driver")
        armature.findBone("ShoulderRight").isVisible = false
        armature.findBone("ForearmRight").isVisible = false
        bike.selectDriver(man)
        if (Math.random() < 0.5) {
            val passenger = ClassicCreatureFactory.create(streetLife.creatureContext, "woman") as Man
            val passengerBody =
                passenger.body as ManBody
            passenger.isInteractive = false
            passenger.canBeBig = false
            passenger.projector = null
            passenger.worldZ = bike.worldZ
            if (body.skinTone == 0x555555 && Math.random() < 0.7) {
                passengerBody.skinTone = 0x555555
            }
            // A passenger is more likely to wear a helmet when the driver wears one: 0.8 instead
            // of 0.5.
            var probability = 0.5f
            if (body.hasHelmet()) {
                probability = 0.8f
            }
            if (Math.random() < probability) {
                passengerBody.selectHelmet()
                passengerBody.helmetVisor = Math.random() < 0.5
                if (!passengerBody.helmetVisor
                ) {
                    passengerBody.helmetGlass = Math.random() < 0.5
                }
                if (Math.random() < 0.7) {
                    passengerBody.hatColor = bike.color
                }
            }
            passenger.randomise()
            var passengerArmature: Armature
            passengerArmature = passenger.body.selectArmature("Sit") as Armature
            passengerArmature.getAnimation().gotoAndStop("vespa_passenger")
            bike.selectPassenger(passenger)
        }
        return bike
    }

    /**
     * Hours must be strictly greater than 7 and less than 24, so hour 7 fails and hour 8 passes;
     * any season except "winter" is accepted.
     */
    protected override fun doCanSpawn(): Boolean {
        val localRealHour = streetLife.context.time.localRealHour
        val season = streetLife.context.getSeasonInfo().seasonId
        return localRealHour > 7 && localRealHour < 24 && season != "winter"
    }

    /**
     * Gives a 10% chance of a single motorbike when populating and no motorbike otherwise.
     */
    protected override fun doProvidePopulateCount(): Int {
        return if (Math.random().toFloat() < 0.1) {
            1
        } else 0
    }

    protected override fun doSpawn(isRandomLocation: Boolean) {
        var motorbike: Motorbike
        // The index drawn from the weights is passed to randomise, where any value other than
        // HARLEY gives a Vespa.
        val type = randomIndex(
            probabilities
        )
        motorbike = randomise(type)
        motorbike.randomiseLocation(isRandomLocation)
        motorbike.start()
    }

    fun randomise(type: Int): Motorbike {
        return if (type == HARLEY) {
            randomiseHarley()
        } else randomiseVespa()
    }

    init {
        probabilities[VESPA] = 0.9f
        probabilities[HARLEY] = 0.1f
        delayRange = DELAY_RANGE
    }

    /**
     * COUNT++ returns the value before the increment, so VESPA is 0 and HARLEY is 1, and COUNT
     * ends at 2. DELAY_RANGE runs from 5000 to 120000.
     */
    companion object {
        private val DELAY_RANGE = FloatRange(5000f, 120000f)
        private var COUNT = 0
        @JvmField
        val VESPA = COUNT++
        @JvmField
        val HARLEY = COUNT++
    }
}
