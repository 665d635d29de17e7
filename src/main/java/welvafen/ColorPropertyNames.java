/*
 * Holds nine color property names; getNames returns the array itself, so writing into it changes
 * it for all later callers.
 */
package welvafen;

public final class ColorPropertyNames {
    private static final String[] names = {
            "alpha",
            "color",
            "backgroundAlpha",
            "backgroundColor",
            "denseBackgroundAlpha",
            "minorColor",
            "darkBackgroundAlpha",
            "darkBackgroundColor",
            "highlightColor"
    };

    public static final String[] getNames() {
        return names;
    }
}
