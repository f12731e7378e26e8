/*
 * Holds a paged request for the comments of one event. It has the same shape as the replies
 * request without comment_id, and limit and offset are stored as String but encoded and decoded
 * through the int64 helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CommentListEventCommentsRequest(
    val eventId: String? = null,
    val limit: String? = null,
    val offset: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "limit" to limit.bamInt64NumberOrNull(),
        "offset" to offset.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommentListEventCommentsRequest? {
            // Only a null object gives null; every present object builds a request.
            if (json == null) return null
            return CommentListEventCommentsRequest(
                eventId = json.fields["event_id"].readString(),
                limit = json.fields["limit"].readInt64(),
                offset = json.fields["offset"].readInt64(),
            )
        }
    }
}
