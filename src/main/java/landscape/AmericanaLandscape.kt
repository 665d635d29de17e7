package landscape

import americana.AmericanaStreetLife
import rs.lib.mp.pixi.Container
import yo.lib.gl.town.house.Door
import yo.lib.mp.gl.landscape.core.Landscape
import yo.lib.mp.gl.landscape.core.LandscapeView
import yo.lib.mp.gl.landscape.core.LandscapePart

/**
 * The Americana scene: a small-town main street. Two blocks of buildings face the streets: the
 * first block (houses 1 to 4, a shop and a cafe) along the near avenue, the second (a church, the
 * town hall and a house) along the far one. The street life (AmericanaStreetLife) runs the people,
 * cars and motorbikes; it finds the buildings' doors through firstBlock() and secondBlock(), so
 * the blocks are attached before it. Door x are vector units across the 1200 wide scene.
 */
class AmericanaLandscape : Landscape() {
    private val firstBlock = FirstBlock()
    private val secondBlock = SecondBlock()

    fun firstBlock(): FirstBlock = firstBlock

    fun secondBlock(): SecondBlock = secondBlock

    override fun doInit() {
        val view = LandscapeView(this)
        setView(view)
        view.parts.add(firstBlock)
        view.parts.add(secondBlock)
        view.parts.add(AmericanaStreetLife("streetLife"))
    }

    class FirstBlock : LandscapePart("firstBlock") {
        @JvmField val house1 = House("house1", 95f)
        @JvmField val house2 = House("house2", 215f)
        @JvmField val shop = Building("shop", "door", 330f)
        @JvmField val cafe = Building("cafe", "door", 690f)
        @JvmField val house3 = House("house3", 905f)
        @JvmField val house4 = House("house4", 1060f)

        init {
            for (part in arrayOf(house1, house2, shop, cafe, house3, house4)) {
                add(part)
            }
        }
    }

    class SecondBlock : LandscapePart("secondBlock") {
        @JvmField val church = Church()
        @JvmField val townHall = TownHall()
        @JvmField val house2 = House("house2", 1010f)

        init {
            add(church)
            add(townHall)
            add(house2)
        }
    }

    /**
     * A door of a building: location() is the house door the street life sends men through, its
     * display object the building's child of the door's name (made when the symbol has none).
     * A shop's door is read as its entranceLocation().
     */
    class StreetDoor(private val building: LandscapePart, private val name: String, private val x: Float) {
        private var door: Door? = null

        fun location(): Door {
            door?.let { return it }
            val container = building.container
            val dob = container.getChildByNameOrNull(name) as Container? ?: Container().also {
                it.name = name
                container.addChild(it)
            }
            return Door(dob, x).also { door = it }
        }

        fun entranceLocation(): Door = location()
    }

    /** A building with one street door at vector x. */
    open class Building(name: String, doorName: String, doorX: Float) : LandscapePart(name) {
        @JvmField val door = StreetDoor(this, doorName, doorX)
    }

    /** A house; the street life reads its door in each of these forms. */
    class House(name: String, doorX: Float) : Building(name, "door", doorX) {
        fun door(): StreetDoor = door

        fun doorLocation(): Door = door.location()
    }

    class Church : LandscapePart("church") {
        private val door = StreetDoor(this, "door", 210f)

        fun doorLocation(): Door = door.location()
    }

    /** The town hall has two doors, left and right of its steps. */
    class TownHall : LandscapePart("townHall") {
        private val door1 = StreetDoor(this, "door1", 560f)
        private val door2 = StreetDoor(this, "door2", 640f)

        fun door1Location(): Door = door1.location()

        fun door2Location(): Door = door2.location()
    }
}
