package app.consent;

/**
 * Stand-in for the ad-consent (GDPR) controller: there is no consent form, so nothing is asked.
 */
public class GdprController {
}
