package app.alarm3;

import yo.lib.mp.model.options.Options;

/**
 * The app's options as the host makes them at start: the model's option tree, with nothing of the
 * host's own to add.
 */
public class HostOptions extends Options {
}
