package yo.lib.mp.gl.core

import android.content.res.Resources
import rs.lib.mp.pixi.TextureAtlas

/**
 * Stand-in for the GL core of the app (see rs.lib.mp.pixi.DisplayObject): one per process, it
 * holds the UI texture atlas, sized by the screen density, also reached through the core textures
 * repository's UI atlas loader.
 */
class GlContext private constructor() {
    @get:JvmName("uiAtlasValue")
    val uiAtlas = TextureAtlas(Resources.getSystem().displayMetrics.density)
    val coreTexturesRepo = CoreTexturesRepo(uiAtlas)
    val weatherIconPicker = yo.lib.mp.model.ui.WeatherIconPicker()

    /** The call form of uiAtlas, which callers also use. */
    fun getUiAtlas(): TextureAtlas = uiAtlas

    /**
     * The core textures; the UI atlas is loaded from the start.
     */
    class CoreTexturesRepo(atlas: TextureAtlas) {
        val uiAtlasLoader = AtlasLoader(atlas)

        /** A task that loads the core textures: they are all loaded, so it finishes once started. */
        fun createLoadTask(): rs.lib.mp.task.Task = rs.lib.mp.task.Task().also { it.name = "coreTexturesLoadTask" }
    }

    class AtlasLoader(val atlas: TextureAtlas?)

    companion object {
        @JvmField
        val instance = GlContext()

        @JvmStatic
        fun getInstance(): GlContext = instance

        @JvmStatic
        fun instance(): GlContext = instance

        @JvmStatic
        fun getThreadInstance(): GlContext = instance
    }
}
