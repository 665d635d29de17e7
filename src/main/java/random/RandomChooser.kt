package random

/**
 * Chooses one of a set of values by weight: each pair is (weight, value), and a value is picked
 * with a chance of its weight over the sum of the weights.
 */
class RandomChooser(private val choices: Array<Pair<Float, Int>>) {
    private val weights = FloatArray(choices.size) { choices[it].first }

    fun choose(): Int = choices[mathutils.randomIndex(weights)].second
}
