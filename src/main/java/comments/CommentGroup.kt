package comments

import commentitems.CommentItem
import grouping.ItemGroup

/**
 * A comment's row with its replies below: made from the comment's replies loaded so far, each a
 * row one level deeper, or a group of its own when it has replies too.
 */
class CommentGroup(item: CommentItem) : ItemGroup(item) {
    init {
        for (reply in item.comment.replies) {
            val child = CommentItem(item.comment, reply, item.depth + 1, item.listener, this)
            if (reply.replies.isEmpty()) {
                add(child)
            } else {
                val group = CommentGroup(child)
                child.group = group
                add(group)
                group.setExpanded(true)
            }
        }
    }
}
