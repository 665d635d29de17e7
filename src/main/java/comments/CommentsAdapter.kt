package comments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import commentitems.CommentItem
import grouping.AdapterItem
import i18n.Localizer
import yo.app.R

/**
 * The comment rows of a landscape: top-level entries (comment rows or groups of a comment with
 * its replies) shown as one flat list of rows, each indented by its depth, with Reply, its menu
 * and, when the server has more replies, "Show more replies". Any change of the entries rebinds
 * the list.
 */
class CommentsAdapter : RecyclerView.Adapter<CommentsAdapter.Holder>(), AdapterItem.Owner {
    private val entries = ArrayList<AdapterItem>()

    override fun getItemCount(): Int = entries.sumOf { it.rowCount }

    fun getGroupCount(): Int = entries.size

    fun add(item: AdapterItem) = insert(entries.size, item)

    fun insert(index: Int, item: AdapterItem) {
        item.owner = this
        entries.add(index.coerceIn(0, entries.size), item)
        onRowsChanged()
    }

    fun remove(item: AdapterItem) {
        if (entries.remove(item)) {
            item.owner = null
            onRowsChanged()
        }
    }

    fun clear() {
        entries.clear()
        onRowsChanged()
    }

    /** The row at an adapter position. */
    fun getItem(position: Int): AdapterItem = locate(position).let { (entry, row) -> entry.rowAt(row) }

    /** The top-level entry that shows the row at an adapter position. */
    fun getGroupAtAdapterPosition(position: Int): AdapterItem = locate(position).first

    private fun locate(position: Int): Pair<AdapterItem, Int> {
        var p = position
        for (entry in entries) {
            if (p < entry.rowCount) return entry to p
            p -= entry.rowCount
        }
        throw IndexOutOfBoundsException("row $position of $itemCount")
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onRowsChanged() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.comment_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position) as CommentItem
        val c = item.comment
        val unit = holder.itemView.resources.displayMetrics.density * 16
        holder.itemView.setPaddingRelative(((item.depth - 1) * unit).toInt(), 0, 0, 0)
        holder.author.text = c.author
        holder.text.text = c.text
        holder.reply.text = Localizer.get("Reply")
        holder.reply.setOnClickListener { item.listener.onReply(holder.bindingAdapterPosition, c) }
        holder.menu.setOnClickListener { v -> item.listener.onShowMenu(v, holder.bindingAdapterPosition, c) }
        holder.itemView.setOnClickListener { item.listener.onItemClick(holder.bindingAdapterPosition, item) }
        holder.more.text = Localizer.get("Show more replies")
        holder.more.visibility = if (c.hasMoreReplies && !item.loadingMore) View.VISIBLE else View.GONE
        holder.more.setOnClickListener { item.listener.onShowMore(holder.bindingAdapterPosition, item) }
        holder.progress.visibility = if (item.loadingMore) View.VISIBLE else View.GONE
    }

    /** The views of a comment row. */
    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val author: TextView = v.findViewById(R.id.title)!!
        val text: TextView = v.findViewById(R.id.text)!!
        val reply: TextView = v.findViewById(R.id.button)!!
        val menu: View = v.findViewById(R.id.more)!!
        val more: TextView = v.findViewById(R.id.link)!!
        val progress: View = v.findViewById(R.id.progress)!!
    }
}
