package commentitems

import comments.CommentGroup
import commentmodel.Comment
import grouping.AdapterItem
import grouping.ItemGroup

/**
 * The row of one comment at its depth (1 for top-level): parent is the comment it answers,
 * parentGroup the group that holds it (null at the top), group the group it heads once it shows
 * replies; loadingMore while its other replies load.
 */
class CommentItem @JvmOverloads constructor(
    val parent: Comment?,
    val comment: Comment,
    val depth: Int,
    val listener: CommentActionListener,
    var parentGroup: CommentGroup? = null,
) : AdapterItem() {
    var group: ItemGroup? = null
    var loadingMore = false
}
