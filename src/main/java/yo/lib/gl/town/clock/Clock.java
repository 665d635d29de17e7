/*
 * Runs an analog town clock: it builds hour and minute ClockHandle objects over named children of
 * the container and follows the landscape Moment. While the moment is live and play is on, a 1000
 * ms DelayTimer refreshes the hands. validateLiveMode recomputes that live state whenever either
 * condition changes. A tap posts an "openAlarmClock" request unless the context mode is 4. dispose
 * detaches the tap listener, the moment and timer subscriptions, the handles and the sound
 * controller.
 */
package yo.lib.gl.town.clock;

import java.util.ArrayList;

import app.model2.BuildFlags;
import time.Ticker;
import app.time.DelayTimer;

import landscape.LandscapeContext;

import rs.lib.mp.event.EventCallback;
import rs.lib.mp.gl.display.HouseLine;
import rs.lib.mp.pixi.Container;
import rs.lib.mp.pixi.TouchEvent;
import rs.lib.mp.time.Moment;

import yo.lib.mp.gl.landscape.core.Landscape;
import yo.lib.mp.gl.landscape.core.LandscapeRequest;
import yo.lib.sound.town.TownClockSoundController;

public class Clock {

    private Moment myMoment;
    private Ticker myTicker;
    private Container myContainer;
    private TownClockSoundController mySoundController;
    /**
     * Whole minutes of local time last passed to the handles; reflectLiveTime returns early while
     * this count is unchanged.
     */
    private long myLastLiveMinuteCount;
    private EventCallback onMomentChange = new ClockMomentListener(this);
    private ArrayList<ClockHandle> myHandles = new ArrayList<ClockHandle>();

    private EventCallback onLiveSecond = new ClockLiveSecondListener(this);
    private boolean myIsPlay = false;
    private boolean myIsLiveMode = false;
    private HouseLine myTapListener = new HouseLine();
    private DelayTimer myLiveTimer;

    public Clock(Landscape landscape, Container container) {
        // The landscape is stored here because onTap reads myLandscape when the container is
        // tapped.
        Landscape landscape1 = this.myLandscape = landscape;
        LandscapeContext landscapeContext = landscape1.getContext();
        myTicker = landscapeContext.ticker;
        Moment moment = landscapeContext.moment;
        myMoment = moment;
        this.myContainer = container;
        myLiveTimer = new DelayTimer(1000L);
        // Moment changes reach ClockMomentListener, which reruns validateLiveMode.
        moment.onChange.add(this.onMomentChange);
        mySoundController = new TownClockSoundController(landscapeContext.sounds, landscapeContext);
        myHandles.add(new ClockHandle(this, ClockHandle.TYPE_HOUR, container.getChildByNameOrNull("hour_handle")));
        myHandles.add(new ClockHandle(this, ClockHandle.TYPE_MINUTE, container.getChildByNameOrNull("minute_handle")));
        boolean isDebug = BuildFlags.isDebug;
        myContainer.setInteractive(true);
        // Interactive is turned on just before attaching, so taps on the container reach onTap.
        myTapListener.attach(this.myContainer, onTap);

        // Runs last because entering live mode uses myLiveTimer and myHandles, which must already
        // exist.
        validateLiveMode();
    }

    public void dispose() {
        myTapListener.dispose();
        myMoment.onChange.remove(onMomentChange);
        int n = myHandles.size();

        for (int i = 0; i < n; i++) {
            myHandles.get(i).dispose();
        }

        myHandles = null;
        // onLiveSecond is subscribed to the timer only while live mode is on, so it is removed
        // under the same flag.
        if (myIsLiveMode) {
            myLiveTimer.onTick.remove(onLiveSecond);
            myLiveTimer.dispose();
        }
        myLiveTimer = null;
        mySoundController.dispose();
        mySoundController = null;
    }

    public Moment getMoment() {
        return myMoment;
    }

    public TownClockSoundController getSoundController() {
        return mySoundController;
    }

    public Ticker getTicker() {
        return myTicker;
    }

    public void setPlay(boolean value) {
        // A repeated value is ignored, so the sound controller and live mode are touched only on a
        // real change.
        if (myIsPlay == value) return;
        mySoundController.setPlay(value);
        myIsPlay = value;
        validateLiveMode();
    }

    public void update() {
        if (myIsLiveMode) reflectLiveTime(getMoment().getLocalTime());
    }


    void reflectLiveTime(long value) {
        double d = value;
        Double.isNaN(d);
        // Milliseconds are truncated to whole minutes; 125000 ms gives 2, so ticks up to 179999 ms
        // send nothing new to the handles.
        long timeMinutes = (long) (d / 60000.0);

        if (myLastLiveMinuteCount == timeMinutes) return;

        myLastLiveMinuteCount = timeMinutes;
        int n = myHandles.size();

        for (int i = 0; i < n; i++) {
            myHandles.get(i).liveSecond(value);
        }
    }

    void validateLiveMode() {
        boolean value = myMoment.isLive() && myIsPlay;
        // The early return keeps onLiveSecond from being added to the timer twice.
        if (myIsLiveMode == value) return;
        myIsLiveMode = value;
        myLiveTimer.setEnabled(value);
        if (value) {
            myLiveTimer.onTick.add(onLiveSecond);
            // The hands are synced at once on entering live mode rather than on the first timer
            // tick, 1000 ms later.
            reflectLiveTime(getMoment().getLocalTime());
        } else {
            myLiveTimer.onTick.remove(onLiveSecond);
        }
    }

    private Landscape myLandscape;
    private HouseLine.TapHandler onTap = new HouseLine.TapHandler() {

        @Override
        public void handle(TouchEvent event) {
            // No request is posted while the context mode equals 4.
            if (myLandscape.getContext().mode == 4) return;
            myLandscape.post(new LandscapeRequest("openAlarmClock"));
        }
    };
}
