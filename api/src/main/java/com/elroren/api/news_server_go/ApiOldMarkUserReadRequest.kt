/*
 * Carries four identifiers to and from the BamValue object form: fromJson reads each one from its
 * key, and toJson writes the same keys back. The wire keys mix styles, with EventId and
 * EventVersionId beside bot_id and inner_event_id, and both methods must spell them exactly alike.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ApiOldMarkUserReadRequest(
    val eventId: String? = null,
    val eventVersionId: String? = null,
    val botId: String? = null,
    val innerEventId: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: ObjectValue?): ApiOldMarkUserReadRequest? =
            json?.let {
                ApiOldMarkUserReadRequest(
                    eventId = readString(json.fields["EventId"]),
                    eventVersionId = readString(json.fields["EventVersionId"]),
                    botId = readString(json.fields["bot_id"]),
                    innerEventId = readInt64(json.fields["inner_event_id"]),
                )
            }
    }

    override fun toJson(): ObjectValue =
        bamObject(
            "EventId" to bamValueOrNull(eventId),
            "EventVersionId" to bamValueOrNull(eventVersionId),
            "bot_id" to bamValueOrNull(botId),
            "inner_event_id" to bamInt64NumberOrNull(innerEventId),
        )
}
