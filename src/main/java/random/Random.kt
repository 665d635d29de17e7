package random

import app.model2.FloatRange

/*
 * Random picks for the landscape scenes, on kotlin.random.Random.Default.
 */

/** One element of the array, each equally likely. */
fun <T> randomElement(array: Array<T>): T = array[kotlin.random.Random.nextInt(array.size)]

/** A value in the range: uniform from start towards end (see FloatRange.randomValue). */
fun randomValue(range: FloatRange): Float = range.randomValue()

/** Uniform in [a, b); a when a equals b. */
fun randomBetween(a: Float, b: Float): Float = a + kotlin.random.Random.nextFloat() * (b - a)
