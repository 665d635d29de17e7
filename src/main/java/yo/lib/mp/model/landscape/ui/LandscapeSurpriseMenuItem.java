package yo.lib.mp.model.landscape.ui;

/** One surprise of a landscape: the action id the landscape plays, its label and emoji. */
public class LandscapeSurpriseMenuItem {
    public final String id;
    public final String label;
    private final String emoji;

    public LandscapeSurpriseMenuItem(String id, String label, String emoji) {
        this.id = id;
        this.label = label;
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
