package rs.lib.mp.gl.ui;

/**
 * Stand-in for the GL UI component that holds other controls (see rs.lib.mp.pixi.DisplayObject);
 * the type layout containers are handed out as.
 */
public class UiComponent extends UiContainer {
}
