/*
 * Carries a response holding a list of NewEventsBotEvents alongside code, message and session ID,
 * and converts it to and from a BamValue object. toJson and the companion fromJson use the same
 * four keys, so an instance written by one can be read back by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsListFollowedBreakingNewsResponse(
    val data: List<NewEventsBotEvents>? = null,
    val code: Double? = null,
    val message: String? = null,
    val sessionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "session_id" to bamValueOrNull(sessionId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedBreakingNewsResponse? {
            if (json == null) return null
            // Each list element is parsed through readObject with NewEventsBotEvents::fromJson,
            // while sessionId comes from the snake_case key session_id.
            return NewEventsListFollowedBreakingNewsResponse(
                data = readList(json.fields["data"]) { readObject(it, NewEventsBotEvents::fromJson) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                sessionId = readString(json.fields["session_id"]),
            )
        }
    }
}
