package yo.valdero.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import editor.EditorIntents;
import yo.host.ui.landscape.LandscapeOrganizerActivity;

/** Photos for the editor's tests and the organizer's launches of the editor on them. */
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

    /**
     * The organizer's camera path: Create landscape, Camera, the camera app's shot (photo(300, 200,
     * 80)) written where the organizer asked for it; returns the editor launch the organizer makes (rc 7).
     */
    static Intent camera(Context context) throws IOException {
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class,
                new Intent(context, LandscapeOrganizerActivity.class).putExtra("extra_landscape_selection_mode", true)).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(organizer.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(Looper.getMainLooper()).idle();
        EraserChoiceTest.tap(organizer, "Create landscape");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult capture = shadowOf(organizer).getNextStartedActivityForResult();
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = context.getContentResolver().openInputStream(photo(context, 300, 200, 80));
             OutputStream out = context.getContentResolver().openOutputStream(shot)) {
            in.transferTo(out);
        }
        shadowOf(organizer).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(organizer).getNextStartedActivityForResult().intent;
    }
}
