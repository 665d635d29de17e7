package random

import app.model2.FloatRange

/*
 * Random picks for the landscape scenes. They all draw from source, which a test may replace
 * with a seeded java.util.Random.
 */

/** The source every pick here draws from. */
@JvmField
var source: java.util.Random = java.util.Random()

/** One element of the array, each equally likely. */
fun <T> randomElement(array: Array<T>): T = array[source.nextInt(array.size)]

/** One element of the array, each equally likely. */
fun randomElement(array: IntArray): Int = array[source.nextInt(array.size)]

/** A value in the range: uniform from start towards end (see FloatRange.randomValue). */
fun randomValue(range: FloatRange): Float = range.randomValue()

/** Uniform in [a, b); a when a equals b. */
fun randomBetween(a: Float, b: Float): Float = a + source.nextFloat() * (b - a)

/** Uniform in [a, b); a when a equals b. */
fun randomFloat(a: Float, b: Float): Float = randomBetween(a, b)

/** A whole number from a to b, both included. */
fun randomInt(a: Int, b: Int): Int = a + source.nextInt(b - a + 1)

/** An index from a to b, both included. */
fun randomIndex(a: Int, b: Int): Int = randomInt(a, b)

/** The value of one item, picked with a chance in proportion to its weight. */
fun pickWeighted(items: List<WeightedItem>): Any {
    val weights = FloatArray(items.size) { items[it].weight }
    return items[mathutils.randomIndex(weights)].value()
}
