/*
 * Wraps a single NewEventsBotEvents payload with code, message and session ID, converting to and
 * from a BamValue object. It matches NewEventsListFollowedBreakingNewsResponse except that data
 * holds one object instead of a list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class NewEventsListFollowedEventsByBotResponse(
    val data: NewEventsBotEvents? = null,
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
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedEventsByBotResponse? {
            if (json == null) return null
            // data is parsed by handing the raw field to readObject with
            // NewEventsBotEvents::fromJson; code is read as a Double, so a whole-number code such
            // as 200 becomes 200.0.
            return NewEventsListFollowedEventsByBotResponse(
                data = readObject(json.fields["data"], NewEventsBotEvents::fromJson),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                sessionId = readString(json.fields["session_id"]),
            )
        }
    }
}
