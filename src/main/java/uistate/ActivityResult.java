package uistate;

import extras.ExtraBundle;

/**
 * The result of a screen opened for a result: its request code, whether it answered OK, the data
 * uri (dataUrl) and its extras.
 */
public class ActivityResult {
    public final int requestCode;
    public final boolean ok;
    public String dataUrl;
    private ExtraBundle extras = new ExtraBundle();

    public ActivityResult(int requestCode, boolean ok) {
        this.requestCode = requestCode;
        this.ok = ok;
    }

    public ExtraBundle getExtras() {
        return extras;
    }

    public void setExtras(ExtraBundle extras) {
        this.extras = extras;
    }
}
