package yo.lib.mp.model.landscape

/**
 * Picks the landscape shown when the user chose "random": [currentId] is the one shown (null
 * until the first pick), [nextId] the one that comes next (null until picked). [next] moves on,
 * picking from the known landscapes other than the current one.
 */
class RandomLandscapeController(private val random: java.util.Random = java.util.Random()) {
    var currentId: String? = null
        private set

    var nextId: String? = null
        private set

    fun next() {
        currentId = nextId ?: pick() ?: currentId
        nextId = pick()
    }

    private fun pick(): String? {
        val ids = LandscapeInfoCollection.getIds().filter { it != currentId }
        return if (ids.isEmpty()) null else ids[random.nextInt(ids.size)]
    }
}
