package search;

import android.view.View;

/**
 * The leanback search screen with access to the parts of its search bar, which callers use to
 * place views beside it: the bar itself, the bar's items (badge and text), the speech orb and the
 * text editor. Each is null before the fragment has a view.
 */
public class SearchSupportFragment extends androidx.leanback.app.SearchSupportFragment {
    private View part(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    protected View getSearchBar() {
        return part(androidx.leanback.R.id.lb_search_bar);
    }

    protected View getSearchBarItems() {
        return part(androidx.leanback.R.id.lb_search_bar_items);
    }

    protected View getSpeechOrb() {
        return part(androidx.leanback.R.id.lb_search_bar_speech_orb);
    }

    protected View getTextEditor() {
        return part(androidx.leanback.R.id.lb_search_text_editor);
    }
}
