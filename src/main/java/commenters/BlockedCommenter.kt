package commenters

/** An account the user blocked in the comments: its id and name, and whether it is being unblocked. */
class BlockedCommenter(val id: String, private val name: String) {
    internal var unblocking = false

    fun name(): String = name

    fun isUnblocking(): Boolean = unblocking
}
