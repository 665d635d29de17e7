package rs.lib.mp.gl.ui;

/**
 * Stand-in for the skin of a GL content button (see ButtonSkin): it shows presses and highlights
 * by its alpha alone.
 */
public class AlphaSkin extends ButtonSkin {
}
