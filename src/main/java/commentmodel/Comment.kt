package commentmodel

/**
 * One landscape comment: its text and author, the comment it answers (parentId, null for a
 * top-level one), the replies loaded so far and how many the server has (replyCount).
 */
class Comment(
    val id: String,
    val parentId: String?,
    val authorId: String,
    val author: String,
    val text: String,
    val time: Long,
    var replyCount: Int,
) {
    val replies: MutableList<Comment> = ArrayList()

    val isMine: Boolean
        get() = authorId == Account.id

    /** True while the server has replies not loaded yet. */
    val hasMoreReplies: Boolean
        get() = replyCount > replies.size

    override fun toString(): String = "Comment($id, $author: $text)"
}
