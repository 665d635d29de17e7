package app.items;

/**
 * One weather provider row of a provider settings screen: the provider id, its name as shown, and
 * whether the row is the checked one.
 */
public final class WeatherListItem {
    public final String providerId;
    public final String title;
    public boolean selected;

    public WeatherListItem(String providerId, String title, boolean selected) {
        this.providerId = providerId;
        this.title = title;
        this.selected = selected;
    }
}
