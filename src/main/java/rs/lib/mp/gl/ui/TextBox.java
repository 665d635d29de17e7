package rs.lib.mp.gl.ui;

/**
 * Stand-in for a GL text box (see rs.lib.mp.pixi.DisplayObject): a button-shaped label whose
 * colour and alpha follow the named styles of the colour scheme. Its alpha fades are reached at
 * once (no frames are drawn), so the fade duration is only kept.
 */
public class TextBox extends Button {
    private String alphaPropertyName;
    private String colorPropertyName;
    private long alphaAnimationDuration;

    public void setAlphaPropertyName(String name) {
        alphaPropertyName = name;
    }

    public void setColorPropertyName(String name) {
        colorPropertyName = name;
    }

    public void setAlphaAnimationDuration(long duration) {
        alphaAnimationDuration = duration;
    }
}
