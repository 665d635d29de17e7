package game;

import rs.lib.mp.pixi.Container;

/**
 * A game played on the home screen: a display container the screen adds over its content and
 * removes again (HomeScreen.addGame/removeGame).
 */
public class Game extends Container {
}
