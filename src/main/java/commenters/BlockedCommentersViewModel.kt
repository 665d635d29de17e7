package commenters

import androidx.lifecycle.ViewModel
import app.model3.Resource
import commentmodel.CommentsApi
import rs.lib.mp.event.ObservableValue

/**
 * The accounts the user blocked in the comments, from the comments server: load() (and retry())
 * puts loading, then the list or the error, on state(). unblock(position) marks the row as
 * unblocking (changed), asks the server, and on success removes the row (removed); a failure
 * leaves the row as it was (changed).
 */
class BlockedCommentersViewModel : ViewModel() {
    /** A change of one row. */
    class ItemChange(val position: Int, val changed: Boolean, val removed: Boolean)

    private val state = ObservableValue<Resource<List<BlockedCommenter>>?>(null)
    private val items = ArrayList<BlockedCommenter>()
    private var onItemChanged: ((ItemChange) -> Unit)? = null

    fun state(): ObservableValue<Resource<List<BlockedCommenter>>?> = state

    fun setOnItemChanged(f: (ItemChange) -> Unit) {
        onItemChanged = f
    }

    fun load() {
        state.value = Resource.loading()
        CommentsApi.blocked { r ->
            if (r.isError()) {
                state.value = Resource.error(r.errorMessage())
                return@blocked
            }
            items.clear()
            r.data()!!.forEach { (id, name) -> items.add(BlockedCommenter(id, name)) }
            state.value = Resource.success(items)
        }
    }

    fun retry() = load()

    fun unblock(position: Int) {
        val item = items.getOrNull(position) ?: return
        if (item.unblocking) return
        item.unblocking = true
        onItemChanged?.invoke(ItemChange(position, changed = true, removed = false))
        CommentsApi.unblock(item.id) { r ->
            val at = items.indexOf(item)
            if (at < 0) return@unblock
            item.unblocking = false
            if (r.isSuccess()) {
                items.removeAt(at)
                onItemChanged?.invoke(ItemChange(at, changed = false, removed = true))
            } else {
                onItemChanged?.invoke(ItemChange(at, changed = true, removed = false))
            }
        }
    }
}
