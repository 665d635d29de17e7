package rs.lib.mp.pixi;

/**
 * A display object whose width and height are set from outside. Part of the scene-graph stand-in
 * for the GL renderer (see DisplayObject).
 */
public interface Sizable {
    float getWidth();

    float getHeight();

    void setWidth(float width);

    void setHeight(float height);

    void setSize(float width, float height);
}
