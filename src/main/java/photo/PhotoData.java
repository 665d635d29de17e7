package photo;

import android.graphics.Bitmap;
import android.net.Uri;

import yo.lib.mp.model.landscape.LandscapeInfo;

/**
 * The photo the editor makes into a landscape: its landscape info (id and manifest), the photo
 * at preview size (photo, scale times smaller than the full photoWidth x photoHeight) and its sky
 * mask of the same size (ARGB: transparent where the sky is, opaque where the photo shows). A mask
 * result the server gave but not applied yet waits in maskResult. commit() marks the data edited;
 * the editor saves edited data.
 */
public class PhotoData {
    public LandscapeInfo landscapeInfo;
    public Bitmap photo;
    public Bitmap mask;
    public int scale = 1;
    public int photoWidth;
    public int photoHeight;
    public boolean isCameraPhoto;
    public Object maskResult;
    public final Uri uri;
    private final boolean newLandscape;
    private Uri documentUri;
    private boolean edited;

    public PhotoData(Uri uri, LandscapeInfo landscapeInfo, boolean newLandscape) {
        this.uri = uri;
        this.landscapeInfo = landscapeInfo;
        this.newLandscape = newLandscape;
    }

    public boolean isRecycled() {
        return photo != null && photo.isRecycled();
    }

    public boolean isNewLandscape() {
        return newLandscape;
    }

    /** True when the preview is the photo at full size. */
    public boolean isFullSize() {
        return scale == 1;
    }

    /** True while the editor may change it: a new landscape, or one saved under the app's folder. */
    public boolean isEditable() {
        return newLandscape || LandscapeInfo.isLocal(landscapeInfo.getId());
    }

    /** A new landscape goes through the editor's steps; an existing one is edited by one tool. */
    public boolean hasNextStep() {
        return newLandscape;
    }

    public void commit() {
        edited = true;
    }

    public boolean isEdited() {
        return edited;
    }

    /** The data is saved as it is. */
    public void setSaved() {
        edited = false;
    }

    public Uri getDocumentUri() {
        return documentUri;
    }

    public void setDocumentUri(Uri uri) {
        documentUri = uri;
    }
}
