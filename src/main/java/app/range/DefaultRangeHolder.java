/*
 * Holds one shared FloatRange from 2000 to 4500. Every caller of getDefaultRange gets that same
 * instance.
 */
package app.range;

import app.model2.FloatRange;

public final class DefaultRangeHolder {
    private static final FloatRange defaultRange = new FloatRange(2000f, 4500f);

    public static final FloatRange getDefaultRange() {
        return defaultRange;
    }
}
