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

    public boolean isUnlockedForPeople() {
        return false;
    }

    public boolean isUnlimitedSubscribed() {
        return false;
    }
}
