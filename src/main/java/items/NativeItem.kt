package items

/**
 * A native row of the search list: a group heading (isGroup, which may be in progress or carry an
 * action) or an item with a title, subtitle and icon kind. A read-only item can't be selected.
 * value carries what the row stands for (e.g. the place of a search result).
 */
class NativeItem(
    private val title: String,
    private val subtitle: String? = null,
    private val kind: Kind = Kind.NONE,
    @JvmField val isGroup: Boolean = false,
    @JvmField val value: Any? = null
) : SearchItem() {
    /** The icon a row shows (NONE: no icon). */
    enum class Kind { NONE, PLACE }

    @JvmField
    var inProgress = false
    private var readOnly = false

    fun isReadOnly(): Boolean = readOnly

    fun setReadOnly(value: Boolean) {
        readOnly = value
    }

    fun title(): String = title

    fun subtitle(): String? = subtitle

    fun kind(): Kind = kind

    fun hasInfo(): Boolean = false

    fun isIconClickable(): Boolean = false

    fun hasAction(): Boolean = false

    fun actionKind(): Kind = Kind.NONE

    fun actionText(): String? = null

    fun isWeatherLoading(): Boolean = false

    /** The weather shown on the row; search rows show none. */
    fun weather(): Weather? = null

    fun extraText(): String? = null

    /** A row's weather: its temperature text and weather icon index. */
    interface Weather {
        fun getTemperature(): String

        fun getIconIndex(): Int
    }
}
