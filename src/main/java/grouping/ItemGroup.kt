package grouping

/**
 * A group of rows: its header row, then (while expanded) its children, each a row or a group.
 * Positions given to and by the group count the header as 0, so child i is at position i + 1;
 * add, insert and remove tell the owner that the rows changed.
 */
open class ItemGroup(val header: AdapterItem) : AdapterItem(), AdapterItem.Owner {
    private val children = ArrayList<AdapterItem>()
    private var expanded = false

    override val rowCount: Int
        get() = 1 + if (expanded) children.sumOf { it.rowCount } else 0

    override fun rowAt(index: Int): AdapterItem {
        if (index == 0) return header
        var i = index - 1
        for (child in children) {
            if (i < child.rowCount) return child.rowAt(i)
            i -= child.rowCount
        }
        throw IndexOutOfBoundsException("row $index of $rowCount")
    }

    fun add(item: AdapterItem) = insert(children.size, item)

    fun insert(index: Int, item: AdapterItem) {
        item.owner = this
        children.add(index.coerceIn(0, children.size), item)
        onRowsChanged()
    }

    fun remove(item: AdapterItem) {
        if (children.remove(item)) {
            item.owner = null
            onRowsChanged()
        }
    }

    fun getChildCount(): Int = children.size

    fun getGroupCount(): Int = children.size

    /** The position of a child (or of the header, 0); -1 when it is not here. */
    fun getPosition(item: AdapterItem): Int = if (item === header) 0 else children.indexOf(item).let { if (it < 0) -1 else it + 1 }

    fun getGroupPosition(group: AdapterItem): Int = getPosition(group)

    fun setExpanded(expanded: Boolean) {
        if (this.expanded == expanded) return
        this.expanded = expanded
        onRowsChanged()
    }

    override fun onRowsChanged() {
        owner?.onRowsChanged()
    }
}
