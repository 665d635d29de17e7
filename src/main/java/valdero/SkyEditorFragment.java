package valdero;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import app.bitmap.BitmapBackupManager;
import editor.EditorTool;
import i18n.Localizer;
import photo.PhotoData;
import yo.app.R;
import yo.valdero.core.DrawingView;
import yo.valdero.core.ValdeRoCore;

/**
 * The manual sky cut step (EditorTool.SKY_EDITOR): the photo with a copy of its mask in a
 * DrawingView. Strokes in the "Sky" mode erase the mask, in the "Ground" mode they give it back;
 * Undo gives back the mask from before the last stroke. Next (or the forward menu) puts the mask on
 * the photo data and opens the next step; leaving by back keeps the photo's mask as it was.
 */
public class SkyEditorFragment extends BaseEditorFragment {
    private ValdeRoCore core;

    public SkyEditorFragment() {
        super("SkyEditorFragment");
    }

    @Override
    protected String getTitle() {
        return Localizer.translate("Cut the sky yourself");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sky_editor_fragment, container, false);
        RadioGroup modes = view.findViewById(R.id.modes);
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            if (core != null) core.setSkyMode(checkedId == R.id.sky_mode);
        });
        view.findViewById(R.id.undo).setOnClickListener(v -> undo());
        view.findViewById(R.id.button).setOnClickListener(v -> next());
        return view;
    }

    @Override
    public void onPhotoDataLoaded(PhotoData photoData) {
        super.onPhotoDataLoaded(photoData);
        core = new ValdeRoCore(BitmapBackupManager.getInstance(requireContext()), photoData.mask.copy(Bitmap.Config.ARGB_8888, true));
        RadioGroup modes = rootView().findViewById(R.id.modes);
        core.setSkyMode(modes.getCheckedRadioButtonId() == R.id.sky_mode);
        ((DrawingView) rootView().findViewById(R.id.drawing_view)).setPhoto(photoData.photo, core);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.forward) return false;
        next();
        return true;
    }

    private void undo() {
        if (core != null && core.undo()) DrawingView.update(rootView().findViewById(R.id.drawing_view));
    }

    private void next() {
        if (core == null) return;
        PhotoData data = getPhotoData();
        data.mask = core.getMask();
        data.commit();
        getNavigator().openStep(EditorTool.SKY_EDITOR);
    }
}
