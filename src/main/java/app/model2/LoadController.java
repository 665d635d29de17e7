package app.model2;

/**
 * Gate in front of the app's one-time load: load() runs the callback once loading has finished
 * (at once if it already has).
 */
public interface LoadController {
    boolean isLoaded();

    void load(Runnable2 callback);
}
