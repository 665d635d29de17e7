/*
 * Builds a vertical list in code: for each category a title line, then one button per landscape
 * card, labelled with the card's title or its landscape id when the title is null. A tap passes
 * that card to selectLandscape on the ActivityController scoped to this fragment. The list is
 * drawn from the current categories value when the view is created, rebuilt by the listener on
 * each change, and the listener is removed with the view.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import organizer.CategoryItem;
import organizer.LandscapeCard;
import rs.lib.mp.event.EventListener;

/**
 * The category list inside the new-landscapes dialog: each category of its ActivityController
 * with a button per landscape card; a tap picks that card. It shows the categories once they are
 * loaded and again on each change.
 */
public class NewLandscapesFragment extends Fragment {
    private ActivityController viewModel;
    private LinearLayout list;
    /**
     * Kept in a field so that onDestroyView removes the same listener object that onCreateView
     * added.
     */
    private final EventListener<List<CategoryItem>> categoriesListener = this::showCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        viewModel = ViewModelProviders.of(this).get(ActivityController.class);
        viewModel.categories.addListener(categoriesListener);
        // Draws the value present now; the listener covers later changes.
        showCategories(viewModel.categories.getValue());
        return list;
    }

    private void showCategories(List<CategoryItem> categories) {
        // Each call rebuilds the list from scratch, so repeated changes never duplicate rows, and
        // a null value leaves the list empty.
        list.removeAllViews();
        if (categories == null) return;
        for (CategoryItem category : categories) {
            TextView title = new TextView(requireContext());
            title.setText(category.title);
            list.addView(title);
            for (LandscapeCard card : category.items) {
                Button button = new Button(requireContext());
                button.setText(card.getTitle() != null ? card.getTitle() : card.landscapeId);
                // The loop variable is captured per iteration, so each button selects its own
                // card.
                button.setOnClickListener(v -> viewModel.selectLandscape(card));
                list.addView(button);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // A view model can outlive the fragment's view, so the listener is removed here to stop
        // rebuilds of a list that is no longer shown.
        viewModel.categories.removeListener(categoriesListener);
        super.onDestroyView();
    }
}
