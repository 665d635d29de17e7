package thumbnails;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;

import cleanup.CardCleanup;
import organizer.LandscapeCard;
import rs.lib.mp.event.Signal;
import rs.lib.mp.pixi.Size;

/**
 * Puts a card's thumbnail in its image view: the picture at the card's thumbnail url (a file, a
 * content uri or an app asset) decoded down to the thumbnail size; a card with no picture gets a
 * plain colour square, one colour per landscape id. onChange tells of a new size; onReady of a
 * thumbnail loaded for a card.
 */
public class ThumbnailLoader extends ThumbnailController {
    public final Signal<ThumbnailEvent> onReady = new Signal<>();
    public final Signal<Object> onChange = new Signal<>();
    private Activity activity;
    private Size size = new Size(1, 1);

    public ThumbnailLoader(Activity activity) {
        this.activity = activity;
    }

    public void setSize(Size size) {
        this.size = size;
        onChange.dispatch(size);
    }

    public void load(int index, LandscapeCard card, ImageView view) {
        if (!active || activity == null) return;
        Bitmap bitmap = decode(card.getThumbnailUrl());
        if (bitmap == null) {
            view.setImageDrawable(new ColorDrawable(0xFF000000 | (card.landscapeId.hashCode() & 0x7F7F7F) | 0x404040));
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        CardCleanup.keep(card, drawable);
        view.setImageDrawable(drawable);
        onReady.dispatch(new ThumbnailEvent(index, card));
    }

    private Bitmap decode(String url) {
        if (url == null) return null;
        try {
            if (url.startsWith("file:///android_asset/")) {
                try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
                    return scaled(BitmapFactory.decodeStream(in));
                }
            }
            if (url.startsWith("content://")) {
                try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(url))) {
                    return scaled(BitmapFactory.decodeStream(in));
                }
            }
            String path = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
            return path != null && new File(path).isFile() ? scaled(BitmapFactory.decodeFile(path)) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap scaled(Bitmap b) {
        if (b == null || size.width <= 1) return b;
        return Bitmap.createScaledBitmap(b, (int) size.width, (int) size.height, true);
    }

    public void dispose() {
        activity = null;
        onReady.clearListeners();
        onChange.clearListeners();
    }
}
