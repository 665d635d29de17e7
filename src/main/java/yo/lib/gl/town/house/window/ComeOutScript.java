/*
 * Animates a figure that appears in the window, lingers and withdraws. doStart picks a tap sound
 * by subjectType, a random linger time and two random x positions, then adds the figure small and
 * transparent. doTick grows it from scale1 to scale2 times symbolScale while it slides from the
 * first x to the second and fades in. It holds for the delay, then reverses all three over outTime
 * and finishes. setMc, symbolScale, flip, left, right and y1 must be set before start.
 */
package yo.lib.gl.town.house.window;

import app.model2.FloatRange;

import random.RandomKt;

import logging.Log2;

import rs.lib.mp.pixi.DrawnSize;

import rs.lib.mp.script.Script;

public class ComeOutScript extends Script {
	public static final int MAN = 1;
	public static final int WOMAN = 2;
	public static final int SKELETON = 3;

	public FloatRange DELAY_RANGE = new FloatRange(2000, 60000);
	private static String[] manTapSoundNames = new String[] { "man_gasp-01", "man_gasp-02" };
	private static String[] womanTapSoundNames = new String[] { "woman_hmm-01", "woman_hmm-02" };

	public float left = 0;
	public float right = 100;
	public boolean flip = false;
	public float inTime = 3000;
	public float outTime = 1000;
	private float delayTime = 0;
	public float symbolScale = 1;
	public float scale1 = 0.75f;
	public float scale2 = 1;
	public float y1 = 0;
	public float y2 = 0;
	private rs.lib.mp.pixi.Container myParent;
	private rs.lib.mp.pixi.DisplayObject myMc;
	private float myTime = 0;
	private float myX1 = 0;
	private float myX2 = 0;
	public int subjectType;
	public String tapSoundName = null;

	public ComeOutScript(rs.lib.mp.pixi.Container parent) {
		myParent = parent;
	}

	@Override
	protected void doFinish() {
		if (!myParent.isDisposed()) {
			// The figure is removed only while it still belongs to this parent; otherwise an error
			// is logged and the figure is left in place.
			rs.lib.mp.pixi.Container parent = myMc.parent;
			if (parent != myParent) {
				Log2.error("bad parent, myMc.parent=" + myMc.parent);
			}
			else {
				myParent.removeChild(myMc);
			}
		}
	}

	@Override
	protected void doPlay(boolean play) {
		super.doPlay(play);
	}

	@Override
	protected void doStart() {
		// Any subjectType other than MAN, including SKELETON, gets the woman sounds.
		String[] names = subjectType == MAN ? manTapSoundNames : womanTapSoundNames;
		tapSoundName = RandomKt.randomElement(names);

		myTime = 0;
		delayTime = RandomKt.randomValue(DELAY_RANGE);

		// Full symbolScale is applied first so the inset below is measured on the full-size
		// figure. The starting scale scale1 is applied after that.
		float s = symbolScale;
		myMc.setScaleX(s);
		if (flip) myMc.setScaleX(-myMc.getScaleX());
		myMc.setScaleY(s);

		float a = left + DrawnSize.INSTANCE.getWidth(myMc) / 4;
		float b = right - DrawnSize.INSTANCE.getWidth(myMc) / 4;
		s = s * scale1;
		myMc.setScaleX(flip ? -s : s);
		myMc.setScaleY(s);
		myX1 = RandomKt.randomBetween(a, b);
		myX2 = RandomKt.randomBetween(a, b);
		myMc.setX(myX1);
		myMc.setY(y1);
		myMc.setAlpha(0);
		myParent.addChild(myMc);
	}

	@Override
	protected void doTick(long timeDelta) {
		myTime += (float) timeDelta;
		float t = myTime - inTime;

		if (t < 0) {
			// kt rises from 0 to 1 over inTime. With inTime 3000 and myTime 1500, kt is 0.5, so
			// the scale is symbolScale * (0.75 + 0.25 * 0.5) = 0.875 * symbolScale.
			float kt = (1 + t / inTime);
			float s = symbolScale * (scale1 + (scale2 - scale1) * kt);
			myMc.setScaleX(flip ? -s : s);
			myMc.setScaleY(s);

			myMc.setX(myX1 + (myX2 - myX1) * kt);

			myMc.setAlpha(Math.min(1, kt));
			return;
		}

		t -= delayTime;
		// During the hold nothing changes, so the figure keeps its last in-phase scale, x and
		// alpha.
		if (t < 0) {
			return;
		}

		t -= outTime;
		if (t < 0) {
			float kt = (1 + t / outTime);
			// Using 1 - kt runs the in-phase values backwards: the scale shrinks to scale1, x
			// returns to the first x and alpha falls to 0.
			float s = symbolScale * (scale1 + (scale2 - scale1) * (1 - kt));
			myMc.setScaleX(flip ? -s : s);
			myMc.setScaleY(s);

			myMc.setX(myX2 + (myX1 - myX2) * kt);

			myMc.setAlpha(Math.min(1, 1 - kt));
			return;
		}

		finish();
	}

	public rs.lib.mp.pixi.DisplayObject getMc() {
		return myMc;
	}

	public void setMc(rs.lib.mp.pixi.DisplayObject value) {
		myMc = value;
	}
}
