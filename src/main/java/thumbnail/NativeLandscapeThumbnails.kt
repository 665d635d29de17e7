package thumbnail

/** Thumbnails of the landscapes shipped with the app: an asset url per landscape id. */
object NativeLandscapeThumbnails {
    @JvmStatic
    fun resolveUrl(landscapeId: String): String = "file:///android_asset/landscape/thumbnail/$landscapeId.png"
}
