/*
 * Street vehicle built from "CarriageSymbol" that starts its wheels at random angles when staged
 * and counts taps. A tap plays a random numbered "baby-" sound. Its motion advances only while its
 * state is 0.
 */
package yo.lib.gl.town.carriage;

import random.RandomKt;

import utils.NumberUtils;

import rs.lib.mp.pixi.TouchEvent;

import yo.lib.gl.town.car.CarColor;
import yo.lib.gl.town.car.CarSound;
import yo.lib.gl.town.street.StreetLife;
import yo.lib.gl.town.vehicle.StreetVehicle;

public class Carriage extends StreetVehicle {
	private int myTapCount = 0;

	public Carriage(StreetLife home) {
		super(home, "CarriageSymbol", 0.35f);
		setVectorIdentityWidth(85f);
		setWheelRadius(11.975f);
        this.color1 = RandomKt.randomElement(CarColor.CUTE);
        honkSoundNames = CarSound.CUTE;
	}

	@Override
	public void doDispose() {
        super.doDispose();
	}

	@Override
	protected void doStageAdded() {
        super.doStageAdded();
        // Math.random() * 360 degrees converted to radians gives an angle in [0, 2π); each wheel
        // gets its own draw.
        wheel1.setRotation((float) (Math.random() * 360 * Math.PI / 180));
        wheel2.setRotation((float) (Math.random() * 360 * Math.PI / 180));
	}

	/**
	 * Empty override, so carriages do no work at this stage.
	 */
	@Override
	protected void doStageAddedBeforeLight() {
	}

	@Override
	protected void doTap(TouchEvent e) {
        super.doTap(e);
        myTapCount++;
	}

	@Override
	protected void doTapSound() {
		// The sound name is "baby-" followed by the formatted result of randomInt(1, 10), played
		// through startSound with a second argument of 1.
		startSound("baby-" + NumberUtils.format(RandomKt.randomInt(1, 10)), 1);
	}

	@Override
	public void randomise() {
		super.randomise();
	}

	@Override
	public void tick(long delta) {
        super.tick(delta);
        final int state = getState();
        // super.tick runs on every tick, but tickMotion runs only in state 0; in any other state
        // the carriage does not advance.
        if (state == 0) {
            tickMotion(delta);
        }
	}
}
