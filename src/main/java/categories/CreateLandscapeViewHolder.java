/*
 * Binds the create-landscape row's buttons to a CategoryCallback and picks which show from the
 * SelectionInfo it reads afresh on every bind, so visibilities follow the latest selection. The
 * hint on the create button appears at most once per holder, and only once an activity has been
 * given through setActivityRef and is still alive.
 */
package categories;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

import i18n.Localizer;
import organizer.SelectionInfo;
import organizerview.BaseViewHolder;
import yo.app.R;

/**
 * The create-landscape row: "Create landscape" (a photo becomes a landscape), "Open" (a landscape
 * file; only when opening is enabled) and, in selection mode, "Cancel" (leave without a pick). The
 * first bind shows the hint on the create button.
 */
public class CreateLandscapeViewHolder extends BaseViewHolder {
    private final CategoryCallback callback;
    private final Button create;
    private final Button open;
    private final Button cancel;
    /**
     * Held weakly so the holder does not keep a closed activity alive; bind only checks that it is
     * still there.
     */
    private WeakReference<Activity> activityRef;
    private boolean hintShown;

    public CreateLandscapeViewHolder(View itemView, CategoryCallback callback) {
        super(itemView);
        this.callback = callback;
        create = itemView.findViewById(R.id.create_button);
        open = itemView.findViewById(R.id.open_button);
        cancel = itemView.findViewById(R.id.cancel_button);
    }

    public void setActivityRef(WeakReference<Activity> ref) {
        activityRef = ref;
    }

    @Override
    public int getViewType() {
        return 7;
    }

    public void bind() {
        SelectionInfo selection = callback.getSelection();
        create.setText(Localizer.get("Create landscape"));
        create.setOnClickListener(v -> {
            // The hint is hidden first so it does not stay over the screen that creating opens.
            callback.hideHint();
            callback.onCreateLandscape();
        });
        open.setText(Localizer.get("Open"));
        // No selection info means plain browsing: Open shows and Cancel stays hidden.
        open.setVisibility(selection == null || selection.openEnabled ? View.VISIBLE : View.GONE);
        open.setOnClickListener(v -> callback.onOpenLandscape());
        cancel.setText(Localizer.get("Cancel"));
        cancel.setVisibility(selection != null && selection.selectionMode ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> callback.onCancelSelection());
        // hintShown is set only when the hint really shows, so if the activity is gone at the
        // first bind a later bind can still show it.
        if (!hintShown && activityRef != null && activityRef.get() != null) {
            hintShown = true;
            callback.showHint(create);
        }
    }
}
