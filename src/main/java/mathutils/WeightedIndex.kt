package mathutils

/**
 * A random index into the weights, each picked with a chance of its weight over their sum (drawn
 * from random.source). Zero weights are never picked; with all weights zero the last index is
 * returned.
 */
fun randomIndex(weights: FloatArray): Int {
    var r = random.source.nextFloat() * weights.sum()
    var last = weights.size - 1
    for (i in weights.indices) {
        if (weights[i] <= 0f) continue
        if (r < weights[i]) return i
        r -= weights[i]
        last = i
    }
    return last
}
