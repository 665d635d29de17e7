/*
 * A preview fragment that logs under its own tag and starts in preview mode.
 */
package valdero;

public class EditorPreviewFragment extends ValdeRoPreviewFragment {
    public EditorPreviewFragment() {
        super("EditorPreviewFragment");
        setMode(Mode.MODE_PREVIEW);
    }
}
