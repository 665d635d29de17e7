/*
 * Click listener for one item view of a result row. It keeps the row's ResultItemPresenter and the
 * item's holder, and on click calls dispatchItemClick, which reports the item to the row's click
 * listener.
 */
package app.locationsearch;

import android.view.View;

import androidx.leanback.widget.ItemBridgeAdapter;

public final class ResultClickListener implements View.OnClickListener {

    public final LocationSearchPresenter.ResultItemPresenter presenter;
    public final ItemBridgeAdapter.ViewHolder item;

    public ResultClickListener(LocationSearchPresenter.ResultItemPresenter rowPresenter, ItemBridgeAdapter.ViewHolder itemViewHolder) {
        presenter = rowPresenter;
        item = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        LocationSearchPresenter.ResultItemPresenter.dispatchItemClick(presenter, item, view);
    }
}
