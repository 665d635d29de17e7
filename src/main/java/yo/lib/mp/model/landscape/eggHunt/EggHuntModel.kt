package yo.lib.mp.model.landscape.eggHunt

/** The egg hunt: eggs by slot number, made on first use; counts the eggs found. */
class EggHuntModel {
    private val eggs = HashMap<Int, Egg>()

    fun getEgg(index: Int): Egg = eggs.getOrPut(index) { Egg(index) }

    fun getFoundCount(): Int = eggs.values.count { it.isFound }
}
