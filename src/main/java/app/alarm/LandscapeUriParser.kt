/*
 * Turns landscape urls into landscape ids. When the last path segment is a number, the url itself
 * stays the id; any other segment becomes a fixed prefix followed by that segment. parseLink also
 * takes the comment id from the url's fragment.
 */
package app.alarm

import android.net.Uri

object LandscapeUriParser {
    /**
     * Splits a landscape link into the landscape id and the comment id
     * taken from the "commento-" fragment.
     *
     * Throws IllegalStateException if the link has no fragment or no last path segment.
     */
    fun parseLink(link: String): LandscapeLink {
        return parseLinkInternal(link)
    }

    fun landscapeIdFromUrl(landscapeUrl: String): String {
        return parseLandscapeId(landscapeUrl)
    }

    private fun parseLinkInternal(link: String): LandscapeLink {
        val uri = Uri.parse(link)
        val landscapeLink = LandscapeLink()

        // Every "commento-" is removed, so "#commento-42" gives "42", and a fragment without it is
        // kept whole.
        val comment = uri.fragment?.replace("commento-", "")
        landscapeLink.commentId = comment ?: throw IllegalStateException("Required value was null.")

        val uri2 = Uri.Builder().scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path)
                .build()
        landscapeLink.landscapeId = uri2.toString()

        val lastSeg = uri2.lastPathSegment ?: throw IllegalStateException("Required value was null.")
        var landscapeId: Int?
        try {
            // valueOf also throws for numbers beyond Int range, so such segments are treated as
            // native too.
            landscapeId = Integer.valueOf(lastSeg)
        }
        catch (e: NumberFormatException) {
            landscapeId = null
        }

        // non-numeric segments name a native landscape
        if (landscapeId == null) {
            landscapeLink.landscapeId = "com.yowindow." + lastSeg
        }

        return landscapeLink
    }

    private fun parseLandscapeId(link: String): String {
        // Unlike parseLinkInternal, a numeric id keeps the whole link, including any query and
        // fragment.
        var landscapeId = link
        val uri = Uri.parse(link)
        val lastSeg = uri.lastPathSegment ?: throw IllegalStateException("Required value was null.")
        var landscapeIdNum: Int?
        try {
            landscapeIdNum = Integer.valueOf(lastSeg)
        }
        catch (e: NumberFormatException) {
            landscapeIdNum = null
        }

        if (landscapeIdNum == null) {
            landscapeId = "com.yowindow." + lastSeg
        }

        return landscapeId
    }
}
