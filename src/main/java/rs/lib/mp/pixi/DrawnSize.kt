package rs.lib.mp.pixi

/**
 * Size of a display object as it is drawn in its parent (a mirrored object has a negative scale
 * but a positive size). Part of the GL scene-graph stand-in: objects without a texture are 0 wide.
 */
object DrawnSize {
    fun getWidth(dob: DisplayObject): Float = Math.abs(dob.width)

    fun getHeight(dob: DisplayObject): Float = Math.abs(dob.height)
}
