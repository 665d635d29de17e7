package app.feature;

/**
 * Stand-in for the store's billing client: it offers nothing for sale and nothing is ever bought,
 * so the app is never unlocked for people and no unlimited subscription is reported.
 */
public final class DefaultBillingModel {
    /** The store's billing is there (it just sells nothing here). */
    public boolean isSupported() {
        return true;
    }

    private boolean unlockedForPeople;

    /** Whether a temporary free access for people was given (never by this client; set only by the app). */
    public boolean isUnlockedForPeople() {
        return unlockedForPeople;
    }

    public void setUnlockedForPeople(boolean value) {
        unlockedForPeople = value;
    }

    public boolean isUnlimitedSubscribed() {
        return false;
    }
}
