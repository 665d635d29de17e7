package textutil

/**
 * Checks on text the user typed: isNumeric is true for a non-empty text of digits only.
 */
object InputChecks {
    fun isNumeric(text: String?): Boolean = !text.isNullOrEmpty() && text.all { it in '0'..'9' }
}
