/*
 * Shows a tree of comments inside a RecyclerView adapter and list that the caller hands to setup,
 * driven by a CommentsViewModel shared with the parent fragment. Data arrives through observers
 * and callbacks registered in setup, which wrap each Comment in a CommentItem and, where it can
 * hold replies, a CommentGroup, then add or insert it into the adapter or a nested group. User
 * actions on items go through CommentActionAdapter back to the view model. Deletion detaches an
 * item at once and shows a snackbar, and the view model is asked to delete only when the snackbar
 * is dismissed without Undo, tracked by the shared cancelled flag. setup must run before any
 * adapter or view model member is touched, and onDestroy removes the observers it registered.
 */
package comments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import commentitems.CommentActionListener
import commentitems.CommentItem
import commentmodel.Comment
import commentmodel.CommentsViewModel
import grouping.AdapterItem
import grouping.ItemGroup
import i18n.Localizer
import logging.Log2
import model.MenuEntry
import model.Model
import app.model3.Resource
import yo.app.R

class CommentsFragment : Fragment() {

    /**
     * Assigned only in setup, so any callback firing before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentsAdapter: CommentsAdapter
    private lateinit var viewModel: CommentsViewModel
    /**
     * Shared by DeleteCommentAction and UndoSnackbarCallback: reset to false for each delete, set
     * true by the Undo action, and read when the snackbar is dismissed.
     */
    private var cancelled = false
    /**
     * Invoked by ParentEventObserver with each non-null model from the view model's reply event.
     */
    var replyCallback: ((Model) -> Unit)? = null

    private lateinit var parentListView: RecyclerView

    /**
     * Kept as a single instance so setup can check hasObserver before registering, and onDestroy
     * can remove the same object.
     */
    private val adapterRefreshObserver = CommentsChangeObserver()

    private val replyEventObserver = ParentEventObserver()

    /**
     * Builds the whole tree only while the adapter is empty. A later non-empty list is ignored
     * here because single additions arrive through the added callbacks. An empty list clears the
     * adapter, and a null list fails checkNotNull with IllegalStateException.
     */
    private val commentsObserver: (List<Comment>?) -> Unit = { comments ->
        checkNotNull(comments)
        if (commentsAdapter.itemCount == 0) {
            populateComments(comments)
        } else if (comments.isEmpty()) {
            commentsAdapter.clear()
        }
    }

    /**
     * While editing is locked (true), the child edit fragment is deactivated. If no edit fragment
     * is attached, nothing happens.
     */
    private val editVisibilityObserver: (Boolean?) -> Unit = { visible ->
        checkNotNull(visible)
        val editFragment = editFragment
        editFragment?.setActive(!visible)
    }

    private val commentActionListener: CommentActionListener = CommentActionAdapter()
    /**
     * Turns a childless item into a group at the same place in its parent group so replies can be
     * nested under it. The item must have a parentGroup, or checkNotNull throws.
     */
    private fun replaceItem(item: CommentItem): CommentGroup {
        val group: CommentGroup = checkNotNull(item.parentGroup)
        val replyIndex: Int = group.getPosition(item)
        group.remove(item)
        return insertReplyAt(item, group, replyIndex)
    }

    /**
     * An index past the child count appends the group; otherwise it goes in at index - 1, so index
     * 3 in a group of 5 children lands at position 2. The new group is expanded so its children
     * are visible.
     */
    private fun insertReplyAt(item: CommentItem, group: CommentGroup, index: Int): CommentGroup {
        val replyGroup = CommentGroup(item)
        item.group = replyGroup
        if (index > group.getChildCount()) {
            group.add(replyGroup)
        } else {
            group.insert(index - 1, replyGroup)
        }
        replyGroup.setExpanded(true)
        return replyGroup
    }

    // Detaches the item at the given position from its group or from the adapter and returns it.
    private fun itemAt(pos: Int): CommentItem {
        // Throws ClassCastException if the row at pos is not a CommentItem.
        val target = commentsAdapter.getItem(pos) as CommentItem
        val group: CommentGroup? = target.parentGroup
        // A top-level item has no parent group, so the whole adapter group containing pos is
        // removed.
        if (group == null) {
            val replyingToItem: AdapterItem = commentsAdapter.getGroupAtAdapterPosition(pos)
            commentsAdapter.remove(replyingToItem)
        } else if (!target.comment.replies.isEmpty()) {
            val tempAdapterItem: ItemGroup? = target.group
            if (tempAdapterItem != null) {
                group.remove(tempAdapterItem)
            }
        } else {
            group.remove(target)
        }
        return target
    }

    private val hex: String?
        private get() = if (arguments == null) {
            null
        } else requireArguments().getString(KEY_HEX)

    private val editFragment: CommentEditFragment?
        private get() = childFragmentManager.findFragmentByTag("CommentEditFragment") as CommentEditFragment?

    private val shortId: String
        /**
         * Throws IllegalStateException if the arguments lack the id.
         */
        private get() = checkNotNull(arguments?.getString(KEY_ID))

    /**
     * A comment without parentId becomes a new expanded top-level group at index, appended when
     * index is at or past the group count. For a reply, the row at index - 1 is taken as the
     * parent, the reply sits one level deeper, and it is wrapped in its own group only if it
     * already has replies.
     */
    private fun addNewComment(index: Int, comment: Comment) {
        val replyTo: String? = comment.parentId
        if (replyTo == null) {
            val replyToItem = CommentItem(null, comment, 1, commentActionListener)
            val replyToGroup = CommentGroup(replyToItem)
            replyToItem.group = replyToGroup
            if (index >= commentsAdapter.getGroupCount()) {
                commentsAdapter.add(replyToGroup)
            } else {
                commentsAdapter.insert(index, replyToGroup)
            }
            replyToGroup.setExpanded(true)
            return
        }
        // Assumes index is at least 1 and that the row just above index is the parent comment.
        val replyToItem1 = commentsAdapter.getItem(index - 1) as CommentItem
        var replyItem: AdapterItem
        if (comment.replies.isEmpty()) {
            replyItem = CommentItem(
                replyToItem1.comment,
                comment,
                replyToItem1.depth + 1, commentActionListener, replyToItem1.parentGroup
            )
        } else {
            val item = CommentItem(
                replyToItem1.comment,
                comment,
                replyToItem1.depth + 1, commentActionListener, replyToItem1.parentGroup
            )
            val group = CommentGroup(item)
            item.group = group
            replyItem = group
        }
        // The slot comes from the parent's replies list, not from index. For example, the third
        // reply gives replyIndex 2; it is inserted at 2 unless the parent group has two or fewer
        // groups, in which case it is appended. If the reply is not in the list, or the parent has
        // no group, the method returns without adding anything.
        val replyIndex: Int = replyToItem1.comment.replies.indexOf(comment)
        if (replyIndex == -1) {
            return
        }
        val replyParent: ItemGroup = replyToItem1.group ?: return
        if (replyIndex >= replyParent.getGroupCount()) {
            replyParent.add(replyItem)
        } else {
            replyParent.insert(replyIndex, replyItem)
        }
        if (replyItem is CommentGroup) {
            replyItem.setExpanded(true)
        }
    }

    /**
     * A pos of -1 puts a bare depth-1 item at the top of the adapter. Otherwise, the item at pos
     * is either turned into an expanded group in place, when it has no group yet and the reply
     * count is at most one, or gets the reply appended to its existing group one level deeper.
     */
    private fun addReply(pos: Int, comment: Comment) {
        if (pos == -1) {
            commentsAdapter.insert(
                0, CommentItem(
                    null, comment, 1, commentActionListener, null
                )
            )
        } else {
            val item = commentsAdapter.getItem(pos) as CommentItem
            if (comment.replies.size <= 1 && item.group == null) {
                // A top-level item without a group has no parent group, so nothing changes.
                val parentGroup: CommentGroup = item.parentGroup ?: return
                val tempIndex: Int = parentGroup.getPosition(item)
                parentGroup.remove(item)
                val childGroup = CommentGroup(item)
                item.group = childGroup
                // Uses the same append-or-insert-at-index-minus-one rule as insertReplyAt.
                if (tempIndex > parentGroup.getChildCount()) {
                    parentGroup.add(childGroup)
                } else {
                    parentGroup.insert(tempIndex - 1, childGroup)
                }
                childGroup.setExpanded(true)
            } else {
                val tempAdapterItem: ItemGroup? = item.group
                if (tempAdapterItem != null && tempAdapterItem is CommentGroup) {
                    tempAdapterItem.add(
                        CommentItem(
                            item.comment,
                            comment,
                            item.depth + 1, commentActionListener, tempAdapterItem
                        )
                    )
                }
            }
        }
    }

    /**
     * MenuBuilder and MenuPopupHelper are library-restricted APIs, so the lint warning is
     * suppressed.
     */
    @SuppressLint("RestrictedApi")
    private fun showPopupMenu(view: View, pos: Int, comment: Comment, items: List<MenuEntry>) {
        val popupMenu: PopupMenu
        // When this resource flag is set, the popup uses a themed context wrapping the activity.
        if (resources.getBoolean(R.bool.has_intent_exchange)) {
            val themedContext = ContextThemeWrapper(activity, R.style.buttonStyle)
            popupMenu = PopupMenu(themedContext, view)
        } else {
            popupMenu = PopupMenu(requireActivity(), view)
        }
        popupMenu.inflate(R.menu.main)
        val menu: Menu = popupMenu.menu
        // Clears the inflated entries so only the view model's items remain. Each entry's id
        // becomes the menu item id, which onMenuItemSelected and getMenuIcon both map.
        menu.clear()
        for ((menuPos, setting) in items.withIndex()) {
            val icon: Drawable? = getMenuIcon(setting)
            menu.add(0, setting.id, 0, setting.title).setIcon(icon)
        }
        popupMenu.setOnMenuItemClickListener { item -> onMenuItemSelected(pos, item) }
        // The confirm and removal callbacks are re-registered on every menu show, so a deletion
        // uses the anchor view and comment of the latest menu.
        viewModel.setOnConfirmRequest { index, errorMsg ->
            showErrorDialog(index, errorMsg)
        }
        viewModel.setOnCommentRemoved(DeleteCommentAction(this, view, comment))
        // Shows the popup through MenuPopupHelper so that the item icons are visible
        val iconPopup = MenuPopupHelper(
            requireActivity(),
            popupMenu.menu as MenuBuilder,
            view
        )
        iconPopup.setForceShowIcon(true)
        iconPopup.show()
    }

    /**
     * Ids 0 to 3 go to the matching view model action and other ids are ignored. Returning true
     * marks the click as handled in every case.
     */
    private fun onMenuItemSelected(pos: Int, item: MenuItem): Boolean {
        when (item.itemId) {
            0 -> viewModel.replyTo(pos)
            1 -> viewModel.reportComment(pos)
            2 -> viewModel.removeComment(pos)
            3 -> viewModel.debugComment(pos)
        }
        return true
    }

    private fun getMenuIcon(setting: MenuEntry): Drawable? {
        // Any id other than 0 to 3 yields no icon.
        val icon: Int = when (setting.id) {
            0 -> R.drawable.ic_menu_content_copy
            1 -> R.drawable.ic_menu_warning
            2 -> R.drawable.ic_delete
            3 -> R.drawable.ic_menu_debug
            else -> return null
        }
        return ContextCompat.getDrawable(requireActivity(), icon)
    }

    /**
     * Appends one expanded group per comment in list order and logs how long the build took.
     */
    private fun populateComments(comments: List<Comment>) {
        val t1 = System.currentTimeMillis()
        for (comment in comments) {
            val topComment = CommentItem(null, comment, 1, commentActionListener)
            val group = CommentGroup(topComment)
            topComment.group = group
            commentsAdapter.add(group)
            group.setExpanded(true)
        }
        Log2.d(
            TAG,
            "populateComments: fininshed in " + (System.currentTimeMillis() - t1) + " ms "
        )
    }

    // Puts a previously detached item back at its position.
    private fun insertItemAt(index: Int, item: CommentItem) {
        // For a top-level item, index only serves as a -1 guard. The real slot is the comment's
        // position in the view model's current list, so a comment third in the list with five
        // groups present goes back in at 2. The item is skipped if the list is null or lacks the
        // comment.
        var group: CommentGroup? = item.parentGroup
        var target: AdapterItem = item
        if (group == null) {
            if (index == -1) return
            val comment: Comment = item.comment
            group = CommentGroup(item)
            item.group = group
            val allComments: List<Comment> = viewModel.comments.value ?: return
            val topLevelIndex: Int = allComments.indexOf(comment)
            if (topLevelIndex == -1) {
                return
            }
            if (topLevelIndex >= commentsAdapter.getGroupCount()) {
                commentsAdapter.add(group)
                group.setExpanded(true)
                return
            }
            commentsAdapter.insert(topLevelIndex, group)
            group.setExpanded(true)
            return
        }
        // An item that had a group is wrapped in a fresh CommentGroup, and that group is inserted
        // instead of the bare item.
        val childItem = item.group
        if (childItem != null) {
            val newGroup = CommentGroup(item)
            item.group = newGroup
            target = newGroup
        }
        if (index >= group.getGroupCount()) {
            group.add(target)
        } else {
            group.insert(index, target)
        }
        if (target is CommentGroup) {
            target.setExpanded(true)
        }
    }

    private fun sendMail(subject: String?, text: CharSequence?) {
        // ACTION_SENDTO with a mailto URI limits handlers to mail apps. When no app can handle it,
        // the ActivityNotFoundException is caught and a toast is shown instead.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "message/rfc822"
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("abuse@support.example"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. OK passes pos to confirmAction,
     * and Cancel does nothing.
     */
    private fun showErrorDialog(pos: Int, errorMsg: String) {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setMessage(errorMsg)
        builder.setPositiveButton("OK") { dialog, which -> onConfirmClick(pos, dialog, which) }
        builder.setNegativeButton(
            Localizer.translate("Cancel")
        ) { dialog, which -> ignoreClick(dialog, which) }
        builder.setCancelable(false)
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun onConfirmClick(pos: Int, dialog: DialogInterface, which: Int) {
        viewModel.confirmAction(pos)
    }

    private fun ignoreClick(dialog: DialogInterface, which: Int) {}

    /**
     * The items callback is registered before the request, so the response opens a popup anchored
     * to this view and position.
     */
    private fun showMenu(view: View, pos: Int, comment: Comment) {
        viewModel.setOnMenuItems { items -> showPopupMenu(view, pos, comment, items) }
        viewModel.requestMenu(pos, comment)
    }

    /**
     * The view model is scoped to the parent fragment, so it is shared with it and
     * requireParentFragment throws if there is none. Every observer and callback is registered
     * before start(), so events produced by start reach them.
     */
    fun setup(parentListView: RecyclerView, commentsAdapter: CommentsAdapter) {
        this.parentListView = parentListView
        this.commentsAdapter = commentsAdapter
        viewModel = ViewModelProviders.of(requireParentFragment()).get(CommentsViewModel::class.java)
        viewModel.setShortId(shortId)
        viewModel.replyEvent.observe(replyEventObserver)
        viewModel.editLocked.observe(editVisibilityObserver)
        viewModel.setOnCommentsLoaded { items -> populateComments(items) }
        viewModel.comments.observe(commentsObserver)
        viewModel.setOnReplyAdded { position, comment ->
            addReply(
                position,
                comment
            )
        }
        viewModel.setOnCommentAdded { pos, comment ->
            addNewComment(
                pos,
                comment
            )
        }
        // Guards against registering the same refresh observer twice when setup runs again.
        if (!viewModel.refreshEvent.hasObserver(adapterRefreshObserver)) {
            viewModel.refreshEvent.observe(adapterRefreshObserver)
        }
        viewModel.setOnSendMail { subject, text ->
            sendMail(
                subject,
                text
            )
        }
        viewModel.setHex(hex)
        viewModel.start()
    }

    override fun onDestroy() {
        // The view model exists only if setup ran, so the check avoids an
        // UninitializedPropertyAccessException.
        if (::viewModel.isInitialized) {
            viewModel.editLocked.removeObserver(editVisibilityObserver)
            viewModel.comments.removeObserver(commentsObserver)
            viewModel.replyEvent.removeObserver(replyEventObserver)
            viewModel.refreshEvent.removeObserver(adapterRefreshObserver)
        }
        super.onDestroy()
    }

    private inner class CommentsChangeObserver : (Boolean?) -> Unit {
        override fun invoke(changed: Boolean?) {
            // Posting defers the full refresh to the list's message queue instead of running it
            // inside the current callback.
            parentListView.post { commentsAdapter.notifyDataSetChanged() }
        }
    }

    private inner class CommentActionAdapter : CommentActionListener {
        override fun onShowMenu(view: View, pos: Int, comment: Comment) {
            Log2.d(TAG, "onShowMenu: pos=$pos, item=$comment")
            showMenu(view, pos, comment)
        }

        override fun onReply(pos: Int, comment: Comment) {
            Log2.d(TAG, "onReply: pos=$pos, item=$comment")
            viewModel.replyTo(pos)
        }

        override fun onItemClick(pos: Int, comment: CommentItem) {
            viewModel.openComment(comment.comment)
        }

        /**
         * Marks the item as loading and redraws it before asking for replies. LoadMoreCallback
         * handles the result.
         */
        override fun onShowMore(pos: Int, comment: CommentItem) {
            Log2.d(TAG, "onShowMore: pos=$pos, item=" + comment.comment)
            comment.loadingMore = true
            commentsAdapter.notifyItemChanged(pos)
            viewModel.loadReplies(comment.comment, LoadMoreCallback(pos, comment, this@CommentsFragment))
        }

    }

    /**
     * A status of 1 keeps the item in its loading state. Any other status clears loading, rereads
     * the row at pos, and rebuilds it: an item without a group is wrapped by replaceItem, and one
     * with a group is re-placed by removeChildItem.
     */
    private class LoadMoreCallback(
        private val pos: Int,
        private val comment: CommentItem,
        private val view: CommentsFragment
    ) : (Resource<List<Comment>>) -> Unit {
        override fun invoke(result: Resource<List<Comment>>) {
            Log2.d(TAG, "onLoadMore: $result")
            val updatedItem: CommentItem
            if (result.status == 1) {
                comment.loadingMore = true
                view.commentsAdapter.notifyItemChanged(pos)
            } else {
                comment.loadingMore = false
                view.commentsAdapter.notifyItemChanged(pos)
                updatedItem =
                    view.commentsAdapter.getItem(pos) as CommentItem
                if (updatedItem.group == null) {
                    view.replaceItem(updatedItem)
                } else {
                    view.removeChildItem(updatedItem)
                }
            }
        }

    }

    /**
     * Requires both a parent group and an own group, or checkNotNull throws. The removed group's
     * position is passed to insertReplyAt, which applies its append-or-index-minus-one rule.
     */
    private fun removeChildItem(updatedItem: CommentItem) {
        val parentGroup: CommentGroup = checkNotNull(updatedItem.parentGroup)
        val tempAdapterItem: ItemGroup = checkNotNull(updatedItem.group)
        val removeIndex: Int = parentGroup.getGroupPosition(tempAdapterItem)
        parentGroup.remove(tempAdapterItem)
        insertReplyAt(updatedItem, parentGroup, removeIndex)
    }

    /**
     * Detaches the item right away through itemAt and shows a short snackbar. Undo sets cancelled
     * and puts the item back at the same position through insertItemAt.
     */
    private class DeleteCommentAction(
        private val view: CommentsFragment,
        private val view1: View,
        private val comment: Comment
    ) : (Int) -> Unit {
        override fun invoke(pos: Int) {
            val item: CommentItem = view.itemAt(pos)
            view.cancelled = false
            val deleteSnackbar: Snackbar = Snackbar.make(
                view1, Localizer.translate("Comment deleted"),
                Snackbar.LENGTH_SHORT
            )
            deleteSnackbar.setAction(
                Localizer.translate("Undo")
            ) {
                Log2.d(TAG, "snackbar: undo")
                view.cancelled = true
                view.insertItemAt(pos, item)
            }
            deleteSnackbar.addCallback(UndoSnackbarCallback(pos, view, comment))
            deleteSnackbar.show()
        }

    }

    /**
     * Every dismissal, including timeout, swipe or the action click, reaches this callback. The
     * view model deletes the comment only if Undo did not set cancelled first.
     */
    private class UndoSnackbarCallback(
        private val pos: Int,
        private val view: CommentsFragment,
        private val comment: Comment
    ) : Snackbar.Callback() {
        override fun onDismissed(snackbar: Snackbar?, event: Int) {
            Log2.d(
                TAG,
                "snackbar: dismissed, pos=$pos, cancelled=" + view.cancelled
            )
            if (!view.cancelled) {
                view.viewModel.deleteComment(comment)
            }
        }

    }

    companion object {
        private const val TAG = "CommentsFragment"
        private const val KEY_ID = "shortId"
        private const val KEY_HEX = "hex"
        /**
         * The hex key is stored only when non-null, so the hex getter returns null otherwise.
         */
        fun newInstance(shortLandscapeId: String, hex: String?): CommentsFragment {
            val fragment = CommentsFragment()
            val args = Bundle()
            args.putString(KEY_ID, shortLandscapeId)
            if (hex != null) {
                args.putString(KEY_HEX, hex)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null models are dropped, and the callback is skipped when none is set.
     */
    private inner class ParentEventObserver : (Model?) -> Unit {
        override fun invoke(model: Model?) {
            if (model != null) {
                replyCallback?.invoke(model)
            }
        }
    }
}
