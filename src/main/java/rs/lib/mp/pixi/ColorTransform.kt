package rs.lib.mp.pixi

/**
 * Stand-in for the GL colour transform: its matrix v (4x5, row-major, as
 * DisplayObject.setColorTransform takes), the identity when created.
 */
class ColorTransform private constructor() {
    val v = FloatArray(20).also {
        it[0] = 1f
        it[6] = 1f
        it[12] = 1f
        it[18] = 1f
    }

    companion object {
        fun create(): ColorTransform = ColorTransform()
    }
}
