/*
 * Shows a cat figure on a window sill for one random stay. doStart puts the figure at a random x
 * and y1 and adds it to the parent. doTick moves it from y1 to y2 over inTime, holds it for a
 * random delay from DELAY_RANGE, then moves it back over outTime and finishes. doFinish then
 * removes it, and setMc must be called before start.
 */
package yo.lib.gl.town.house.window;

import app.model2.FloatRange;

import random.RandomKt;

import rs.lib.mp.pixi.DrawnSize;

import rs.lib.mp.script.Script;

public class CatSillScript extends Script {
	public FloatRange DELAY_RANGE = new FloatRange(2000, 60000);
	private static String[] tapSoundNames = new String[] {"cat-01"};
	public float left = 0;
	public float right = 100;
	public float inTime = 100;
	public float outTime = 100;
	private float delayTime = 0;
	public float y1 = 0;
	public float y2 = 0;
	private rs.lib.mp.pixi.Container myParent;
	private rs.lib.mp.pixi.DisplayObject myMc;
	private float myTime = 0;
	public String tapSoundName = null;

	public CatSillScript(rs.lib.mp.pixi.Container parent) {
		myParent = parent;
	}

	@Override
	protected void doFinish() {
		if (!myParent.isDisposed()) {
			myParent.removeChild(myMc);
		}
	}

	@Override
	protected void doPlay(boolean play) {
		super.doPlay(play);
	}

	@Override
	protected void doStart() {
		myTime = 0;
		tapSoundName = RandomKt.randomElement(tapSoundNames);
		delayTime = RandomKt.randomValue(DELAY_RANGE);

		// Both edges are moved inward by a quarter of the figure's drawn width before x is picked.
		// The width is read from the figure, so setMc must come first.
		float a = left + DrawnSize.INSTANCE.getWidth(myMc) / 4;
		float b = right - DrawnSize.INSTANCE.getWidth(myMc) / 4;
		myMc.setX(RandomKt.randomBetween(a, b));
		myMc.setY(y1);
		myParent.addChild(myMc);
	}

	@Override
	protected void doTick(long timeDelta) {
		myTime += (float) timeDelta;
		float t = myTime - inTime;
		if (t < 0) {
			// t runs from -inTime to 0, so the factor goes from 0 to 1. With inTime 100 and myTime
			// 50 it is 0.5, halfway from y1 to y2.
			myMc.setY(y1 + (y2 - y1) * (1 + t / inTime));
			return;
		}

		t -= delayTime;
		if (t < 0) {
			myMc.setY(y2);
			return;
		}

		t -= outTime;
		if (t < 0) {
			// The same factor rises over outTime, carrying the figure from y2 back to y1.
			myMc.setY(y2 + (y1 - y2) * (1 + t / outTime));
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
