package app.alarm;

/**
 * The extras of the intents notifications open the main activity with: the notification's weather
 * station, the landscape it names and its action ("photoLandscape", "sale", "easterEggHunt",
 * "url").
 */
public final class IntentExtras {
    public static final String STATION_ID = "stationId";
    public static final String LANDSCAPE_ID = "landscapeId";
    public static final String ACTION_ID = "actionId";

    private IntentExtras() {
    }
}
