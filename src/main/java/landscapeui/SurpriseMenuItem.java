package landscapeui;

/** One row of the surprise dialog: its index, icon resource (-1: none), label and emoji. */
public class SurpriseMenuItem {
    public final int index;
    public final int iconRes;
    public final String label;
    public String emoji;

    public SurpriseMenuItem(int index, int iconRes, String label) {
        this.index = index;
        this.iconRes = iconRes;
        this.label = label;
    }
}
