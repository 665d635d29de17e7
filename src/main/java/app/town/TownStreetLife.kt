/*
 * Lays out the town's single street and its actors. The road is built at construction. doStart
 * uses the preload task's sprites and armatures, then adds lanterns, four benches, flowers, three
 * wait areas and the house doors as gates and entrances. Men come from TownMenController, ghosts
 * move between four fixed points and no motorbikes are created. bench1 is the only
 * weather-dependent bench and is toggled in doLandscapeContextChange. Special events and
 * addPassengersFromTrain put men on routes, and disposeAllMen clears the wait areas and bench
 * seats.
 */
package app.town

import app.model2.FloatRange
import rs.lib.mp.task.Task
import scene.LandscapeContextDelta
import yo.lib.gl.stage.landscape.LandscapePoint
import yo.lib.gl.town.bench.StreetBenchPart
import yo.lib.gl.town.lantern.Lanterns
import yo.lib.gl.town.man.ManRouteScript
import yo.lib.gl.town.street.ClassicTownActorsPreloadTask
import yo.lib.gl.town.street.GhostsController
import yo.lib.gl.town.street.Intersection
import yo.lib.gl.town.street.MenController
import yo.lib.gl.town.street.MotorbikesController
import yo.lib.gl.town.street.Road
import yo.lib.gl.town.street.Street
import yo.lib.gl.town.street.StreetDoorLocation
import yo.lib.gl.town.street.StreetLife
import yo.lib.gl.town.street.StreetLocation
import yo.lib.gl.town.train.PassengerTrain
import yo.lib.gl.town.waitarea.WaitArea
import yo.lib.mp.gl.landscape.parts.StaticObjectPart

class TownStreetLife(path: String) : StreetLife(path) {

    /**
     * Empty: the map is built from a single road with no intersections.
     */
    private val intersections: Array<Intersection> = arrayOf()
    private val roads: Array<Road>

    /**
     * Assigned in doCreatePreloadTask and read in doStart, so doStart depends on that call having
     * happened first.
     */
    private lateinit var preloadTask: ClassicTownActorsPreloadTask
    /**
     * Assigned in doStart and used by doLandscapeContextChange; as a lateinit property it throws
     * UninitializedPropertyAccessException if read before assignment.
     */
    private lateinit var bench1: StreetBenchPart

    init {
        val street = Street(0f, 1200f, 780f, 790f)
        roads = arrayOf(street)
    }

    /**
     * Read by TownLandscape.doInit to give HouseLine its street; it is valid right after
     * construction because the init block fills roads.
     */
    val roads2: Array<Road>
        get() = roads

    private fun spawnBoyRoute() {
        val man = menController!!.factory.createMan("boy")
        man.randomise()


        val street1 = streets[0]!! // first street
        val location1 = StreetLocation()
        location1.road = street1
        location1.x = 340f * vectorScale
        location1.z = street1.randomiseZ()

        // Both ends share the start's z, so the boy walks at one depth from x 340 to x 820 in
        // scaled units; with vectorScale 2 that is 680 to 1640.
        val location2 = StreetLocation()
        location2.x = 820f * vectorScale
        location2.z = location1.z
        location2.road = street1
        val route = menController!!.randomiseRoute(location1, location2)
        man.runScript(ManRouteScript(man, route))
    }

    private fun addStreetDoors() {
        val street = streets[0]!!
        val li = landscape as TownLandscape
        // Eight doors across five houses and the terminal: house3 uses door4, and the terminal
        // contributes three doors.
        val wrappers = arrayOf(
            StreetDoorLocation(this, li.houseLine.house1().door1(), "house1", street, null),
            StreetDoorLocation(this, li.houseLine.house2().door1(), "house2", street, null),
            StreetDoorLocation(this, li.houseLine.house3().door4(), "house3", street, null),
            StreetDoorLocation(this, li.houseLine.terminal().door1(), "terminal1", street, null),
            StreetDoorLocation(this, li.houseLine.terminal().door2(), "terminal2", street, null),
            StreetDoorLocation(this, li.houseLine.terminal().door3(), "terminal3", street, null),
            StreetDoorLocation(this, li.houseLine.house4().door1(), "house4", street, null),
            StreetDoorLocation(this, li.houseLine.house5().door1(), "house5", street, null),
        )
        // Each door is registered both as a gate and as an entrance, so men can leave through it
        // and arrive from it.
        for (wrapper in wrappers) {
            addGateLocation(wrapper)
            addEntranceLocation(wrapper)
        }
    }

    override fun doCreateGhostsController(): GhostsController {
        val controller = GhostsController(this)
        val points = arrayOf(
            LandscapePoint.xz(414f, 1166f),
            LandscapePoint.xz(600f, 1018f),
            LandscapePoint.xz(600f, 1145f),
            LandscapePoint.xz(365f, 982f),
        )
        controller.setVectorPoints(points)
        return controller
    }

    override fun doCreateMenController(): MenController = TownMenController(this)

    /**
     * The town has no motorbikes.
     */
    override fun doCreateMotorbikesController(): MotorbikesController? = null

    override fun doCreatePreloadTask(): Task {
        val lpt = ClassicTownActorsPreloadTask(context)
        preloadTask = lpt
        return lpt
    }

    override fun doLandscapeContextChange(delta: LandscapeContextDelta) {
        super.doLandscapeContextChange(delta)

        val weather = context.weather
        // bench1 is visible and in the bench list only when the weather is not snowy. The
        // haveBench comparison adds or removes it only when that state changes, so repeated
        // context changes never add it twice.
        val hideSeats = !weather.isSnowy()
        bench1.setVisible(hideSeats)

        if (haveBench(bench1) != hideSeats) {
            if (hideSeats) {
                addBench(bench1)
            } else {
                removeBench(bench1)
            }
        }

    }

    /**
     * Returns true for the three handled keys so the caller knows the event was consumed; any
     * other string returns false.
     */
    override fun doSpecialEvent(event: String): Boolean {
        if (event == "q") {
            populateMen()
            return true
        }
        if (event == "w") {
            triggerBoyRoute()
            return true
        }
        if (event == "e") {
            clearEvent()
            return true
        }
        return false
    }

    override fun doStart() {
        setActorsSpriteTree(preloadTask.spriteTree)
        armatureFactoryCollection = preloadTask.armatureFactoryCollection

        // toMutableList hands the base class new mutable lists while the arrays themselves stay
        // unchanged.
        setRoads(roads.toMutableList())
        setIntersections(intersections.toMutableList())

        initMap(roads, intersections)

        //lanterns
        val land = landscape as TownLandscape
        // Lantern height is the projector distance at screen y 1165 in scaled units, divided by
        // the projector scale.
        val groundHeight = checkNotNull(view.projector).distanceAt(1165f * view.vectorScale)
        add(Lanterns(4, groundHeight / view.projector!!.scale, land.windModel))
        val street = roads[0] as Street
        identityVolumeZ = street.z2
        val streetZ = 791f * vectorScale
        val screenY = 1150f * vectorScale
        // bench1 follows the weather, using the same rule as doLandscapeContextChange: it is
        // registered with addBench only when it is not snowy.
        var bench = StreetBenchPart(this, street, "bench1", 170f, 2)
        bench.z = streetZ
        bench.pseudoZ = streetZ
        bench.setSeatPopulateMaxChance(0.5f)
        bench.seatScreenY = screenY
        bench.setScreenXRange(FloatRange(320f * vectorScale, 340f * vectorScale))
        add(bench)
        val hideSeats = !context.weather.isSnowy()
        bench.setVisible(hideSeats)
        if (hideSeats) {
            addBench(bench)
        }
        this.bench1 = bench


        // The other three benches opt out of good-weather-only and are always registered. All four
        // share the same z, seat screen y and 0.5 seat chance and differ only in screen x range,
        // for example 489 to 512 units for bench2.
        bench = StreetBenchPart(this, street, "bench2", 170f, 2)
            .apply { setGoodWeatherOnly(false) }
        bench.z = streetZ
        bench.pseudoZ = streetZ
        bench.setSeatPopulateMaxChance(0.5f)
        bench.seatScreenY = screenY
        bench.setScreenXRange(FloatRange(489f * vectorScale, 512f * vectorScale))
        add(bench)
        addBench(bench)

        bench = StreetBenchPart(this, street, "bench3", 170f, 2)
            .apply { setGoodWeatherOnly(false) }
        bench.z = streetZ
        bench.pseudoZ = streetZ
        bench.setSeatPopulateMaxChance(0.5f)
        bench.seatScreenY = screenY
        bench.setScreenXRange(FloatRange(592f * vectorScale, 612f * vectorScale))
        add(bench)
        addBench(bench)

        bench = StreetBenchPart(this, street, "bench4", 170f, 2)
            .apply { setGoodWeatherOnly(false) }
        bench.z = streetZ
        bench.pseudoZ = streetZ
        bench.setSeatPopulateMaxChance(0.5f)
        bench.seatScreenY = screenY
        bench.setScreenXRange(FloatRange(874f * vectorScale, 905f * vectorScale))
        add(bench)
        addBench(bench)

        val flowers = StaticObjectPart("flowers", 170f)
        add(flowers)
        flowers.pseudoZ = streetZ

        // The three wait areas span the street's full z1 to z2 depth at x 110–365, 450–640 and
        // 800–1000 in scaled units. Route finishes and train passengers choose among them.
        val wa1 = WaitArea(this, street, 110f * vectorScale, street.z1, 365f * vectorScale, street.z2)
        waitAreas.add(wa1)
        val wa2 = WaitArea(this, street, 450f * vectorScale, street.z1, 640f * vectorScale, street.z2)
        waitAreas.add(wa2)
        val wa3 = WaitArea(this, street, 800f * vectorScale, street.z1, 1000f * vectorScale, street.z2)
        waitAreas.add(wa3)
        // Doors are added last; they read the house line from TownLandscape.
        addStreetDoors()
    }

    private fun clearEvent() {}

    private fun populateMen() {
        menController!!.populateWaitAreas()
    }

    private fun triggerBoyRoute() = spawnBoyRoute()

    fun addPassengersFromTrain(train: PassengerTrain) {
        val menController = checkNotNull(menController)

        // The passenger count is density times 12, truncated: a density of 0.5 gives 6, and 0.05
        // gives 0.
        val count = (train.getPassengerDensity() * 12).toInt()
        for (i in 0 until count) {
            val man = menController.createRandomMan()

            // place in a random wait area
            val r = Math.random()
            val waitAreas = waitAreas
            // r is in [0,1), so the index falls in 0..size-1; with three areas, r = 0.7 gives
            // index 2. At least one wait area must exist, which means doStart has to have run.
            val indexInWaitAreas = (r * waitAreas.size).toInt()
            val waitArea = waitAreas[indexInWaitAreas]
            val location = waitArea.randomizeEntranceLocation()

            // randomize exit location
            val exitGate =
                if (Math.random() < 0.3) {
                    val street = roads[0] as Street
                    // 30% of passengers leave by a street entrance on the side of the stage they
                    // are on: side 1 when x is left of the middle, side 2 otherwise. The rest take
                    // a random gate, which can be one of the house doors.
                    val side = if (location.x < stage.width / 2f) 1 else 2
                    menController.randomiseStreetEntrance(street, side)
                } else {
                    randomiseGate()
                }
            // The route runs from the chosen wait-area entrance to the chosen exit.
            var route = menController.router.buildRoute(location, exitGate)
            man.runScript(ManRouteScript(man, route))
        }
    }

    fun disposeAllMen() {
        val waitAreas = waitAreas
        // Wait areas release their own men first; seated men are then handled bench by bench, seat
        // by seat.
        for (i in waitAreas.indices) {
            val waitArea = waitAreas[i]
            waitArea.disposeAllMen()
        }
        for (bench in benches) {
            val seats = bench.seats
            for (seat in seats) {
                val man = seat.man
                // Every seated man is disposed.
                if (man != null && seat.occupied) {
                    man.dispose()
                }
            }
        }
    }
}
