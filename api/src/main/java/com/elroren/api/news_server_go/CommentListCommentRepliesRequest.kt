/*
 * Carries a paged request for the replies to one comment of one event, converting to and from a
 * BamValue object. The object uses snake_case keys while the properties are camelCase. limit and
 * offset are kept as String in Kotlin but go through the int64 helpers in both directions, unlike
 * the two ids.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommentListCommentRepliesRequest(
    val eventId: String? = null,
    val commentId: String? = null,
    val limit: String? = null,
    val offset: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "comment_id" to commentId.bamValueOrNull(),
        "limit" to limit.bamInt64NumberOrNull(),
        "offset" to offset.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentListCommentRepliesRequest? {
            // Null input gives a null request instead of one whose fields are all null.
            if (json == null) return null
            return CommentListCommentRepliesRequest(
                eventId = json.fields["event_id"].readString(),
                commentId = json.fields["comment_id"].readString(),
                limit = json.fields["limit"].readInt64(),
                offset = json.fields["offset"].readInt64(),
            )
        }
    }
}
