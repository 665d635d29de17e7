package rs.lib.mp.gl.ui;

/**
 * Stand-in for a GL UI control that holds other controls and is handed out as such (see
 * rs.lib.mp.pixi.DisplayObject).
 */
public class UiContainer extends UiControl {
}
