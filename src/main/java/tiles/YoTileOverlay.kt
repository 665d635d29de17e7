package tiles

/**
 * A layer of 256-pixel tiles over the map (e.g. a radar image), shown or hidden, whose cached
 * tiles can be dropped to load them again.
 */
interface YoTileOverlay {
    val isVisible: Boolean
    fun clearTileCache()
    fun remove()
    fun setVisible(value: Boolean)
}

/**
 * How to make a tile overlay: visible or not, its transparency (0 opaque to 1), and where its
 * tiles come from; isAsync tiles are made on the main thread, the others on the map's tile thread.
 */
class YoTileOverlayOptions(private val source: TileSource) {
    /** Gives the image bytes of the tile at x, y and zoom z, or null when there is none. */
    fun interface TileSource {
        fun getTile(x: Int, y: Int, z: Int): ByteArray?
    }

    var isVisible = true
    var transparency = 0f
    var isAsync = false

    fun tileProvider(): TileSource = source
}
