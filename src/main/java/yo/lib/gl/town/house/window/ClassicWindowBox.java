/*
 * Runs an endless show of figures in one window: a random delay, then one random action, then
 * another delay, for as long as the content plays. doContentPlay starts the cycle, and the delay
 * script's finish signal calls startNextAction. Each action script's finish signal calls
 * startDelay again. myScript points at the script most recently started; play toggling, detach and
 * tap handling all act on it. Each script is built once, when first needed, and reused, and its
 * listener is added only at creation.
 */
package yo.lib.gl.town.house.window;

import app.model2.FloatRange;

import time.Ticker;

import random.RandomKt;

import rs.lib.mp.event.Event;

import rs.lib.mp.pixi.DisplayObject;
import rs.lib.mp.pixi.DrawnSize;
import rs.lib.mp.pixi.Point;

import rs.lib.mp.script.DelayScript;
import rs.lib.mp.script.Script;

import yo.lib.gl.town.house.House;

public class ClassicWindowBox extends WindowBox {
	private static boolean DEBUG = false;
	/**
	 * This is the reference distance: a house at this distance gets a figure scale k of 1, and a
	 * house at 450 gets k of 0.5.
	 */
	private static final float IDENTITY_DISTANCE = 150 + 75;
	private static final float MIN_VECTOR_HEIGHT = 24;

	private static final FloatRange DELAY_RANGE = new FloatRange(500, 2 * 60000);

	private static final FloatRange HALLOWEEN_RANGE = new FloatRange(500, 0);

	private static final String[] PROFILE_NAMES = new String[] {
			"ManThinProfile",
			"ManThickProfile",
			"WomanOnionProfile",
			"WomanShortHairProfile"
	};
	private static final String[] FRONT_NAMES = new String[] {
			"ManThinFront",
			"ManThickFront",
			"WomanOnionFront",
			"WomanShortHairFront"};
	private static final String[] HALLOWEEN_NAMES = new String[] {
			"Skeleton"
	};

	private DelayScript myDelayScript;
	private Script myScript;
	private PassThroughScript myPassThroughScript;
	private ComeOutScript myComeOutScript;
	private CatSillScript myCatSillScript;
	/**
	 * These are kept as fields so the same listener objects can be added to signals and later
	 * removed.
	 */
	private rs.lib.mp.event.EventListener<Event> onDelayFinish;
	private rs.lib.mp.event.EventListener<Event> onActionFinish;

	public ClassicWindowBox(Window window) {
		super(window);
		onDelayFinish = this::onDelayFinished;
		onActionFinish = this::onActionFinished;
		window.setBox(this);
		isInvalidateOnContentVisible = false;
	}

	@Override
	public void attach() {
	}

	@Override
	public void detach() {
		// Only the delay listener is removed here. Action scripts keep their listeners, which
		// return early on cancelled scripts.
		if (myDelayScript != null) {
			myDelayScript.onFinishSignal.remove(onDelayFinish);
			myDelayScript = null;
		}
		if (myScript != null) {
			Script s = myScript;
			// The script is cancelled rather than finished, so the finish handlers see isCancelled
			// and the cycle stops instead of restarting.
			if (s.isRunning) s.cancel();
			myScript = null;
		}
	}

	@Override
	protected void doContentPlay(boolean value) {
		// A null myScript means no cycle is under way, so playing starts one. An existing script
		// is only resumed or paused below.
		if (value && myScript == null) {
			startDelay();
		}
		if (myScript != null) myScript.setPlay(value);
	}

	private void onDelayFinished(Event e) {
		Script.ScriptEvent event = (Script.ScriptEvent) e;
		// A cancelled delay must not launch an action.
		if (event.script.isCancelled) return;
		startNextAction();
	}

	private void onActionFinished(Event e) {
		Script.ScriptEvent event = (Script.ScriptEvent) e;
		if (event.script.isCancelled) return;
		startDelay();
	}

	private void startDelay() {
		landscape.LandscapeContext context = myWindow.getHouse().getLandscapePart().getContext();
		if (myDelayScript == null) {
			Ticker ticker = myWindow.room.getHouse().getTicker();
			// The 1000 given here is replaced by setDelay before every start.
			myDelayScript = new DelayScript(1000);
			myDelayScript.setTicker(ticker);
			myDelayScript.onFinishSignal.add(onDelayFinish);
		}
		// New or reused scripts copy the box's current play state.
		myDelayScript.setPlay(isPlay());
		
		long time = (long)RandomKt.randomValue(DELAY_RANGE);
		// On notable date 1 the delay is drawn from HALLOWEEN_RANGE instead of DELAY_RANGE.
		if (context.getDateInfo().isNotableDate(1)) {
			time = (long)RandomKt.randomValue(HALLOWEEN_RANGE);
		}
		if (DEBUG) time = 0;
		
		myDelayScript.setDelay(time);
		myScript = myDelayScript;
		myScript.start();
	}

	private void startNextAction() {
		Runnable r;
		// These thresholds give a 70% chance of a pass-through, 20% of a come-out and 10% of a cat
		// on the sill.
		float rand = (float) Math.random();
		if (rand < 0.7) {
			r = startPassThrough;
		} else if (rand < 0.9) {
			r = startComeOut;
		} else {
			r = startCatSill;
		}

		r.run();
	}

	private Runnable startPassThrough = new Runnable() {
		@Override
		public void run() {
			House house = myWindow.getHouse();
			float vs = house.getLandscapeView().getVectorScale();

			float k = IDENTITY_DISTANCE / house.distance;

			if (myPassThroughScript == null) {
				Ticker ticker = house.getTicker();
				myPassThroughScript = new PassThroughScript(ClassicWindowBox.this);
				myPassThroughScript.setTicker(ticker);
				myPassThroughScript.onFinishSignal.add(onActionFinish);
			}
			PassThroughScript script = myPassThroughScript;
			script.setPlay(isPlay());
			// The offset past the box bottom is 2*k*vs, plus any shortfall of the box height under
			// MIN_VECTOR_HEIGHT*k*vs. With k 0.5, vs 1 and height 10, the minimum is 12, so d is 1
			// + 2 = 3 and the figure's y is 13.
			float d = 2 * k * vs;
			if (getHeight() < MIN_VECTOR_HEIGHT * k * vs) {
				d += MIN_VECTOR_HEIGHT * k * vs - getHeight();
			}

			int rn = (int) (PROFILE_NAMES.length * Math.random());
			String skinName = PROFILE_NAMES[rn];
			boolean flip = false;
			if (house.getLandscapePart().getContext().getDateInfo().isNotableDate(1)) {
				rn = (int) (HALLOWEEN_NAMES.length * Math.random());
				skinName = HALLOWEEN_NAMES[rn];

				// On notable date 1 the offset is reduced by a random amount up to 10*k*vs, and
				// the figure is mirrored on a coin flip.
				d -= 10 * k * Math.random() * vs;
				flip = Math.random() < 0.5;
			}
			DisplayObject mc = house.getLandscapePart().buildDobForKeyOrNull(skinName);
			mc.name = skinName;
			mc.setScaleX(k);
			mc.setScaleY(k);
			if (flip) mc.setScaleX(-mc.getScaleX());
			mc.setY(getHeight() + d);
			script.setMc(mc);
			script.speed = vs * RandomKt.randomBetween(25, 25);
			if (Math.random() < 0.05) script.speed = vs * RandomKt.randomBetween(50, 50);

			script.left = 0;
			script.right = getWidth();
			// Half the time the figure is mirrored and its speed negated together, so it crosses
			// from the other side.
			if (Math.random() > 0.5) {
				mc.setScaleX(-mc.getScaleX());
				script.speed = -script.speed;
			}
			// Speed is scaled by k like the figure itself, so a house twice the reference distance
			// gets half the speed.
			script.speed *= k;

			myScript = script;
			myScript.start();
		}
	};

	private Runnable startComeOut = new Runnable() {
		@Override
		public void run() {
			House house = myWindow.getHouse();
			float vs = house.getLandscapePart().getVectorScale();
			float k = IDENTITY_DISTANCE / house.distance;
			ClassicWindowBox that = ClassicWindowBox.this;
			Ticker ticker = myWindow.room.getHouse().getTicker();

			if (myComeOutScript == null) {
				myComeOutScript = new ComeOutScript(ClassicWindowBox.this);
				myComeOutScript.setTicker(ticker);
				myComeOutScript.onFinishSignal.add(onActionFinish);
			}
			ComeOutScript script = myComeOutScript;
			script.setPlay(isPlay());

			int rn = (int) (FRONT_NAMES.length * Math.random());
			String name = FRONT_NAMES[rn];
			// A name starting with "Woman" selects the woman tap sounds in ComeOutScript, and any
			// other name counts as MAN.
			int subjectType = name.indexOf("Woman") == 0 ? ComeOutScript.WOMAN : ComeOutScript.MAN;
			myComeOutScript.subjectType = subjectType;

			// This uses the same height padding as the pass-through, but with a base offset of
			// k*vs instead of 2*k*vs.
			float d = k * vs;

			if (that.getHeight() < MIN_VECTOR_HEIGHT * k * vs) {
				d += MIN_VECTOR_HEIGHT * k * vs - that.getHeight();
			}

			landscape.LandscapeContext context = myWindow.room.getHouse().getLandscapePart().getContext();
			script.flip = false;
			if (context.getDateInfo().isNotableDate(1)) {
				rn = (int) (HALLOWEEN_NAMES.length * Math.random());
				name = HALLOWEEN_NAMES[rn];
				script.flip = Math.random() < 0.5;
			}
			DisplayObject mc = house.getLandscapePart().buildDobForKeyOrNull(name);

			// Scale and mirroring are applied by the script in doStart, not here.
			script.symbolScale = k;
			script.setMc(mc);
			script.left = 0;
			script.right = getWidth();
			// y1 and y2 are equal, so the come-out figure keeps one height and only scales, slides
			// and fades.
			script.y1 = script.y2 = that.getHeight() + d;
			
			
			myScript = script;
			myScript.start();
		}
	};

	private Runnable startCatSill = new Runnable() {
		@Override
		public void run() {
			House house = myWindow.getHouse();
			Ticker ticker = myWindow.room.getHouse().getTicker();
			float k = IDENTITY_DISTANCE / house.distance;

			CatSillScript script = myCatSillScript;
			if (script == null) {
				script = new CatSillScript(ClassicWindowBox.this);
				script.setTicker(ticker);
				script.onFinishSignal.add(onActionFinish);
				myCatSillScript = script;
			}
			script.setPlay(isPlay());

			DisplayObject mc = myWindow.getHouse().getLandscapePart().buildDobForKeyOrNull("CatShadow");
			mc.setScaleX(k);
			mc.setScaleY(k);
			if (Math.random() > 0.5) mc.setScaleX(-mc.getScaleX());
			script.setMc(mc);
			script.left = 0;
			script.right = getWidth();
			// y1 is one drawn figure height beyond y2 = getHeight(), so the cat moves that
			// distance in and back out.
			script.y1 = getHeight() + DrawnSize.INSTANCE.getHeight(mc);
			script.y2 = getHeight();
			myScript = script;
			myScript.start();
		}
	};

	@Override
	public boolean handleWindowTap(boolean unlock) {
		// The tap is always reported as not handled.
		makeTapSound(unlock);
		return false;
	}

	private void makeTapSound(boolean isUnlocked) {
		if (myScript == null) return;
		Point globalPoint;
		yo.lib.mp.gl.landscape.core.LandscapeView landscapeView = myWindow.room.getHouse().getLandscapeView();
		media.SoundPlayer soundPlayer = landscapeView.context.getSoundPlayer();
		if (soundPlayer == null) return;
		String soundName = null;
		// Only the come-out and cat scripts carry a tap sound, and only when not unlocked. A
		// pass-through or a running delay leaves soundName null, so nothing plays.
		if (!isUnlocked) {
			if (myScript == myComeOutScript) {
				soundName = myComeOutScript.tapSoundName;
			}
			else if (myScript == myCatSillScript) {
				soundName = myCatSillScript.tapSoundName;
			}
		}
		
		if (soundName == null) return;
		
		myTempPoint.x = 0;
		globalPoint = localToGlobal(myTempPoint);
		// The box's left edge is mapped into the landscape view and scaled onto -1..1 by its
		// virtual width. At a quarter of that width the pan is -0.5, and at the middle it is 0.
		float pan = (landscapeView.dob.globalToLocal(globalPoint)).x / landscapeView.getVirtualWidth() * 2 - 1;
		soundPlayer.play("yolib/" + soundName, 0.2f, pan, 0);
	}

	/**
	 * The point is reused for each tap's conversion, and only x is reset before use.
	 */
	private Point myTempPoint = new Point();
}
