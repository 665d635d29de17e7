package yo.lib.mp.model.location

/**
 * Location ids. A server location id is "gn:<number>" (a bare number means the same place and
 * is given the "gn:" prefix); ids starting with "#" (e.g. "#home") are aliases resolved by the
 * LocationManager and are kept as they are. Surrounding spaces are dropped and the prefix is
 * lower case.
 */
object LocationId {
    const val HOME = "#home"

    @JvmStatic
    fun normalizeId(id: String?): String {
        return normalizeIdOrNull(id) ?: throw IllegalArgumentException("Bad location id: $id")
    }

    /** The normal form of [id], or null for null or blank ids. */
    @JvmStatic
    fun normalizeIdOrNull(id: String?): String? {
        val s = id?.trim() ?: return null
        if (s.isEmpty()) return null
        if (s.startsWith("#")) return s
        if (s.all { it.isDigit() }) return "gn:$s"
        val colon = s.indexOf(':')
        if (colon <= 0) return s
        return s.substring(0, colon).lowercase() + s.substring(colon)
    }

    @JvmStatic
    fun isAlias(id: String?): Boolean = id != null && id.startsWith("#")
}
