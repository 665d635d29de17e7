/*
 * Lists blocked commenter accounts and lets the user unblock them, driven by
 * BlockedCommentersViewModel. doCreate installs an empty adapter, subscribes StateObserver to the
 * view model's state and then calls load; each state shows the progress view, retry section or
 * list to match loading, error or success. An unblock click travels from a row's button through
 * the adapter's itemClickListener to viewModel.unblock with the row position, and per-item change
 * or removal events come back as targeted adapter notifications. The state listener is removed in
 * doDestroy.
 */
package yo.host.ui.options.comments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import commenters.BlockedCommenter
import commenters.BlockedCommentersViewModel
import app.host.HostApp
import i18n.Localizer
import app.model3.Resource
import views.ViewUtils.setVisible
import views.inflater
import views.setEnabled
import yo.app.R
import yo.lib.android.view.ProgressView

class BlockedCommentersActivity : BaseActivity<Fragment>(HostApp.getInstance().controller) {
    private lateinit var viewModel: BlockedCommentersViewModel
    private val stateObserver: (Resource<List<BlockedCommenter>>?) -> Unit = StateObserver(this)

    override fun doCreate(bundle: Bundle?) {
        setContentView(R.layout.blocked_commenters_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = Localizer.translate("Blocked accounts")

        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Must be set before adapter is read, because that getter throws when the list holds no
        // CommenterAdapter.
        list.adapter = CommenterAdapter(emptyList())
        // Set before any holder exists: onCreateViewHolder copies this value into each new holder,
        // so holders created earlier would keep the old one.
        adapter.itemClickListener = {
            viewModel.unblock(it)
        }

        viewModel = ViewModelProviders.of(this).get(BlockedCommentersViewModel::class.java)
        viewModel.state().addListener(stateObserver)
        viewModel.setOnItemChanged {
            // Events marked neither changed nor removed are ignored; changed wins if both are set.
            when {
                it.changed -> adapter.notifyItemChanged(it.position)
                it.removed -> adapter.notifyItemRemoved(it.position)
            }
        }
        viewModel.load()
    }

    override fun doDestroy() {
        viewModel.state().removeListener(stateObserver)
        super.doDestroy()
    }

    /**
     * Fetched from the RecyclerView on each access rather than stored.
     */
    private val adapter: CommenterAdapter
        get() {
            return list.adapter as CommenterAdapter? ?: throw IllegalStateException("Required value was null.")
        }

    /**
     * Found inside retrySection, like retryButton.
     */
    private val messageView: TextView
        get() = retrySection.findViewById<TextView>(R.id.message)!!

    private val list: RecyclerView
        get() = findViewById<RecyclerView>(R.id.list)!!

    private val progressView: ProgressView
        get() = findViewById<ProgressView>(R.id.progress)!!

    private val retryButton: Button
        get() = retrySection.findViewById<Button>(R.id.button)!!

    private val retrySection: View
        get() = findViewById<View>(R.id.retry)!!

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(items: List<BlockedCommenter>) {
        adapter.commenters = items
        adapter.notifyDataSetChanged()
    }

    /**
     * A named function object, so the same instance passed to addListener can be removed in
     * doDestroy.
     */
    class StateObserver(private val activity: BlockedCommentersActivity) : (Resource<List<BlockedCommenter>>?)->Unit {
        companion object {
            @JvmStatic
            fun onRetryClick(activity: BlockedCommentersActivity, view: View) = activity.viewModel.retry()
        }

        override fun invoke(state: Resource<List<BlockedCommenter>>?) {
            if (state == null) throw IllegalStateException("Required value was null.")
            // When the state reports exactly one of loading, error or success, exactly one of
            // these three views stays visible.
            setVisible(activity.progressView, state.isLoading())
            setVisible(activity.retrySection, state.isError())
            setVisible(activity.list, state.isSuccess())
            when {
                state.isLoading() -> {
                    activity.progressView.setText(Localizer.translate("Please wait..."))
                }
                state.isError() -> {
                    // Falls back to a generic translated message when the error carries none.
                    activity.messageView.text = state.errorMessage() ?: Localizer.translate("Error")
                    activity.retryButton.text = Localizer.translate("Retry")
                    // Setting it on every error state replaces the previous listener, so repeated
                    // errors do not pile up retry handlers.
                    activity.retryButton.setOnClickListener { retry() }
                }
                state.isSuccess() -> {
                    // A success state without data throws.
                    activity.updateList(state.data() ?: throw java.lang.IllegalStateException("Required value was null."))
                }
            }
        }

        private fun retry() {
            activity.viewModel.retry()
        }
    }

    class CommenterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            @JvmStatic
            fun onUnblockClick(holder: CommenterViewHolder, view: View) = holder.invokeUnblock()
        }

        /**
         * Receives the holder's adapter position, not an item id.
         */
        var unblockListener: ((Int)->Unit)? = null

        private val button: Button
            get() = itemView.findViewById<Button>(R.id.button)!!

        private val text: TextView
            get() = itemView.findViewById<TextView>(R.id.text)!!

        private val progress: View
            get() = itemView.findViewById<View>(R.id.progress)!!

        fun bind(item: BlockedCommenter) {
            text.text = item.name()
            // While this commenter is being unblocked, the button is disabled and the progress
            // view shown, so the same row cannot send a second request.
            setEnabled(button, !item.isUnblocking())
            button.text = Localizer.translate("Unblock")
            button.setOnClickListener { invokeUnblock() }
            setVisible(progress, item.isUnblocking())
        }

        private fun invokeUnblock() {
            // Ignores clicks on a holder that no longer has an adapter position, for example after
            // its item was removed.
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                unblockListener?.invoke(bindingAdapterPosition)
            }
        }
    }

    private class CommenterAdapter(var commenters: List<BlockedCommenter>) : RecyclerView.Adapter<CommenterViewHolder>() {
        var itemClickListener: ((Int)->Unit)? = null

        override fun getItemCount(): Int {
            return commenters.size
        }

        override fun onBindViewHolder(holder: CommenterViewHolder, position: Int) {
            holder.bind(commenters[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommenterViewHolder {
            val view = parent.inflater.inflate(R.layout.commenter_list_item, parent, false)
            val holder = CommenterViewHolder(view)
            holder.unblockListener = itemClickListener
            return holder
        }
    }
}
