package yo.lib.mp.model.landscape.eggHunt

/**
 * The egg hunt: eggs by slot number, made on first use; counts the eggs found. state tells
 * whether the hunt's welcome was seen.
 */
class EggHuntModel {
    @JvmField
    val state = State()

    class State {
        var isWelcomeSeen = false
    }

    private val eggs = HashMap<Int, Egg>()

    fun getEgg(index: Int): Egg = eggs.getOrPut(index) { Egg(index) }

    fun getFoundCount(): Int = eggs.values.count { it.isFound }
}
