/*
 * Draws each search result row as a single label view and routes its clicks and focus changes to
 * the row holder's listeners. The label text is the name of the row's header item, and clicks
 * report that header item as the clicked object. Each row holder also gets a ResultItemPresenter,
 * a bridge adapter that attaches a ResultClickListener to item views and reports their clicks with
 * the row. initializeRowViewHolder creates that adapter and onUnbindRowViewHolder clears it.
 */
package app.locationsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.TransitionHelper;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import yo.app.R;
import yo.tv.LocationSearchResultTextView;

public class LocationSearchPresenter extends RowPresenter{
    public LocationSearchPresenter() {
        // rows are shown without headers
        setHeaderPresenter(null);        
    }

	/**
	 * Static entry points for row click and focus listeners; they forward to the private helpers
	 * below.
	 */
	public static void dispatchItemClick(RowPresenter.ViewHolder rowViewHolder, Row row, View view) {
		notifyItemClicked(rowViewHolder, row, view);
	}

	public static void dispatchItemFocus(RowPresenter.ViewHolder rowViewHolder, View view, boolean hasFocus) {
		setItemSelected(rowViewHolder, view, hasFocus);
	}

	/**
	 * Sends the row's header item as the clicked item and the row holder as both view holders;
	 * without a listener nothing is called.
	 */
	private static void notifyItemClicked(RowPresenter.ViewHolder rowViewHolder, Row row, View view) {
		if (rowViewHolder.getOnItemViewClickedListener() != null) {
			rowViewHolder.getOnItemViewClickedListener().onItemClicked(rowViewHolder, row.getHeaderItem(), rowViewHolder, row);
		}
	}

	/**
	 * Focus sets the label's selected state; the holder must be a ResultViewHolder.
	 */
	private static void setItemSelected(RowPresenter.ViewHolder rowViewHolder, View view, boolean selected) {
		LocationSearchPresenter.ResultViewHolder h = (LocationSearchPresenter.ResultViewHolder)rowViewHolder;
		h.labelView.setSelected(selected);
	}

	/**
	 * Per-row bridge adapter that keeps its row holder, so item clicks can be reported together
	 * with that row.
	 */
	class ResultItemPresenter extends ItemBridgeAdapter {
		LocationSearchPresenter.ResultViewHolder viewHolder;
		ResultItemPresenter(LocationSearchPresenter.ResultViewHolder rowViewHolder) {
			viewHolder = rowViewHolder;
		}

		public static void dispatchItemClick(LocationSearchPresenter.ResultItemPresenter presenter, ItemBridgeAdapter.ViewHolder itemViewHolder, View view) {
			presenter.handleItemClick(itemViewHolder, view);
		}

		private void handleItemClick(ItemBridgeAdapter.ViewHolder itemViewHolder, View view) {
			if (viewHolder.getOnItemViewClickedListener() != null) {
				BaseOnItemViewClickedListener listener = viewHolder.getOnItemViewClickedListener();
				Presenter.ViewHolder vh = itemViewHolder.getViewHolder();
				Object item = itemViewHolder.getItem();
				RowPresenter.ViewHolder rh = viewHolder;
				listener.onItemClicked(vh, item, rh, rh.getRow());
			}
		}

		@Override
		public void onAddPresenter(Presenter itemPresenter, int viewType) {
		}

		@Override
		public void onBind(ItemBridgeAdapter.ViewHolder itemViewHolder) {
			viewHolder.syncActivatedStatus(itemViewHolder.itemView);
		}


		/**
		 * A click listener is attached only if the row holder already has one when the item view
		 * is created.
		 */
		@Override
		public void onCreate(ItemBridgeAdapter.ViewHolder itemViewHolder) {
			if (viewHolder.getOnItemViewClickedListener() != null) {
				itemViewHolder.getViewHolder().view.setOnClickListener(
						new ResultClickListener(this, itemViewHolder));
			}
		}


		/**
		 * An item view that is a ViewGroup is marked as a transition group.
		 */
		@Override
		protected void onAttachedToWindow(ItemBridgeAdapter.ViewHolder holder) {
			View view = holder.itemView;
			if (view instanceof ViewGroup) {
				TransitionHelper.setTransitionGroup((ViewGroup)view, true);
			}
		}


		@Override
		public void onUnbind(ItemBridgeAdapter.ViewHolder itemViewHolder) {
		}
	}


	public static class ResultViewHolder extends RowPresenter.ViewHolder {
		public LocationSearchResultTextView labelView;
		final LocationSearchPresenter adapter;
		ItemBridgeAdapter itemPresenter;

		public ResultViewHolder(View view, LocationSearchPresenter adapter) {
			super(view);
			labelView = (LocationSearchResultTextView)view.findViewById(R.id.location_label);
			this.adapter = adapter;
		}
	}



	/**
	 * Returns false, so RowPresenter applies no default dimming on selection.
	 */
	@Override
	public final boolean isUsingDefaultSelectEffect() {
		return false;
	}

	/**
	 * itemPresenter is set in initializeRowViewHolder and is cleared before the base unbind.
	 */
	@Override
	protected void onUnbindRowViewHolder(RowPresenter.ViewHolder rowHolder) {
		ResultViewHolder h = (ResultViewHolder)rowHolder;
		h.itemPresenter.clear();
		super.onUnbindRowViewHolder(rowHolder);
		
	}

	@Override
	protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder rowHolder) {
	}

	@Override
	public void setEntranceTransitionState(RowPresenter.ViewHolder holder, boolean afterEntrance) {
	}

	/**
	 * Inflates without a parent, so the layout attributes on the XML root are not applied.
	 */
	@Override
	protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.location_search_result_item, null);
		return new LocationSearchPresenter.ResultViewHolder(view, this);
	}

	@Override
	protected void initializeRowViewHolder(RowPresenter.ViewHolder rowHolder) {
		super.initializeRowViewHolder(rowHolder);
        LocationSearchPresenter.ResultViewHolder h = (LocationSearchPresenter.ResultViewHolder)rowHolder;
        h.itemPresenter = new LocationSearchPresenter.ResultItemPresenter(h);

	}


	/**
	 * On each bind, sets the label from the row's header item name and installs new click and
	 * focus listeners on the whole row view.
	 */
	@Override
	protected void onBindRowViewHolder(RowPresenter.ViewHolder rowHolder, Object item) {
		super.onBindRowViewHolder(rowHolder, item);
		Row row = (Row)item;
        ResultViewHolder h = (ResultViewHolder)rowHolder;
        h.labelView.setText(row.getHeaderItem().getName());
        h.view.setOnClickListener(new RowClickListener(rowHolder, row));
        h.view.setOnFocusChangeListener(new RowFocusListener(rowHolder));
    }


}
