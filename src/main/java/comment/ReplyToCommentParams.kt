package comment

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import organizer.LandscapeCard

/**
 * What the comments screen needs to reply to a comment of a landscape: the comment id (null opens
 * the landscape's comments) and the landscape's card; serialize() gives it as JSON text.
 */
class ReplyToCommentParams(val commentId: String?, val card: LandscapeCard) {
    fun serialize(): String = buildJsonObject {
        put("commentId", commentId)
        put("landscapeId", card.landscapeId)
        put("title", card.title)
        put("thumbnailUrl", card.thumbnailUrl)
    }.toString()
}
