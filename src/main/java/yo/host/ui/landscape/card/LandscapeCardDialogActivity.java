package yo.host.ui.landscape.card;

/**
 * The landscape card screen for large screens: the same screen, shown as a dialog (its theme in
 * the manifest).
 */
public class LandscapeCardDialogActivity extends LandscapeCardActivity {
}
