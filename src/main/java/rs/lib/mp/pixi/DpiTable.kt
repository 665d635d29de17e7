package rs.lib.mp.pixi

/**
 * The screen density classes the GL renderer picks texture sets by (part of the scene-graph
 * stand-in, see DisplayObject): ids in order of density, indexed by the app's dpi index.
 */
class DpiTable {
    companion object {
        val ids = arrayOf("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi")
    }
}
