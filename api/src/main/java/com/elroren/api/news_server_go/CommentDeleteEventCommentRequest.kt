/*
 * Converts a request to delete a comment into a BamValue object and back; the request names the
 * event and the comment within it under the keys "event_id" and "comment_id".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommentDeleteEventCommentRequest(
    val eventId: String? = null,
    val commentId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "comment_id" to commentId.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; otherwise both ids are read with readString from the same keys
        // that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): CommentDeleteEventCommentRequest? = json?.let {
            CommentDeleteEventCommentRequest(
                eventId = it.fields["event_id"].readString(),
                commentId = it.fields["comment_id"].readString(),
            )
        }
    }
}
