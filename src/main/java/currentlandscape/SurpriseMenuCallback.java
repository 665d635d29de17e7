package currentlandscape;

/** Taps in the current landscape's section: an item id (16: open the landscape, 2: its surprises), and its dismissal. */
public interface SurpriseMenuCallback {
    void onItemClick(int id);

    void onDismiss();
}
