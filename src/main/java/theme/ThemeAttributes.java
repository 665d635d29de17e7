package theme;

/**
 * Values read from a theme: the colour of the first attribute asked for.
 */
public final class ThemeAttributes {
    public final int color;

    ThemeAttributes(int color) {
        this.color = color;
    }
}
