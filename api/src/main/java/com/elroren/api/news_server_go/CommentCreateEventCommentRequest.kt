/*
 * Converts a request for a new comment on an event, made of the event id and the comment text,
 * into a BamValue object and back, using the keys "event_id" and "text".
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommentCreateEventCommentRequest(
    val eventId: String? = null,
    val text: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "text" to text.bamValueOrNull(),
    )

    companion object {
        // Gives null for a null json; otherwise each field is whatever readString returns for its
        // key.
        fun fromJson(json: BamValue.ObjectValue?): CommentCreateEventCommentRequest? = json?.let {
            CommentCreateEventCommentRequest(
                eventId = it.fields["event_id"].readString(),
                text = it.fields["text"].readString(),
            )
        }
    }
}
