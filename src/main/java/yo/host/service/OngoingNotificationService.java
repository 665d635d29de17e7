package yo.host.service;

/**
 * The ongoing (status bar) weather notification. The host switches it on at start through
 * {@link #enabled}.
 */
public class OngoingNotificationService {
    public static boolean enabled;
}
