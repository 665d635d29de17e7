package rs.lib.mp.pixi;

/**
 * Stand-in for the library of named sprites the app's screens draw from (see TextureAtlas): every
 * name gives a sprite of a placeholder region.
 */
public class SpriteLibrary extends TextureAtlas {
    public SpriteLibrary(float scale) {
        super(scale);
    }
}
