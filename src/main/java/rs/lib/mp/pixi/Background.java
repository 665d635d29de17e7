package rs.lib.mp.pixi;

/**
 * Stand-in for the GL backdrop (see DisplayObject): a filled rectangle placed behind or in front of
 * other content.
 */
public class Background extends ColorRect {
}
