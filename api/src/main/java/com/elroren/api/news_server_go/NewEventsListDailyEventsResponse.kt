/*
 * Holds a daily-events reply: a list of events, a numeric code, a message, a daily type, a session
 * id, and opening and ending strings. toJson writes every property under a fixed key, mapping
 * sessionId to "session_id". fromJson reads the same keys back, so the two mirror each other.
 * Nested events are built by NewEventsBotEvents.fromJson and the type by
 * NewEventsDailyType.fromJson.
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

data class NewEventsListDailyEventsResponse(
    val data: List<NewEventsBotEvents>? = null,
    val code: Double? = null,
    val message: String? = null,
    val type: NewEventsDailyType? = null,
    val sessionId: String? = null,
    val opening: String? = null,
    val ending: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "type" to type.bamValueOrNull(),
        "session_id" to sessionId.bamValueOrNull(),
        "opening" to opening.bamValueOrNull(),
        "ending" to ending.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListDailyEventsResponse? {
            if (json == null) {
                return null
            }
            // Each list element goes through readObject before NewEventsBotEvents.fromJson, while
            // the type field passes its raw value straight to NewEventsDailyType.fromJson.
            return NewEventsListDailyEventsResponse(
                data = json.fields["data"].readList { it.readObject { NewEventsBotEvents.fromJson(it) } },
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                type = NewEventsDailyType.fromJson(json.fields["type"]),
                sessionId = json.fields["session_id"].readString(),
                opening = json.fields["opening"].readString(),
                ending = json.fields["ending"].readString(),
            )
        }
    }
}
