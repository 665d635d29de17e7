package app.locationsearch;

import android.view.View;

import androidx.leanback.widget.RowPresenter;

/**
 * Focus of a search result row: the row's label shows it as selected.
 */
final class RowFocusListener implements View.OnFocusChangeListener {
    private final RowPresenter.ViewHolder holder;

    RowFocusListener(RowPresenter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LocationSearchPresenter.dispatchItemFocus(this.holder, view, hasFocus);
    }
}
