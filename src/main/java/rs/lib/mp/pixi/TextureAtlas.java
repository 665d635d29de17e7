package rs.lib.mp.pixi;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a GL texture atlas (see DisplayObject): no image is loaded, so every name asked for
 * gives a texture region of that name, 24 by 24 (times the size factor), the same region each time.
 */
public class TextureAtlas {
    private static final float REGION_SIZE = 24.0f;

    private final float scale;
    private final Map<String, SubTexture> textures = new HashMap<>();

    public TextureAtlas(float scale) {
        this.scale = scale;
    }

    public SubTexture getTexture(String name) {
        SubTexture texture = textures.get(name);
        if (texture == null) {
            texture = new SubTexture(name, REGION_SIZE * scale, REGION_SIZE * scale);
            textures.put(name, texture);
        }
        return texture;
    }

    public Sprite getSprite(String name) {
        return createSprite(name);
    }

    public Sprite createSprite(String name) {
        return new Sprite(getTexture(name));
    }

    /** Lets go of the atlas's regions. */
    public void dispose() {
        textures.clear();
    }

    /**
     * The display object of a symbol of the atlas; every symbol is one region here.
     */
    public DisplayObject createObject(String name) {
        return createSprite(name);
    }
}
