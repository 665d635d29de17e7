package uistate;

import extras.ExtraBundle;

/**
 * A screen the organizer's view model asks its fragment to open: the request code says which,
 * url carries a uri or web address when the screen needs one, extras the screen's arguments.
 */
public class ActivityAction {
    public final int requestCode;
    public String url;
    public ExtraBundle extras;

    public ActivityAction(int requestCode) {
        this.requestCode = requestCode;
    }
}
