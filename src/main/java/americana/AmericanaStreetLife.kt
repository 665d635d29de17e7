/*
 * Sets up the Americana street scene: its roads and intersections, a cars controller that uses
 * AmericanaCarFactory, ghost points and equal Vespa and Harley odds. The lifecycle needs this
 * order: doCreatePreloadTask stores the preload task, doStart takes the task's sprite tree and
 * armature factories, then builds the map, doors, gates and cafe, and doDispose cancels a preload
 * that is still running. Code that reads streets by index relies on the order of the roads array.
 * The special events "q", "w" and "e" seat a man on a bench, send a man on a route, or spawn cars.
 */
package americana

import landscape.AmericanaLandscape
import logging.Log2 as Log
import rs.lib.mp.script.Script
import rs.lib.mp.task.Task
import yo.lib.gl.stage.landscape.LandscapePoint
import yo.lib.gl.town.cafe.Cafe
import yo.lib.gl.town.cafe.CafeChairLocation
import yo.lib.gl.town.cafe.CafeTable
import yo.lib.gl.town.car.CarStreet
import yo.lib.gl.town.man.ManRouteScript
import yo.lib.gl.town.street.Avenue
import yo.lib.gl.town.street.CarsController
import yo.lib.gl.town.street.ClassicTownActorsPreloadTask
import yo.lib.gl.town.street.GateLocation
import yo.lib.gl.town.street.GhostsController
import yo.lib.gl.town.street.Intersection
import yo.lib.gl.town.street.MotorbikesController
import yo.lib.gl.town.street.Road
import yo.lib.gl.town.street.Street
import yo.lib.gl.town.street.StreetDoorLocation
import yo.lib.gl.town.street.StreetLane
import yo.lib.gl.town.street.StreetLife
import yo.lib.gl.town.street.StreetLocation

class AmericanaStreetLife(name: String) : StreetLife(name) {
    /**
     * Returns true only for the three names it handles. Any other name returns false and does
     * nothing.
     */
    override fun doSpecialEvent(name: String): Boolean {
        if (name == "q") {
            runBenchAction()
            return true
        } else if (name == "w") {
            runRouteAction()
            return true
        } else if (name == "e") {
            spawnCars()
            return true
        }
        return false
    }

    /**
     * Set in doCreatePreloadTask and cleared in doStart once its results are taken. If doDispose
     * finds it still set, it cancels the task when it is running.
     */
    private var preloadTask: ClassicTownActorsPreloadTask? = null

    /**
     * Builds two tables on streets[1], each with two chairs, and multiplies every coordinate by
     * vectorScale. With s = 2, for example, the first chair's x becomes 1252. The cafe is
     * registered through setCafe before its tables and chairs are added.
     */
    private fun createCafe(): Cafe {
        val s = vectorScale
        val avenue = streets.get(1)
        val cafe = Cafe(this)
        setCafe(cafe)
        val table1 = CafeTable("cafeTable1")
        cafe.addTable(table1)
        // The chairs of one table differ in name, x values and last argument, which is 2 for the
        // first chair and 1 for the second. Each chair is linked to both its cafe and its table.
        val leftTop = CafeChairLocation("cafeChair1", avenue, 626 * s, 890 * s, 620 * s, 1117 * s, 2)
        leftTop.cafe = cafe
        leftTop.table = table1
        cafe.addChair(leftTop)
        val rightBottom = CafeChairLocation("cafeChair2", avenue, 654 * s, 890 * s, 660 * s, 1117 * s, 1)
        rightBottom.cafe = cafe
        rightBottom.table = table1
        cafe.addChair(rightBottom)
        val table2 = CafeTable("cafeTable2")
        cafe.addTable(table2)
        val leftTop2 = CafeChairLocation("cafeChair3", avenue, 724 * s, 890 * s, 715 * s, 1117 * s, 2)
        leftTop2.cafe = cafe
        leftTop2.table = table2
        cafe.addChair(leftTop2)
        val rightBottom2 = CafeChairLocation("cafeChair4", avenue, 753 * s, 890 * s, 760 * s, 1117 * s, 1)
        rightBottom2.cafe = cafe
        rightBottom2.table = table2
        cafe.addChair(rightBottom2)
        return cafe
    }

    /**
     * Must run after initMap, because it reads streets by index. The casts of streets[0] and
     * streets[3] to CarStreet match the CarStreet entries at those places in roads.
     */
    private fun addDoorsAndGates() {
        val avenue = this.streets.get(1)
        val landscape = view.landscape as AmericanaLandscape
        val carStreet = this.streets.get(0) as CarStreet
        val gates: List<GateLocation> = listOf(
            StreetDoorLocation(this, landscape.firstBlock().house1.door.location(), "house1", avenue, carStreet),
            StreetDoorLocation(this, landscape.firstBlock().house2.door().location(), "house2", avenue, carStreet),
            StreetDoorLocation(this, landscape.firstBlock().shop.door.entranceLocation(), "shop", avenue, carStreet),
            StreetDoorLocation(this, landscape.firstBlock().cafe.door.location(), "cafe", avenue, carStreet),
            StreetDoorLocation(this, landscape.firstBlock().house3.door().location(), "house3", avenue, carStreet),
            StreetDoorLocation(this, landscape.firstBlock().house4.door.location(), "house4", avenue, carStreet))

        val lane: StreetLane = carStreet.lanes[0]
        // The first lane of the first car street takes the first-block doors as its points of
        // interest. Each door is also registered both as a gate and as an entrance.
        lane.pois = gates
        for (i in gates.indices) {
            addGateLocation(gates.get(i))
            addEntranceLocation(gates.get(i))
        }

        setCafe(createCafe())

        // The second block pairs walking street streets[4] with car street streets[3], in the same
        // way as the first block.
        val avenue2 = this.streets.get(4)
        val avenue3 = this.streets.get(3) as CarStreet
        val gates2 = listOf<GateLocation>(
                StreetDoorLocation(this, landscape.secondBlock().church.doorLocation(), "church", avenue2, avenue3),
                StreetDoorLocation(this, landscape.secondBlock().townHall.door1Location(), "townHall.door1", avenue2, avenue3),
                StreetDoorLocation(this, landscape.secondBlock().townHall.door2Location(), "townHall.door2", avenue2, avenue3),
                StreetDoorLocation(this, landscape.secondBlock().house2.doorLocation(), "house2", avenue2, avenue3))

        for (i in gates2.indices) {
            addGateLocation(gates2.get(i))
            addEntranceLocation(gates2.get(i))
        }
        val lane2 = avenue3.lanes[0]
        lane2.pois = gates2
    }

    private fun seatManOnBench() {
        // The man is added to the scene before a seat is reserved. On a full bench the method logs
        // and returns, so bench.enter is skipped.
        val man = menController.randomise(6).also { it.speed = 0.1f }
        addActor(man)
        val bench = benches[0]
        val seat = bench.reserveSeat(man)
        if (seat == null) {
            Log.info("All seats are busy")
            return
        }
        bench.enter(seat)
    }

    private fun sendManOnRoute() {
        val man = menController.randomise(6).also { it.speed = 0.1f }
        val avenue1 = this.streets.get(1)
        // Starts at x = 350 on streets[1], at a random z on that street. The route ends at the
        // location named "area2", which must be a StreetLocation, or the cast throws.
        val startLocation = StreetLocation().also {
            it.road = avenue1
            it.x = 350f
            it.z = avenue1.randomiseZ()
        }
        val finishLocation = getLocation("area2") as StreetLocation
        val route = this.menController.randomiseRoute(startLocation, finishLocation)
        val script: Script = ManRouteScript(man, route)
        script.onFinishCallback = object : Script.ScriptFinishListener {
            override fun onEvent(s: Script) {
                // nothing to do when the route is finished
            }
        }
        man.runScript(script)
    }

    private fun spawnCars() {
        // Throws IllegalStateException when there is no cars controller.
        checkNotNull(this.carsController).let {
            it.spawn(false)
        }
    }

    private fun runBenchAction() {
        seatManOnBench()
    }

    private fun runRouteAction() {
        sendManOnRoute()
    }

    /**
     * Runs after the base attach. If a motorbikes controller exists, Vespa and Harley each get
     * probability 0.5.
     */
    override fun doAfterAttach() {
        super.doAfterAttach()
        val c = this.motorbikesController
        if (c != null) {
            val map = c.probabilities
            map.set(MotorbikesController.VESPA, 0.5f)
            map.set(MotorbikesController.HARLEY, 0.5f)
        }
    }

    override fun doCreateCarsController(): CarsController {
        val result = CarsController(this)
        result.factory = AmericanaCarFactory(this)
        return result
    }

    /**
     * The first point gives x, y and z. The other four give only x and z.
     */
    override fun doCreateGhostsController(): GhostsController {
        var result = GhostsController(this)
        result.vectorPoints = arrayOf(
            LandscapePoint.xyz(540f, 300f, 1034f),
            LandscapePoint.xz(640f, 1146f),
            LandscapePoint.xz(315f, 1127f),
            LandscapePoint.xz(384f, 1047f),
            LandscapePoint.xz(590f, 1105f)
        )
        return result
    }

    override fun doCreatePreloadTask(): Task {
        // Kept in a field so that doStart can read the loaded sprite tree and armature factories.
        preloadTask = ClassicTownActorsPreloadTask(this.context)
        return preloadTask!!
    }

    override fun doStart() {
        super.doStart()
        Log.debug("AmericanaStreetLife.doStart()")
        // Throws IllegalStateException if doCreatePreloadTask has not run or the task was already
        // cleared. Clearing it afterwards means doDispose will not cancel a finished task.
        val task = checkNotNull(this.preloadTask)

        actorsSpriteTree = task.getSpriteTree()
        armatureFactoryCollection = task.getArmatureFactoryCollection()
        preloadTask = null

        // Builds the map first, because addDoorsAndGates reads streets by index. The z2 of
        // streets[1] becomes identityVolumeZ.
        initMap(roads, intersections)
        var avenue = this.streets.get(1)
        identityVolumeZ = avenue.z2
        addDoorsAndGates()
    }

    override fun doDispose() {
        Log.debug("AmericanaStreeetLife.doDispose()")
        val a = preloadTask
        if (a != null) {
            Log.debug("classicTownActorsPreloadTask.isRunning()=" + a.isRunning)
            if (a.isRunning) {
                a.cancel()
            }
            preloadTask = null
        }
        // actorsSpriteTree is assigned only in doStart, so it is disposed only when the scene has
        // started.
        if (isStarted) {
            actorsSpriteTree.dispose()
        }
        super.doDispose()
    }

    /**
     * The order matters, because other code reads streets by index: the CarStreets at 0 and 3 are
     * cast in addDoorsAndGates. The two Avenues come last, at x = 403 and x = 790.
     */
    val roads: Array<Road> = arrayOf<Road>(
            CarStreet(0f, 1200f, 831f, 810f, arrayOf(
                    StreetLane(1, 831f, 831f),
                    StreetLane(2, 800f, 800f))),
            Street(0f, 1200f, 852f, 860f),
            Street(0f, 1200f, 975f),
            CarStreet(0f, 1200f, 1000f, 1070f, arrayOf(
                    StreetLane(1, 1050f, 1050f),
                    StreetLane(2, 1000f, 1000f))),
            Street(0f, 1200f, 1085f, 1095f),
            Avenue(403f, 403f, 25f, 30f, 1095f, 860f),
            Avenue(790f, 790f, 25f, 30f, 1095f, 860f))

    /**
     * Ten intersections. Each first argument from 0 to 4 is paired with a second argument of 0 and
     * of 1.
     */
    private val intersections = arrayOf<Intersection>(
            Intersection(0, 0),
            Intersection(1, 0),
            Intersection(2, 0),
            Intersection(3, 0),
            Intersection(4, 0),

            Intersection(0, 1),
            Intersection(1, 1),
            Intersection(2, 1),
            Intersection(3, 1),
            Intersection(4, 1))
}
