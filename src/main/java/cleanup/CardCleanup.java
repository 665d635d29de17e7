package cleanup;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

import organizer.LandscapeCard;

/**
 * Frees what a card removed from the organizer held: its loaded thumbnail (thumbnails register it
 * with keep(); onRemoved recycles and forgets it).
 */
public final class CardCleanup {
    private static final Map<String, BitmapDrawable> thumbnails = new HashMap<>();

    private CardCleanup() {
    }

    public static void keep(LandscapeCard card, BitmapDrawable thumbnail) {
        thumbnails.put(card.landscapeId, thumbnail);
    }

    public static void onRemoved(Object item) {
        if (!(item instanceof LandscapeCard)) return;
        BitmapDrawable d = thumbnails.remove(((LandscapeCard) item).landscapeId);
        if (d != null && d.getBitmap() != null) d.getBitmap().recycle();
    }
}
