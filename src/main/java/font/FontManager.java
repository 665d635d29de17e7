package font;

/**
 * Stand-in for the font source of a GL stage (see rs.lib.mp.pixi.DisplayObject): a platform
 * subclass gives the fonts; as no text is drawn, nothing is asked of it.
 */
public abstract class FontManager {
}
