/*
 * Builds and runs the town scene. doInit creates the view and projector, then a season-book root
 * part holding street life, birds, crows, balloons, static scenery layers, trains, wind turbines
 * and the river, and finally starts the station sound. The wind model is shared: the sound
 * controller is built on it, and TownStreetLife reads it through the windModel field for its
 * lanterns. Play state flows from doPlayChange to both wind and sound. doDispose tears both down
 * before handing over to the base class.
 */
package app.town

import flock.CrowsPart
import holiday.NewYearTreePart
import app.model2.FloatRange
import projection.Projector
import sky.Balloons
import wind.WindModel
import yo.lib.gl.town.street.Street
import yo.lib.mp.gl.landscape.core.Landscape
import yo.lib.mp.gl.landscape.core.LandscapeView
import yo.lib.mp.gl.landscape.parts.BirdsPart
import yo.lib.mp.gl.landscape.parts.SeasonBookPart
import yo.lib.mp.gl.landscape.parts.SnowmanPart
import yo.lib.mp.gl.landscape.parts.StaticObjectPart
import yo.lib.sound.station.StationSoundController

class TownLandscape : Landscape() {
    lateinit var streetLife: TownStreetLife
    lateinit var houseLine: HouseLine
    lateinit var balloons: Balloons
    lateinit var windModel: WindModel
    /**
     * Nullable so that doDispose can release it exactly once and doPlayChange can skip it before
     * doInit or after disposal.
     */
    private var stationSoundController: StationSoundController? = null
    /**
     * Assigned in doInit and read by prepareShot, so prepareShot must not run before
     * initialisation.
     */
    lateinit var trainsPart: TrainsPart
    /**
     * Empties the street, forces the men density override to 1, repopulates men and trains, then
     * runs the callback synchronously. checkNotNull throws IllegalStateException if street life
     * has not created its men controller yet.
     */
    override fun prepareShot(shotId: String, callback: Runnable) {
        streetLife.clear()
        val menController = checkNotNull(streetLife.menController)
        menController.densityController.debugDensity = 1f
        menController.populate()
        trainsPart.populate()
        callback.run()
    }

    /**
     * Performs the same street reset as prepareShot, but leaves the trains as they are and takes
     * no callback.
     */
    override fun resetForTrack(trackId: String) {
        streetLife.clear()
        val menController = checkNotNull(streetLife.menController)
        menController.densityController.debugDensity = 1f
        menController.populate()
    }

    override fun doDispose() {
        windModel.dispose()
        // Nulling the field after disposal makes a repeated doDispose skip the sound controller.
        // The base class is disposed last.
        stationSoundController?.let{
            it.dispose()
            stationSoundController = null
        }
        super.doDispose()
    }

    override fun doInit() {
        val view = LandscapeView(this)
        view.plantDensity = 1.0666667f
        view.setLightDirectionDegreeV(30f, 10f)
        view.setLightSpeed(1.0f)
        view.setLightDistance(700f)
        // The view is installed first because the projector scale, balloon height and snowman
        // scale below all read view.vectorScale.
        setView(view)

        val projector = Projector()
        projector.setLine(1240.5334f, 842.6667f, 1250.1334f, 829.8667f)
        projector.scale = view.vectorScale * 7.2352943f
        projector.setGroundY(810.6667f)
        projector.setClamped(false)
        view.projector = projector

        val rootPart = SeasonBookPart("seasonBook")
        rootPart.attach(this, 0)
        view.parts.add(rootPart)

        val windModel = WindModel()
        windModel.setup(context)
        windModel.setPlay(this.isPlay)
        // Stored in the field before anything uses it: TownStreetLife.doStart reads land.windModel
        // for its lanterns, and the sound controller below is constructed with it.
        this.windModel = windModel

        streetLife = TownStreetLife("streetLife")
        // HouseLine needs the street life's first road. That road exists as soon as TownStreetLife
        // is constructed, because its init block builds the roads array.
        houseLine = HouseLine(streetLife, streetLife.roads2[0] as Street)
        streetLife.add(houseLine)
        streetLife.setParallaxDistance(700f)
        rootPart.add(streetLife)

        val birdsPart = BirdsPart(300f, "birds", "streetLife")
        birdsPart.parallaxDistance = java.lang.Float.NaN
        birdsPart.projectedBonesGroupName = "crow"
        rootPart.add(birdsPart)
        birdsPart.vectorHeight = 150f

        val crowsPart = CrowsPart()
        crowsPart.xRange = FloatRange(500f, 980f)
        crowsPart.yRange = FloatRange(500f, 2500f)
        rootPart.add(crowsPart)

        val balloons = Balloons("balloons", "streetLife")
        balloons.xRange = FloatRange(350f, 1200f)
        balloons.setMaxHeight(990f * view.vectorScale)
        rootPart.add(balloons)
        this.balloons = balloons

        // The tree, snowman, decoration and optional part are added to street life rather than to
        // the root part.
        val newyearTree = NewYearTreePart(169f, "newyearTree", null)
        newyearTree.vectorX = 325f
        newyearTree.vectorY = 1155.1f
        streetLife.add(newyearTree)

        val snowman = SnowmanPart("snowman")
        snowman.vectorX = 709f
        snowman.vectorY = 1161.1f
        snowman.setDistance(169f)
        snowman.scale = 0.6f * view.vectorScale
        streetLife.add(snowman)

        val townDecoration = TownDecoration()
        streetLife.add(townDecoration)

        // OptionalPart is added only when the context's feature switch is enabled.
        if (context.getFeatureSwitch().isEnabled()) {
            streetLife.add(OptionalPart())
        }

        val tunnelFrontPart = StaticObjectPart("tunnelFront", 10f)
        tunnelFrontPart.setParallaxDistance(700f)
        tunnelFrontPart.setSnowAlways(true)
        rootPart.add(tunnelFrontPart)

        val asphaltPart = StaticObjectPart("asphalt", 170f)
        asphaltPart.setParallaxDistance(700f)
        rootPart.add(asphaltPart)

        val railsPart = StaticObjectPart("rails", 10f)
        railsPart.setParallaxDistance(700f)
        rootPart.add(railsPart)

        val tunnelBackPart = StaticObjectPart("tunnelBack", 10f)
        tunnelBackPart.setParallaxDistance(700f)
        rootPart.add(tunnelBackPart)

        trainsPart = TrainsPart()
        trainsPart.setParallaxDistance(700f)
        rootPart.add(trainsPart)

        val windTurbineBig = WindTurbinePart("windTurbineBig", 1500f)
        windTurbineBig.setParallaxDistance(1000f)
        rootPart.add(windTurbineBig)

        val windTurbineSmall = WindTurbinePart("windTurbineSmall", 2000f)
        windTurbineSmall.setParallaxDistance(1000f)
        rootPart.add(windTurbineSmall)

        val riverValleyPart = StaticObjectPart("riverValley", 1000f)
        riverValleyPart.setParallaxDistance(2000f)
        riverValleyPart.snowInWinter = true
        rootPart.add(riverValleyPart)

        val riverPart = StaticObjectPart("river", 2000f)
        riverPart.setParallaxDistance(2000f)
        riverPart.snowInWinter = true
        rootPart.add(riverPart)

        val extraPart = ExtraPart()
        rootPart.add(extraPart)

        // The controller is built on the shared wind model and the current play state, then
        // started immediately.
        val soundController = StationSoundController(this.context, this.windModel)
        soundController.setPlay(this.isPlay)
        soundController.start()
        stationSoundController = soundController
    }

    /**
     * Forwards the play flag to the wind model and, when it exists, to the sound controller.
     */
    override fun doPlayChange(play: Boolean) {
        windModel.setPlay(play)
        val soundController = stationSoundController
        if (soundController != null) {
            soundController.setPlay(play)
        }
    }
}
