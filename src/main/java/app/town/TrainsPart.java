package app.town;

import app.model2.FloatRange;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.script.DelayScript;
import rs.lib.mp.script.Script;
import yo.lib.gl.town.street.MenController;
import yo.lib.gl.town.train.PassengerTrain;
import yo.lib.mp.gl.landscape.core.LandscapePart;

/**
 * The town's trains: after a delay drawn from ARRIVAL_DELAY (ms of played time) a passenger
 * train stops at the station, and its passengers get off into the wait areas; STOP ms later it
 * leaves, taking those who waited there. The train's passenger density is drawn from DENSITY,
 * but it brings no more people than the street has room for. populate() brings a train at once.
 */
public class TrainsPart extends LandscapePart {
    private static final FloatRange ARRIVAL_DELAY = new FloatRange(40000f, 120000f);
    private static final FloatRange DENSITY = new FloatRange(0.25f, 1f);
    private static final long STOP = 20000L;

    private final Container trainDob = new Container();
    private PassengerTrain train;
    private DelayScript delay;

    public TrainsPart() {
        super("trains");
        trainDob.name = "train";
        trainDob.setVisible(false);
    }

    public PassengerTrain getTrain() {
        return train;
    }

    /** A train arrives now, unless one stands at the station. */
    public void populate() {
        if (train == null) {
            arrive();
        }
    }

    @Override
    protected void doAttach() {
        getContainer().addChild(trainDob);
        after(ARRIVAL_DELAY.randomValue(), s -> arrive());
    }

    @Override
    protected void doDetach() {
        cancelDelay();
    }

    @Override
    protected void doPlay(boolean play) {
        if (delay != null) {
            delay.setPlay(play);
        }
    }

    private void arrive() {
        TownStreetLife streetLife = ((TownLandscape) landscape).streetLife;
        if (!streetLife.isStarted()) {
            after(ARRIVAL_DELAY.randomValue(), s -> arrive());
            return;
        }
        MenController men = streetLife.getMenController();
        float room = Math.max(0, men.getMaxCount() - men.getMenCount());
        train = new PassengerTrain(Math.min(DENSITY.randomValue(), room / 12f));
        trainDob.setVisible(true);
        streetLife.addPassengersFromTrain(train);
        after(STOP, s -> leave());
    }

    private void leave() {
        ((TownLandscape) landscape).streetLife.disposeAllMen();
        train = null;
        trainDob.setVisible(false);
        after(ARRIVAL_DELAY.randomValue(), s -> arrive());
    }

    private void after(float ms, Script.ScriptFinishListener then) {
        cancelDelay();
        DelayScript script = new DelayScript((long) ms);
        delay = script;
        script.setTicker(context.ticker);
        script.setPlay(isPlay());
        script.onFinishCallback = s -> {
            if (!s.isCancelled) {
                then.onEvent(s);
            }
        };
        script.start();
    }

    private void cancelDelay() {
        if (delay != null && delay.isRunning) {
            delay.cancel();
        }
        delay = null;
    }
}
