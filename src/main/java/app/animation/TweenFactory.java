package app.animation;

import rs.lib.mp.pixi.DisplayObject;

/**
 * Makes slide tweens for display objects: create and createSlideX slide along x, createYTween
 * along y.
 */
public final class TweenFactory {
    private TweenFactory() {
    }

    public static SlideTween create(DisplayObject target) {
        return new SlideTween(target, false);
    }

    public static SlideTween createSlideX(DisplayObject target) {
        return new SlideTween(target, false);
    }

    public static SlideTween createYTween(DisplayObject target) {
        return new SlideTween(target, true);
    }
}
