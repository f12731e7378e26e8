/*
 * Carries the reply to a bot-events listing: a status code and message, the nested page of events
 * under data, and paging details. fromJson and toJson share snake_case keys and hand the data
 * object to NewEventsBotEvents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is typed as Double and read with readDouble, so a status of 0 is held as 0.0.
 */
data class NewEventsListBotEventsResponse(
    val data: NewEventsBotEvents? = null,
    val code: Double? = null,
    val message: String? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val sessionId: String? = null,
    val total: String? = null,
) : BamJsonSerializable {
    /**
     * Like the request's limit, total is text that goes through the int64 helpers rather than
     * being written as a plain string.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(this.data),
            "code" to bamValueOrNull(this.code),
            "message" to bamValueOrNull(this.message),
            "next_cursor" to bamValueOrNull(this.nextCursor),
            "has_more" to bamValueOrNull(this.hasMore),
            "session_id" to bamValueOrNull(this.sessionId),
            "total" to bamInt64NumberOrNull(this.total),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListBotEventsResponse? {
            if (json == null) return null
            // has_more exists both here and inside data, and each flag is read from its own
            // object.
            return NewEventsListBotEventsResponse(
                data = readObject(json.fields["data"]) { NewEventsBotEvents.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                sessionId = readString(json.fields["session_id"]),
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
