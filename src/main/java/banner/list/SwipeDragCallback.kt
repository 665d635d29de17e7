/*
 * Decides per row which drag and swipe gestures are allowed and forwards completed moves and
 * swipes to listeners as layout positions. Checked holders may be dragged up or down and pinned
 * holders may be swiped sideways. While a gesture is active the row is marked selected. When the
 * gesture ends it is deselected before the superclass cleanup runs.
 */
package banner.list

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeDragCallback() : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    private var onMove: ((from: Int, to: Int) -> Unit)? = null
    private var onSwiped: ((position: Int) -> Unit)? = null
    private var onClearView: (() -> Unit)? = null

    override fun r(): Boolean {
        return false
    }

    /**
     * Deselects before calling super, then notifies onClearView if it is set.
     */
    override fun c(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is BaseViewHolder<*>) {
            viewHolder.setSelected(false)
        }
        super.c(recyclerView, viewHolder)
        onClearView?.invoke()
    }

    /**
     * A move is refused when the target is a base holder that is not checked, so only checked rows
     * swap. Targets of other holder types are accepted.
     */
    override fun x(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (target is BaseViewHolder<*>) {
            if (!target.isChecked()) {
                return false
            }
        }
        val from = viewHolder.layoutPosition
        val to = target.layoutPosition
        onMove?.invoke(from, to)
        return true
    }

    /**
     * Only the position is reported. The swipe direction is ignored.
     */
    override fun A(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.layoutPosition
        onSwiped?.invoke(position)
    }

    /**
     * The flags are built from two independent checks. For example, checked and not pinned gives
     * up and down drag only, and both gives drag plus left and right swipe. Holders that are not
     * BaseViewHolder return 0.
     */
    override fun k(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var dragFlags = 0
        if (viewHolder is BaseViewHolder<*>) {
            if (viewHolder.isChecked()) {
                val moveFlags = ItemTouchHelper.Callback.s(
                    ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN
                )
                dragFlags = dragFlags or moveFlags
            }

            if (viewHolder.pinned) {
                val swipeFlags = ItemTouchHelper.Callback.s(
                    ItemTouchHelper.ACTION_STATE_SWIPE, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                )
                dragFlags = dragFlags or swipeFlags
            }
        }
        return dragFlags
    }

    override fun t(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        (viewHolder as BaseViewHolder<*>).setSelected(isCurrentlyActive)
        super.t(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    fun setOnSwiped(listener: ((position: Int) -> Unit)?) {
        this.onSwiped = listener
    }

    fun setOnMove(listener: ((from: Int, to: Int) -> Unit)?) {
        this.onMove = listener
    }
}
