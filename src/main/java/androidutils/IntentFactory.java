package androidutils;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Intents that ask another app for a photo: the system picker of images (any app that can hand
 * over an image) and the gallery.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent createPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return Intent.createChooser(intent, null);
    }

    public static Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
