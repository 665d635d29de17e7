package yo.valdero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import core.HouseLine;
import editor.EditorTool;
import holder.SkyEraserDataHolder;
import i18n.Localizer;
import photo.PhotoData;
import rs.lib.mp.event.EventListener;
import valdero.BaseEditorFragment;
import valdero.BlurFragment;
import valdero.CropFragment;
import valdero.EditorPreviewFragment;
import valdero.HorizonLevelFragment;
import valdero.FlagStore;
import valdero.LandscapeOrganizerController;
import valdero.LandscapePropertiesFragment;
import valdero.RotateFragment;
import valdero.SkyEditorFragment;
import viewmodel.SkyEraserViewModel;
import yo.app.R;
import yo.lib.android.view.ProgressView;
import yo.lib.mp.model.landscape.LandscapeInfo;
import yo.lib.mp.model.landscape.LandscapeInfoCollection;

/**
 * The photo-landscape editor. It opens on the photo of its intent's data (the explicit intent of
 * EditorIntents.createIntent or the action yo.valdero.activity.ACTION_OPEN_NEW_PHOTO); extras:
 * "landscapeId" edits that landscape (else the photo makes a new one, whose id is a new folder
 * under the app's landscape folder), "extra_is_camera_photo" for a camera shot, "tool" (an
 * EditorTool key) to open that step first, "horizonLevel" (a photo row) to open on the preview of the
 * photo as a landscape with its horizon there (the steps follow once it is accepted). The photo is read at preview size (at most
 * MAX_PREVIEW_SIDE on its longer side, scale = the sample size) with a mask that keeps all of it.
 * The steps are the navigator's; each is a BaseEditorFragment in the container (the shared
 * button shows for the properties step). Saving goes through the shown step's save flow. Once the model
 * has saved the landscape the editor ends with RESULT_OK and the extra "landscapeId" (what
 * EditorIntents.parseResult reads); closing ends it with RESULT_CANCELED. A photo that can't be
 * read closes the editor with a toast.
 */
public class ValdeRoActivity extends AppCompatActivity implements SkyEraserDataHolder, FlagStore {
    public static final int MAX_PREVIEW_SIDE = 1024;

    public boolean analyticsEnabled = true;
    private final Map<String, Boolean> flags = new HashMap<>();
    private final EditorNavigator navigator = new EditorNavigator(this);
    private PhotoData photoData;
    private ProgressView progressView;
    private View sharedButton;
    private SkyEraserViewModel model;
    private final EventListener<LandscapeInfo> savedListener = info -> finishWith(info.getId());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.valdero_activity);
        progressView = findViewById(R.id.progress_view);
        sharedButton = findViewById(R.id.button);
        model = ViewModelProviders.of(this).get(SkyEraserViewModel.class);
        model.contentResolver = getContentResolver();
        model.onLandscapeSaved.add(savedListener);
        Intent intent = getIntent();
        try {
            photoData = load(intent);
        } catch (IOException e) {
            Toast.makeText(this, Localizer.translate("Error") + ": " + e.getMessage(), Toast.LENGTH_LONG).show();
            finishWith(null);
            return;
        }
        model.photoData = photoData;
        if (intent.hasExtra("horizonLevel")) {
            EditorPreviewFragment preview = new EditorPreviewFragment();
            preview.setArguments(intent.getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, preview).commitNow();
            return;
        }
        String tool = intent.getStringExtra("tool");
        EditorTool first = null;
        for (EditorTool t : EditorTool.values()) if (t.getKey().equals(tool)) first = t;
        navigator.start(first);
    }

    @Override
    protected void onDestroy() {
        model.onLandscapeSaved.remove(savedListener);
        super.onDestroy();
    }

    private PhotoData load(Intent intent) throws IOException {
        Uri uri = intent.getData();
        if (uri == null) throw new IOException("no photo");
        String id = intent.getStringExtra("landscapeId");
        LandscapeInfo info;
        if (id != null) {
            info = LandscapeInfoCollection.get(id);
            if (info == null) info = new LandscapeInfo(id);
            info = info.copy();
        } else {
            info = new LandscapeInfo("file://" + new File(HouseLine.landscapesDir(), "photo_" + System.currentTimeMillis()).getAbsolutePath());
            info.getManifest().setName("landscape");
        }
        PhotoData data = new PhotoData(uri, info, id == null);
        data.isCameraPhoto = intent.getBooleanExtra("extra_is_camera_photo", false);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0) throw new IOException("not a photo: " + uri);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_PREVIEW_SIDE) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            data.photo = BitmapFactory.decodeStream(in, null, options);
        }
        if (data.photo == null) throw new IOException("not a photo: " + uri);
        data.scale = sample;
        data.photoWidth = bounds.outWidth;
        data.photoHeight = bounds.outHeight;
        data.mask = Bitmap.createBitmap(data.photo.getWidth(), data.photo.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(data.mask).drawColor(Color.WHITE);
        return data;
    }

    public EditorNavigator getNavigator() {
        return navigator;
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    void showStep(EditorTool tool) {
        BaseEditorFragment fragment = createStep(tool);
        // The shared button serves the properties step (the others have their own).
        sharedButton.setVisibility(tool == EditorTool.PROPERTIES ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tool.getKey()).commitNow();
        fragment.onEnterFragment();
    }

    private BaseEditorFragment createStep(EditorTool tool) {
        switch (tool) {
            case ERASER_CHOICE:
                return new LandscapeOrganizerController();
            case ROTATE:
                return new RotateFragment();
            case SKY_EDITOR:
                return new SkyEditorFragment();
            case HORIZON_LEVEL:
                return new HorizonLevelFragment();
            case OUTLINE:
                return new BlurFragment();
            case CROP:
                return new CropFragment();
            case PROPERTIES:
                return new LandscapePropertiesFragment();
            default:
                throw new IllegalArgumentException("no step " + tool);
        }
    }

    /** The step shown. */
    public BaseEditorFragment getCurrentStep() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return (BaseEditorFragment) f;
    }

    void save() {
        model.requestSave();
    }

    void finishWith(String landscapeId) {
        if (isFinishing()) return;
        if (landscapeId == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent().putExtra("landscapeId", landscapeId);
            for (Map.Entry<String, Boolean> flag : flags.entrySet()) result.putExtra(flag.getKey(), flag.getValue());
            setResult(RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        BaseEditorFragment step = getCurrentStep();
        if (step != null && step.onBackPressed()) return;
        navigator.cancelStep();
    }

    @Override
    public PhotoData getPhotoData() {
        return photoData;
    }

    @Override
    public void requestPhotoData(int requestId, boolean sync, SkyEraserDataHolder.Callback callback) {
        if (sync) {
            callback.onLandscapeSelected(photoData);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onLandscapeSelected(photoData));
        }
    }

    @Override
    public boolean readFlag(String key, boolean flag) {
        Boolean value = flags.get(key);
        return value == null ? flag : value;
    }

    @Override
    public void writeFlag(String key, boolean value) {
        flags.put(key, value);
    }
}
