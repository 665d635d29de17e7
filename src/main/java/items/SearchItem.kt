package items

/**
 * A row of the location search list: a native item (a place, or a group heading) or an ad banner.
 * A draggable row can be dragged to another place, a pinned one swiped away.
 */
abstract class SearchItem {
    @JvmField
    var isDraggable = false
    @JvmField
    var isPinned = false
}
