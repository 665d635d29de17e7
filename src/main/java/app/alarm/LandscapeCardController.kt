/*
 * Builds a landscape card for a landscape id and passes it, with scroll and reply-to-comment
 * extras, to the landscape organizer controller's open. Links and urls are first split into
 * landscape and comment ids by LandscapeUriParser. openLandscapeCard stores both ids in fields,
 * and showCard then reads them, so the fields must be set before showCard runs. Every open also
 * logs an analytics action event.
 */
package app.alarm

import android.net.Uri
import android.os.Bundle
import app.model2.Analytics2
import organizer.LandscapeCard
import comment.ReplyToCommentParams
import common.AnalyticsCategory
import logging.Log2 as Logger
import thumbnail.NativeLandscapeThumbnails
import yo.lib.mp.model.landscape.LandscapeInfo
import yo.lib.mp.model.landscape.LandscapeServer

class LandscapeCardController(landscapeOrganizerController: LandscapeOrganizerController) {
    /**
     * The organizer that showCard opens. It can be replaced, and later cards then go to the new
     * one.
     */
    var controller: LandscapeOrganizerController = landscapeOrganizerController

    /**
     * landscape id of the card to show
     */
    private var landscapeId: String = "http://landscape.example/l/634"
    /**
     * comment id to open together with the landscape card
     */
    private var commentId: String? = "parent 1"

    private fun createCard(landscapeId: String): LandscapeCard {
        val card = LandscapeCard("some other category", landscapeId)
        card.setEnabled(true)

        val uri = Uri.parse(landscapeId)
        var title = uri.lastPathSegment
        if (title == null) {
            title = landscapeId
        }
        card.title = title

        card.thumbnailUrl = when {
            // Remote thumbnails are looked up by the title, so a remote id with no path segment
            // passes the whole id.
            LandscapeInfo.isRemote(landscapeId) -> LandscapeServer.resolvePhotoThumbnailUrl(card.title)
            LandscapeInfo.isNative(landscapeId) -> NativeLandscapeThumbnails.resolveUrl(landscapeId)
            else -> null
        }

        return card
    }

    /**
     * The extras name the landscape to scroll to, centred, and carry the serialized comment id and
     * card together.
     */
    private fun showCard() {
        val card = createCard(landscapeId)
        val extra = Bundle()
        val params = ReplyToCommentParams(commentId, card)
        extra.putString("extra_scroll_to_landscape", landscapeId)
        extra.putBoolean("extra_scroll_to_middle", true)
        extra.putString("reply_to_comment_params",
                params.serialize())

        val eventParams = HashMap<String, String>()
        eventParams["name"] = "view_landscape_card_open_landscape"
        Analytics2.logEvent(AnalyticsCategory.CATEGORY_ACTION, eventParams)

        controller.open(extra)
    }

    fun openLandscapeLink(url: String) {
        // parseLink throws IllegalStateException when the url has no fragment or no last path
        // segment, before any field changes.
        val link = LandscapeUriParser.parseLink(url)
        openLandscapeCard(link.landscapeId, link.commentId)
    }

    /**
     * Global entry point to open landscape card
     */
    fun openLandscapeCard(landscapeId: String, commentId: String?) {
        Logger.info("LandscapeCardController", "openLandscapeCard: $landscapeId, comment=$commentId")
        this.landscapeId = landscapeId
        this.commentId = commentId
        showCard()
    }

    fun openLandscapeUrl(url: String) {
        // Passing a null comment id clears any comment left over from an earlier link.
        val landscapeId = LandscapeUriParser.landscapeIdFromUrl(url)
        openLandscapeCard(landscapeId, null)
    }
}
