package rs.lib.mp.pixi

/**
 * Shared scratch colour matrices (4x5, row-major) that parts fill before handing them to
 * DisplayObject.setColorTransform, which copies them.
 */
class ColorTools {
    val colorTransform = FloatArray(20)
    val lightTransform = FloatArray(20)

    companion object {
        val instance = ColorTools()
    }
}
