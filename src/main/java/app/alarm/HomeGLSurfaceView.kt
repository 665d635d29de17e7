package app.alarm

import android.content.Context
import landscape.LandscapeContext
import loader.LandscapeLoader
import rs.lib.mp.pixi.Stage
import rs.lib.mp.time.Moment
import yo.lib.gl.stage.YoGLSurfaceView
import yo.lib.mp.gl.landscape.core.LandscapeHost

/**
 * The home screen's GL surface (its engine): once the renderer has its stage, a LandscapeHost
 * showing the given moment fills the stage (and follows its size) and landscapeLoader loads landscapes onto that host.
 * onSurfaceCreated tells that both exist.
 */
class HomeGLSurfaceView(context: Context, private val moment: Moment) : YoGLSurfaceView(context) {
    lateinit var landscapeHost: LandscapeHost
        private set
    lateinit var landscapeLoader: LandscapeLoader
        private set

    override fun doGlSurfaceCreated() {
        val stage = renderer.stage
        val host = LandscapeHost(LandscapeContext(renderer, moment, null))
        stage.addChild(host)
        host.setBounds(0f, 0f, stage.width, stage.height)
        stage.onResize.add { host.setBounds(0f, 0f, stage.width, stage.height) }
        landscapeHost = host
        landscapeLoader = LandscapeLoader(host)
    }
}

/** The landscape context of the landscape host on this stage. */
val Stage.landscapeContext: LandscapeContext
    get() = (getChildByNameOrNull("landscapeHost") as LandscapeHost).context
