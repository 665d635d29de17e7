package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import commentmodel.CommentsViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import yo.app.R

/**
 * The comments section of the landscape card screen: the list of a landscape's comments and the
 * comment editor below it. It owns the comments view model; the headless CommentsFragment fills
 * the list (set up here with the list and its adapter), and its reply events name the reply
 * target in the editor.
 */
class CommentsParentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.comments_parent_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        val adapter = CommentsAdapter()
        list.adapter = adapter
        var comments = childFragmentManager.findFragmentByTag(COMMENTS) as CommentsFragment?
        val transaction = childFragmentManager.beginTransaction()
        if (childFragmentManager.findFragmentByTag(EDIT) == null) {
            transaction.add(R.id.edit_section, CommentEditFragment(), EDIT)
        }
        if (comments == null) {
            comments = CommentsFragment.newInstance(requireArguments().getString(KEY_LANDSCAPE)!!, null)
            transaction.add(comments, COMMENTS)
        }
        transaction.commitNow()
        val edit = childFragmentManager.findFragmentByTag(EDIT) as CommentEditFragment
        comments.replyCallback = { model -> edit.showReplyTarget(model) }
        comments.setup(list, adapter)
        val replyId = requireArguments().getString(KEY_REPLY_TO)
        if (replyId != null && savedInstanceState == null) {
            ViewModelProviders.of(this).get(CommentsViewModel::class.java).replyToComment(replyId)
        }
    }

    companion object {
        private const val KEY_LANDSCAPE = "landscapeId"
        private const val KEY_REPLY_TO = "replyToCommentId"
        private const val COMMENTS = "CommentsFragment"
        private const val EDIT = "CommentEditFragment"

        /** The comments of the landscape; with replyToCommentId, the editor opens as the reply to that comment. */
        @JvmStatic
        @JvmOverloads
        fun newInstance(landscapeId: String, replyToCommentId: String? = null): CommentsParentFragment {
            val f = CommentsParentFragment()
            f.arguments = Bundle().apply {
                putString(KEY_LANDSCAPE, landscapeId)
                putString(KEY_REPLY_TO, replyToCommentId)
            }
            return f
        }
    }
}
