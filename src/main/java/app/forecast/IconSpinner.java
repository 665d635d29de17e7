/*
 * Animates a button by rotating it on each ticker tick in a repeating cycle of 3000 units of
 * ticker delta. start registers a one-shot stage-added listener that centres the pivot, and also
 * registers the tick listener. stop removes the tick listener and resets the rotation.
 */
package app.forecast;

import time.Ticker;

public class IconSpinner {
    private rs.lib.mp.event.EventListener addedToStageListener = new rs.lib.mp.event.EventListener() {
        @Override
        public void onEvent(Object event) {
            // Removes itself first, so the pivot is set only on the first stage addition.
            IconSpinner.this.view.getOnAddedToStage().remove(this);
            IconSpinner.this.view.validate();
            // With the pivot at the centre, rotations turn the button around its middle.
            IconSpinner.this.view.setPivotX(IconSpinner.this.view.getWidth() / 2.0F);
            IconSpinner.this.view.setPivotY(IconSpinner.this.view.getHeight() / 2.0F);
        }
    };
    private rs.lib.mp.event.EventListener tickListener = new rs.lib.mp.event.EventListener<rs.lib.mp.event.Event>() {
        @Override
        public void onEvent(rs.lib.mp.event.Event event) {
            // Ticks while the view is off stage do not advance elapsed, so the animation pauses
            // instead of skipping ahead.
            if (IconSpinner.this.view.getStage() != null) {
                IconSpinner spinner = IconSpinner.this;
                spinner.elapsed += IconSpinner.this.ticker.delta;
                // Fraction of the current cycle: elapsed 7500 gives 1500/3000 = 0.5 and cycle 2,
                // and only the first 0.2 of each cycle moves.
                float progress = IconSpinner.this.elapsed % 3000L / 3000.0F;
                long cycle = (long)(IconSpinner.this.elapsed / 3000.0F);
                if (progress <= 0.2F) {
                    // every tenth cycle makes a full turn, the others a short wobble
                    float rotation;
                    if (cycle % 10L == 9L) {
                        // Full turn: progress 0.1 gives 0.5 * 360 = 180 degrees, converted to
                        // radians.
                        float degrees = progress / 0.2F * 1.0F * 360.0F;
                        rotation = (float)((double)degrees * 3.141592653589793D / 180.0D);
                    } else {
                        // Wobble: the sine runs over 0 to 20 radians across the active part and is
                        // scaled to at most 15 degrees either way, in radians.
                        rotation = (float)(Math.sin((double)(progress / 0.2F * 20.0F)) * 15.0D * 3.141592653589793D / 180.0D);
                    }

                    IconSpinner.this.view.setRotation(rotation);
                } else {
                    IconSpinner.this.view.setRotation(0.0F);
                }

            }
        }
    };
    private rs.lib.mp.gl.ui.Button view;
    private long elapsed = 0L;
    private Ticker ticker;
    private rs.lib.mp.pixi.Container pixiContainer = null;

    public IconSpinner(Ticker ticker, rs.lib.mp.gl.ui.Button view) {
        this.view = view;
        this.ticker = ticker;
    }

    public void start() {
        this.view.getOnAddedToStage().add(this.addedToStageListener);
        this.ticker.onTick.add(this.tickListener);
    }

    public void stop() {
        this.ticker.onTick.remove(this.tickListener);
        // Resets the rotation, so the button is left upright whatever phase the cycle was in.
        this.view.setRotation(0.0F);
    }
}
