package categories;

import android.view.View;

import organizer.SelectionInfo;

/** What the create-landscape row asks of the organizer. */
public interface CategoryCallback {
    void showHint(View view);

    void hideHint();

    void onCreateLandscape();

    void onOpenLandscape();

    SelectionInfo getSelection();

    void onCancelSelection();
}
