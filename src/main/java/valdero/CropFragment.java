/*
 * Passes "CropFragment" to the ValdeRoPreviewFragment constructor, then selects Mode.MODE_CROP.
 */
package valdero;

public final class CropFragment extends ValdeRoPreviewFragment {
    public CropFragment() {
        super("CropFragment");
        setMode(Mode.MODE_CROP);
    }
}
