/*
 * Gives list holders two public flags and a bind, selected and checked contract. The swipe
 * callback reads pinned and isChecked to decide what gestures are allowed.
 */
package banner.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import items.SearchItem

abstract class BaseViewHolder<T : SearchItem>(itemView: View) : RecyclerView.ViewHolder(itemView)  {
	@JvmField
	var pinned = false

	@JvmField
	var compact = false

	abstract fun bind(position: Int, item: T)

	abstract fun setSelected(selected: Boolean)

	abstract fun isChecked(): Boolean

	abstract fun setChecked(selected: Boolean)
}
