package app.locationsearch;

import android.view.View;

import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

/**
 * A click on a search result row: tells the row holder's item-click listener of the row.
 */
final class RowClickListener implements View.OnClickListener {
    private final RowPresenter.ViewHolder holder;
    private final Row row;

    RowClickListener(RowPresenter.ViewHolder holder, Row row) {
        this.holder = holder;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        LocationSearchPresenter.dispatchItemClick(this.holder, this.row, view);
    }
}
