package app.alarm

import android.content.Context
import landscape.LandscapeContext
import loader.LandscapeLoader
import rs.lib.mp.pixi.Stage
import sound.SoundManager
import yo.lib.gl.stage.YoGLSurfaceView
import yo.lib.mp.gl.landscape.core.LandscapeHost
import yo.lib.mp.model.location.moment.MomentModel

/**
 * The home screen's GL surface (its engine): once the renderer has its stage, a LandscapeHost
 * showing the given moment model (its moment and weather, with the app's landscape sounds) fills
 * the stage (and follows its size) and landscapeLoader loads landscapes onto that host. The
 * landscape plays while the surface is resumed. onSurfaceCreated tells that both exist.
 */
class HomeGLSurfaceView(context: Context, private val momentModel: MomentModel) : YoGLSurfaceView(context) {
    lateinit var landscapeHost: LandscapeHost
        private set
    lateinit var landscapeLoader: LandscapeLoader
        private set

    private var resumed = false

    /** The landscape plays while the surface is resumed. */
    override fun onResume() {
        super.onResume()
        resumed = true
        if (isSurfaceCreated) landscapeHost.setPlay(true)
    }

    override fun onPause() {
        resumed = false
        if (isSurfaceCreated) landscapeHost.setPlay(false)
        super.onPause()
    }

    override fun doGlSurfaceCreated() {
        val stage = renderer.stage
        val host = LandscapeHost(LandscapeContext(renderer, momentModel, SoundManager(context, "sound")))
        host.setPlay(resumed)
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
