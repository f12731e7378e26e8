/*
 * Carries the event-detail request to and from a JSON object, mapping eventId and botId to the
 * snake_case keys event_id and bot_id in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ApiOldGetEventDetailRequest(
    public val eventId: String? = null,
    public val botId: String? = null,
) : BamJsonSerializable {
    /**
     * botId is a String in Kotlin but is written through the int64 number helper, and fromJson
     * reads bot_id with readInt64, so both directions treat that key as a number.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "bot_id" to botId.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiOldGetEventDetailRequest? {
            if (json == null) return null
            return ApiOldGetEventDetailRequest(
                eventId = readString(json.fields["event_id"]),
                botId = readInt64(json.fields["bot_id"]),
            )
        }
    }
}
