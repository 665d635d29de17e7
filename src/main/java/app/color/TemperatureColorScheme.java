/*
 * Builds a colour interpolator from a fixed table of key points. The BuildFlags.max flag chooses
 * one of two tables once, when the object is constructed.
 */
package app.color;

import app.model2.BuildFlags;

import rs.lib.mp.color.ColorInterpolator;
import rs.lib.mp.interpolator.InterpolationPoint;

public final class TemperatureColorScheme extends ColorInterpolator {
  public TemperatureColorScheme() {
    // With the flag set, every key from -12 to 1 maps to one colour; otherwise keys -10, -5 and -3
    // each get their own colour. Both tables match from key 2 upward and end at 25.
    super(BuildFlags.max ? new InterpolationPoint[]{
            new InterpolationPoint(-12.0F, 0x3c5f7d),
            new InterpolationPoint(0.0F, 0x3c5f7d),
            new InterpolationPoint(1.0F, 0x3c5f7d),
            new InterpolationPoint(2.0F, 0xac7b57),
            new InterpolationPoint(4.0F, 0xfad9d9),
            new InterpolationPoint(7.0F, 0xffffff),
            new InterpolationPoint(25.0F, 0xffffff),
    } : new InterpolationPoint[]{
            new InterpolationPoint(-10.0F, 0x1d314d),
            new InterpolationPoint(-5.0F, 0x563d2b),
            new InterpolationPoint(-3.0F, 0x916748),
            new InterpolationPoint(2.0F, 0xac7b57),
            new InterpolationPoint(4.0F, 0xfad9d9),
            new InterpolationPoint(7.0F, 0xffffff),
            new InterpolationPoint(25.0F, 0xffffff),
    });
  }
}
