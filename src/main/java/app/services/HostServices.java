package app.services;

/**
 * The host's service registry handed to library code through ResourceConfig.hostServices. No
 * service is looked up through it yet.
 */
public final class HostServices {
}
