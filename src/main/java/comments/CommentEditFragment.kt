package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import commentmodel.CommentsViewModel
import i18n.Localizer
import model.Model
import yo.app.R

/**
 * The comment editor under a landscape's comments: a text field and Send, which posts the text
 * through the comments view model (of the parent fragment) as a new comment or, after Reply, as
 * the reply it names ("Reply to ..." with a cancel). It is inactive (Send disabled) while a post
 * is on its way.
 */
class CommentEditFragment : Fragment() {
    private lateinit var edit: EditText
    private lateinit var send: Button
    private lateinit var replyTo: TextView

    private val viewModel: CommentsViewModel
        get() = ViewModelProviders.of(requireParentFragment()).get(CommentsViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.comment_edit_fragment, container, false)
        edit = v.findViewById(R.id.edit_text)!!
        send = v.findViewById(R.id.send_button)!!
        replyTo = v.findViewById(R.id.reply_to)!!
        edit.hint = Localizer.get("Add a comment...")
        send.text = Localizer.get("Send")
        send.setOnClickListener {
            val text = edit.text.toString().trim()
            if (text.isNotEmpty()) {
                viewModel.post(text)
                edit.setText("")
            }
        }
        replyTo.setOnClickListener { viewModel.cancelReply() }
        replyTo.visibility = View.GONE
        return v
    }

    /** Shows whom the next comment answers. */
    fun showReplyTarget(model: Model) {
        val c = model.comment
        replyTo.visibility = if (c == null) View.GONE else View.VISIBLE
        if (c != null) replyTo.text = Localizer.get("Reply to") + " " + c.author + " ✕"
    }

    fun setActive(active: Boolean) {
        send.isEnabled = active
    }
}
