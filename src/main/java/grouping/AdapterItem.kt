package grouping

/**
 * An entry of a grouped list: one row, or a group of rows (ItemGroup). Each entry knows its owner
 * (the group or list holding it), which is told when the rows below it change.
 */
abstract class AdapterItem {
    var owner: Owner? = null

    /** The number of rows this entry shows. */
    open val rowCount: Int get() = 1

    /** The single-row entry at a row of this entry. */
    open fun rowAt(index: Int): AdapterItem = this

    /** Holds entries and hears of their changes. */
    interface Owner {
        fun onRowsChanged()
    }
}
