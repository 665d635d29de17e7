package commentmodel

import androidx.lifecycle.ViewModel
import app.model2.BuildFlags
import app.model3.Resource
import i18n.Localizer
import logging.Log2
import model.MenuEntry
import model.Model
import rs.lib.mp.event.ObservableValue

/**
 * The comments of one landscape (setShortId) and what the user does with them. start() loads the
 * top-level comments (each with its first replies) from the comments server into [comments].
 * Rows are addressed by adapter position: the comment tree in order, each comment followed by its
 * loaded replies. A comment's menu offers Reply, Report (others' comments), Delete (own comments)
 * and Debug (debug builds). Reply (replyTo) names the comment answered on [replyEvent]; post()
 * sends the text as that reply (or as a new top-level comment) while editing is locked, and the
 * server's comment is added to the tree. Report asks for confirmation, then reports the comment,
 * blocks its author for this account and mails the abuse address. Delete hands the row to the
 * screen (onCommentRemoved), which asks deleteComment only once the user did not undo.
 */
class CommentsViewModel : ViewModel() {
    val replyEvent = ObservableValue<Model?>(null)
    val editLocked = ObservableValue<Boolean?>(false)
    val comments = ObservableValue<List<Comment>?>(null)
    val refreshEvent = ObservableValue<Boolean?>(null)

    private var shortId: String? = null
    private var hex: String? = null
    private var replyTarget: Comment? = null
    private var replyPosition = -1
    private var pendingReport: Comment? = null
    private var pendingReplyId: String? = null

    private var onCommentsLoaded: ((List<Comment>) -> Unit)? = null
    private var onReplyAdded: ((Int, Comment) -> Unit)? = null
    private var onCommentAdded: ((Int, Comment) -> Unit)? = null
    private var onSendMail: ((String?, CharSequence?) -> Unit)? = null
    private var onConfirmRequest: ((Int, String) -> Unit)? = null
    private var onCommentRemoved: ((Int) -> Unit)? = null
    private var onMenuItems: ((List<MenuEntry>) -> Unit)? = null

    fun setShortId(id: String) {
        shortId = id
    }

    fun setHex(hex: String?) {
        this.hex = hex
    }

    fun setOnCommentsLoaded(f: (List<Comment>) -> Unit) { onCommentsLoaded = f }
    fun setOnReplyAdded(f: (Int, Comment) -> Unit) { onReplyAdded = f }
    fun setOnCommentAdded(f: (Int, Comment) -> Unit) { onCommentAdded = f }
    fun setOnSendMail(f: (String?, CharSequence?) -> Unit) { onSendMail = f }
    fun setOnConfirmRequest(f: (Int, String) -> Unit) { onConfirmRequest = f }
    fun setOnCommentRemoved(f: (Int) -> Unit) { onCommentRemoved = f }
    fun setOnMenuItems(f: (List<MenuEntry>) -> Unit) { onMenuItems = f }

    /** Loads the comments once; a failed load leaves them empty. */
    fun start() {
        if (comments.value != null) return
        CommentsApi.list(checkNotNull(shortId)) { r ->
            if (r.isError()) Log2.log("CommentsViewModel", "load failed: " + r.errorMessage())
            comments.value = r.data() ?: emptyList()
            pendingReplyId?.let { replyToComment(it) }
        }
    }

    /** Replies to the comment with this id once the comments are loaded (at once if they are); none if it isn't there. */
    fun replyToComment(id: String) {
        if (comments.value == null) {
            pendingReplyId = id
            return
        }
        pendingReplyId = null
        val pos = rows().indexOfFirst { it.id == id }
        if (pos >= 0) replyTo(pos)
    }

    /** The comments in row order: each comment, then its loaded replies, depth first. */
    private fun rows(): List<Comment> {
        val out = ArrayList<Comment>()
        fun walk(list: List<Comment>) = list.forEach { out.add(it); walk2(it, out) }
        walk(comments.value ?: emptyList())
        return out
    }

    private fun walk2(c: Comment, out: MutableList<Comment>) {
        for (r in c.replies) {
            out.add(r)
            walk2(r, out)
        }
    }

    private fun parentOf(c: Comment): Comment? = c.parentId?.let { id -> rows().firstOrNull { it.id == id } }

    fun requestMenu(pos: Int, comment: Comment) {
        val items = ArrayList<MenuEntry>()
        items.add(MenuEntry(0, Localizer.get("Reply")))
        if (!comment.isMine) items.add(MenuEntry(1, Localizer.get("Report")))
        if (comment.isMine) items.add(MenuEntry(2, Localizer.get("Delete")))
        if (BuildFlags.debug) items.add(MenuEntry(3, "Debug"))
        onMenuItems?.invoke(items)
    }

    fun replyTo(pos: Int) {
        replyTarget = rows().getOrNull(pos) ?: return
        replyPosition = pos
        replyEvent.value = Model(replyTarget)
    }

    /** Ends a reply: the next post is a new top-level comment. */
    fun cancelReply() {
        replyTarget = null
        replyPosition = -1
        replyEvent.value = Model(null)
    }

    /** Sends a comment: the reply to the comment named last by replyTo, or a new top-level one. */
    fun post(text: String) {
        val target = replyTarget
        val position = replyPosition
        editLocked.value = true
        CommentsApi.post(checkNotNull(shortId), target?.id, text) { r ->
            editLocked.value = false
            val c = r.data() ?: return@post
            if (target == null) {
                val old = comments.value ?: emptyList()
                comments.value = listOf(c) + old
                if (old.isNotEmpty()) onCommentAdded?.invoke(0, c)
            } else {
                target.replies.add(c)
                target.replyCount++
                onReplyAdded?.invoke(position, c)
                cancelReply()
            }
        }
    }

    fun reportComment(pos: Int) {
        pendingReport = rows().getOrNull(pos) ?: return
        onConfirmRequest?.invoke(pos, Localizer.get("Report this comment and block its author?"))
    }

    fun confirmAction(pos: Int) {
        val c = pendingReport ?: return
        pendingReport = null
        CommentsApi.report(c.id, "abuse") { }
        CommentsApi.block(c.authorId, c.author) { }
        onSendMail?.invoke("Abuse report: comment " + c.id, c.author + ": " + c.text)
    }

    fun removeComment(pos: Int) {
        val c = rows().getOrNull(pos) ?: return
        if (c.isMine) onCommentRemoved?.invoke(pos)
    }

    fun debugComment(pos: Int) {
        Log2.log("CommentsViewModel", "debug: " + rows().getOrNull(pos))
    }

    fun openComment(comment: Comment) {
        Log2.log("CommentsViewModel", "open: $comment")
    }

    fun loadReplies(comment: Comment, callback: (Resource<List<Comment>>) -> Unit) {
        callback(Resource.loading())
        CommentsApi.replies(comment.id) { r ->
            r.data()?.let {
                comment.replies.clear()
                comment.replies.addAll(it)
                comment.replyCount = it.size
            }
            callback(r)
        }
    }

    /** Deletes the comment on the server; once it is gone there it leaves the tree too. */
    fun deleteComment(comment: Comment) {
        CommentsApi.delete(comment.id) { r ->
            if (!r.isSuccess()) return@delete
            val parent = parentOf(comment)
            if (parent == null) {
                comments.value = (comments.value ?: emptyList()).filter { it !== comment }
            } else {
                parent.replies.remove(comment)
                parent.replyCount--
            }
        }
    }
}
