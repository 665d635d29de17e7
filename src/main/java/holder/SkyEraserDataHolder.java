package holder;

import photo.PhotoData;

/**
 * The editor's holder of the photo being made into a landscape: getPhotoData gives it once it is
 * loaded (null before), requestPhotoData hands it to the callback when it is there.
 */
public interface SkyEraserDataHolder {
    PhotoData getPhotoData();

    void requestPhotoData(int requestId, boolean sync, Callback callback);

    /** Receives the photo data asked for. */
    interface Callback {
        void onLandscapeSelected(PhotoData data);
    }
}
