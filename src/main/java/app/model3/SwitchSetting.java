package app.model3;

/**
 * The state of one switch or button row of a settings screen: its id, text, whether it can be
 * used, whether it shows, and (for a switch) whether it is on.
 */
public final class SwitchSetting {
    public final int id;
    public String text;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean checked;

    public SwitchSetting(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
