package app.state;

/**
 * A value ModelState's cache callback receives; it carries nothing yet.
 */
public final class StateValue {
}
