/*
 * Click listener for one row of the widget list dialog: it remembers which WidgetInfo the row
 * shows and passes it, with the clicked view, to WidgetListDialog.handleClick.
 */
package app.widget.settings;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {

	public final WidgetListDialog owner;

	public final WidgetInfo item;

	public ClickForwarder(WidgetListDialog owner, WidgetInfo item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		WidgetListDialog.handleClick(this.owner, this.item, view);
	}
}
