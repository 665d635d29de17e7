/*
 * Holds the category names used when logging analytics events.
 */
package common;

/** Analytics event categories. */
public final class AnalyticsCategory {
    public static final String CATEGORY_ACTION = "action";

    private AnalyticsCategory() {
    }
}
