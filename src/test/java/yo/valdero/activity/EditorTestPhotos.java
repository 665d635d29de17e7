package yo.valdero.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import editor.EditorIntents;

/** Photos for the editor's tests and the organizer's two launches of the editor on them. */
final class EditorTestPhotos {
    private EditorTestPhotos() {
    }

    /** A PNG file: a blue sky over dark green ground below skyRows of height (0: ground only). */
    static Uri photo(Context context, int width, int height, int skyRows) throws IOException {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 90, 30));
        Paint p = new Paint();
        p.setColor(Color.rgb(100, 150, 230));
        c.drawRect(0, 0, width, skyRows, p);
        File f = File.createTempFile("photo", ".png", context.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** The organizer's extras for a new photo. */
    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putBoolean("newLandscape", true);
        return extras;
    }

    /** Request code 7: the organizer's EditorIntents.createIntent. */
    static Intent rc7(Context context, Uri photo) {
        return EditorIntents.createIntent(context, photo, extras());
    }

    /** Request code 9: the organizer's implicit intent with the editor's action. */
    static Intent rc9(Context context, Uri photo) {
        Intent intent = new Intent("yo.valdero.activity.ACTION_OPEN_NEW_PHOTO");
        intent.setPackage(context.getPackageName());
        intent.setData(photo);
        intent.putExtras(extras());
        return intent;
    }
}
