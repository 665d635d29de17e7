package commentitems

import android.view.View
import commentmodel.Comment

/** Taps on a comment row, by its adapter position: its menu, Reply, the row, and "show more replies". */
interface CommentActionListener {
    fun onShowMenu(view: View, pos: Int, comment: Comment)

    fun onReply(pos: Int, comment: Comment)

    fun onItemClick(pos: Int, comment: CommentItem)

    fun onShowMore(pos: Int, comment: CommentItem)
}
