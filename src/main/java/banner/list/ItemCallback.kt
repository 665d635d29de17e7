package banner.list

import android.view.View
import items.NativeItem
import rs.lib.mp.event.Signal

/**
 * Tells of clicks on the native rows of a search list: the row (onItem), its info button (onInfo),
 * its icon (onIcon) and its action button (onAction). clear() drops every listener.
 */
open class ItemCallback {
    val onItem = Signal<NativeItem>()
    val onInfo = Signal<NativeItem>()
    val onIcon = Signal<NativeItem>()
    val onAction = Signal<NativeItem>()

    fun onItemClick(item: NativeItem) = onItem.dispatch(item)

    fun onInfoClick(view: View, item: NativeItem) = onInfo.dispatch(item)

    fun onIconClick(item: NativeItem) = onIcon.dispatch(item)

    fun onActionClick(item: NativeItem) = onAction.dispatch(item)

    fun clear() {
        onItem.removeAll()
        onInfo.removeAll()
        onIcon.removeAll()
        onAction.removeAll()
    }
}
