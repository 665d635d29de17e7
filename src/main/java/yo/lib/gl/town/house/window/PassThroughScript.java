/*
 * Moves a figure across its parent at a constant horizontal speed. It starts just past one edge,
 * and once it passes the other it is clamped there, finished and removed.
 */
package yo.lib.gl.town.house.window;

import rs.lib.mp.pixi.DrawnSize;

import rs.lib.mp.script.Script;

public class PassThroughScript extends Script {
	public float left = 0;
	public float right = 100;
	public float speed = 1;
	private rs.lib.mp.pixi.Container myParent;
	private rs.lib.mp.pixi.DisplayObject myMc;
	private float myX1 = 0;
	private float myX2 = 0;
	private float myX = 0;

	public PassThroughScript(rs.lib.mp.pixi.Container parent) {
		myParent = parent;
	}

	@Override
	protected void doFinish() {
		if (!myParent.isDisposed()) myParent.removeChild(myMc);
	}

	@Override
	protected void doPlay(boolean play) {
		super.doPlay(play);
	}

	@Override
	protected void doStart() {
		// The travel limits reach half the drawn width past left and right. A positive speed
		// starts at myX1 and heads for myX2, and a negative speed does the reverse.
		myX1 = left - DrawnSize.INSTANCE.getWidth(myMc) / 2;
		myX2 = right + DrawnSize.INSTANCE.getWidth(myMc) / 2;
		myX = speed > 0 ? myX1 : myX2;
		myMc.setX(myX);
		myParent.addChild(myMc);
	}

	@Override
	protected void doTick(long timeDelta) {
		// Speed is distance per 1000 time units: speed 25 with timeDelta 40 moves the figure by 1.
		float d = timeDelta * speed / 1000;
		myX = myX + d;
		boolean isOver = false;
		if (d > 0) {
			// An overshoot is clamped to the end point before the final setX and finish.
			if (myX > myX2) {
				isOver = true;
				myX = myX2;
			}
		} else {
			if (myX < myX1) {
				isOver = true;
				myX = myX1;
			}
		}
		myMc.setX(myX);
		if (isOver) finish();
	}

	public rs.lib.mp.pixi.DisplayObject getMc() {
		return myMc;
	}

	public void setMc(rs.lib.mp.pixi.DisplayObject value) {
		myMc = value;
	}
}
