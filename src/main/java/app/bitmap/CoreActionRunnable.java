/*
 * Lets code that takes a Runnable trigger the static ValdeRoCore.process later with the captured
 * instance.
 */
package app.bitmap;

import yo.valdero.core.ValdeRoCore;

/**
 * Calls ValdeRoCore.process on its owner when run.
 */
public final class CoreActionRunnable implements Runnable {

    public final ValdeRoCore owner;

    public CoreActionRunnable(ValdeRoCore owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ValdeRoCore.process(owner);
    }
}
